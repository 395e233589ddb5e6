/*
 * Copies a NetVideoLink's id, audio link and eight resolution links into a VideoLink unchanged.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.domain.models.VideoLink

class NetVideoLinkMapperImpl : NetVideoLinkMapper {
    override fun map(input: NetVideoLink): VideoLink {
        // Uses the same positional order as the database link mapper, so both sources fill
        // VideoLink the same way.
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
}
