/*
 * Builds the dialog's navigation arguments from a Bundle, requiring a non-null Video under "video"
 * and reading an optional "type" string that falls back to "download" only when the key is absent.
 */
package com.quavilio.app.videodownloader.downloader

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.quavilio.app.videodownloader.domain.models.Video
import java.io.Serializable

data class ChooseResolutionDialogArgs(
    val video: Video,
    val type :String = "download",
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): com.quavilio.app.videodownloader.downloader.ChooseResolutionDialogArgs {
            // The bundle's class loader is set to this class's loader so the stored Video, kept as
            // a Parcelable or Serializable, can be rebuilt when it is read.
            bundle.classLoader = com.quavilio.app.videodownloader.downloader.ChooseResolutionDialogArgs::class.java.classLoader
            val video: Video?
            if (bundle.containsKey("video")) {
                // The type check runs before the read, so a Video that is neither Parcelable nor
                // Serializable fails with UnsupportedOperationException rather than a cast error.
                if (!Parcelable::class.java.isAssignableFrom(Video::class.java) && !Serializable::class.java.isAssignableFrom(Video::class.java)) {
                    throw UnsupportedOperationException(
                        Video::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // A key that is present but holds null is rejected just below, the same as a
                // missing key.
                video = bundle.get("video") as Video?
                if (video == null) {
                    throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
            }
            // A missing "type" key gives "download", but a key that is present with a null value
            // throws instead of using the default.
            val type = if (bundle.containsKey("type")) {
                val typeValue = bundle.getString("type")
                if (typeValue == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
                typeValue

            } else "download"


            return com.quavilio.app.videodownloader.downloader.ChooseResolutionDialogArgs(
                video,
                type
            )
        }
    }


}
