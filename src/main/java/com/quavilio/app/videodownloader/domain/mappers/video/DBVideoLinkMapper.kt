/*
 * Two-way conversion contract between the stored DBVideoLink and the domain VideoLink: map reads
 * the stored form, and reverse rebuilds it from the model.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.database.DBVideoLink
import com.quavilio.app.videodownloader.domain.mappers.Mapper
import com.quavilio.app.videodownloader.domain.models.VideoLink

interface DBVideoLinkMapper : Mapper<DBVideoLink, VideoLink> {
    fun reverse(input: VideoLink): DBVideoLink
}
