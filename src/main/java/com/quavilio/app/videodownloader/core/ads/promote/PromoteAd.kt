/*
 * Holds one promoted app's texts, image references and link.
 */
package com.quavilio.app.videodownloader.core.ads.promote

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class PromoteAd(
    val title: String,
    val description: String,
    val cover: String,
    val icon: String,
    val link: String,
) : Serializable, MultiItemEntity {
    /**
     * Every promote ad reports item type 1.
     */
    override val itemType: Int = 1
}
