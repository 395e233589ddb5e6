/*
 * Two-way conversion contract between the stored DBVideo and the domain Video, adding reverse to
 * the generic map.
 */
package com.quavilio.app.videodownloader.domain.mappers.video

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.domain.mappers.Mapper
import com.quavilio.app.videodownloader.domain.models.Video

interface DBVideoMapper : Mapper<DBVideo, Video> {
    fun reverse(input: Video): DBVideo
}
