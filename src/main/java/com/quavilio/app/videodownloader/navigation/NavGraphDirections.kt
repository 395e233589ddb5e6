/*
 * Builds the navigation action that opens the resolution-choice dialog for a video, packing the
 * video and a type string into the argument bundle under the keys "video" and "type".
 */
package com.quavilio.app.videodownloader.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.domain.models.Video
import java.io.Serializable

class NavGraphDirections private constructor() {
  public companion object {
    /**
     * Without an explicit type, the action carries "download".
     */
    public fun actionGlobalDialogChooseResolution(video: Video, type: String = "download"):
        NavDirections = ActionGlobalDialogChooseResolution(video, type)
  }

  public data class ActionGlobalDialogChooseResolution(
    public val video: Video,
    public val type: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tested before Serializable, so a Video implementing both is stored as a
      // Parcelable. One implementing neither fails here when the arguments are built, not when the
      // action is created.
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
