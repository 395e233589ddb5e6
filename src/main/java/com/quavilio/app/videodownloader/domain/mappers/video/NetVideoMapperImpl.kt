/*
 * Copies the seven NetVideo fields into a Video unchanged; the argument order must match the Video
 * constructor, id through duration.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.domain.models.Video

class NetVideoMapperImpl : NetVideoMapper {
    override fun map(input: NetVideo): Video {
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
}
