/*
 * Contract for turning a network NetVideoLink into the domain VideoLink; unlike the database link
 * mapper, it has no reverse.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.domain.mappers.Mapper
import com.quavilio.app.videodownloader.domain.models.VideoLink

interface NetVideoLinkMapper : Mapper<NetVideoLink, VideoLink>
