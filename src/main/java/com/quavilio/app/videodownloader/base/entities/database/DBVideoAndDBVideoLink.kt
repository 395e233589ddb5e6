/*
 * Pairs a video with the link row sharing its id; link is null when no such row exists.
 */
package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.Embedded
import androidx.room.Relation

data class DBVideoAndDBVideoLink(
    @Embedded
    val video: DBVideo,
    @Relation(
        parentColumn = DBTableVideo.ID,
        entityColumn = DBTableVideo.ID
    )
    val link: DBVideoLink?
)
