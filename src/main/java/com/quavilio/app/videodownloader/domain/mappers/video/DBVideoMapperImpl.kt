/*
 * Converts between DBVideo and Video in both directions by copying id, title, artist, artist_url,
 * thumb, url and duration unchanged.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.domain.models.Video

class DBVideoMapperImpl : DBVideoMapper {
    override fun map(input: DBVideo): Video {
        // Arguments are positional and must follow the Video constructor order, id through
        // duration.
        return Video(
            input.id,
            input.title,
            input.artist,
            input.artist_url,
            input.thumb,
            input.url,
            input.duration
        )
    }

    override fun reverse(input: Video): DBVideo {
        // Uses the same order as map, so the two directions only stay symmetric while both are
        // kept in step.
        return DBVideo(
            input.id,
            input.title,
            input.artist,
            input.artist_url,
            input.thumb,
            input.url,
            input.duration
        )
    }
}
