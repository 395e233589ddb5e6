/*
 * Converts between DBVideoLink and VideoLink in both directions by copying the id, the audio link
 * and eight per-resolution video links unchanged.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.database.DBVideoLink
import com.quavilio.app.videodownloader.domain.models.VideoLink

class DBVideoLinkMapperImpl : DBVideoLinkMapper {
    override fun map(input: DBVideoLink): VideoLink {
        // Positional order is id, audio, then 144p up to 2160p, and it must match VideoLink's
        // constructor.
        return VideoLink(
            input.id,
            input.audio,
            input.video_144p,
            input.video_240p,
            input.video_360p,
            input.video_480p,
            input.video_720p,
            input.video_1080p,
            input.video_1440p,
            input.video_2160p
        )
    }

    override fun reverse(input: VideoLink): DBVideoLink {
        // Keeps the same field order as map, so any new resolution field has to be added to both
        // methods.
        return DBVideoLink(
            input.id,
            input.audio,
            input.video_144p,
            input.video_240p,
            input.video_360p,
            input.video_480p,
            input.video_720p,
            input.video_1080p,
            input.video_1440p,
            input.video_2160p
        )
    }
}
