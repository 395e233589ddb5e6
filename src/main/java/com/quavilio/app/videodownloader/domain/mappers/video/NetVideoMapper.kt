/*
 * Contract for one-way conversion from a network NetVideo into the domain Video model.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.domain.mappers.Mapper
import com.quavilio.app.videodownloader.domain.models.Video

interface NetVideoMapper : Mapper<NetVideo, Video>
