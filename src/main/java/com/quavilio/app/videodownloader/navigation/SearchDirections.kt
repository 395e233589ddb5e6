/*
 * Gives the search destination its own action to the resolution-choice dialog, bundling the video
 * and type under "video" and "type" with the same global action id.
 */
package com.quavilio.app.videodownloader.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.domain.models.Video
import java.io.Serializable

class SearchDirections private constructor() {
  public companion object {
    /**
     * Unlike the NavGraphDirections factory, the caller must always supply the type.
     */
    public fun actionGlobalDialogChooseResolution(video: Video, type: String): NavDirections =
        ActionGlobalDialogChooseResolution(video, type)
  }

  public data class ActionGlobalDialogChooseResolution(
    public val video: Video,
    public val type: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The video is written as a Parcelable if Video implements it, otherwise as a Serializable.
      // A Video with neither makes getArguments throw UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(Video::class.java)) {
        result.putParcelable("video", this.video as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Video::class.java)) {
        result.putSerializable("video", this.video as Serializable)
      } else {
        throw UnsupportedOperationException(Video::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("type", this.type)
      return result
    }

    override fun getActionId(): Int = R.id.action_global_dialog_choose_resolution
  }
}
