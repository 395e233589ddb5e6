/*
 * Domain video model that is Serializable and can also serve as an item in a multi-type list.
 */
package com.quavilio.app.videodownloader.domain.models

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class Video(
    val id: String,
    val title: String,
    val artist: String,
    val artist_url: String,
    val thumb: String,
    val url: String,
    val duration: Long,
) : Serializable, MultiItemEntity {
    /**
     * Every Video reports item type 0 to the list adapter.
     */
    override val itemType: Int
        get() = 0
}
