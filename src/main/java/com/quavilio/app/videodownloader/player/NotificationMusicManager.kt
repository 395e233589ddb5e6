/*
 * Sets up the media-style playback notification. On Android O and later it first creates the
 * low-importance "NOW_PLAYING" channel, then builds a PlayerNotificationManager on that channel,
 * tied to the media session token. Its inner adapter reads the title, text, tap intent and artwork
 * from the session controller's current metadata, and loads artwork in the background before
 * handing it back through ExoPlayer's bitmap callback. Next and previous presses go through
 * MusicControlDispatcher, which turns them into session requests. PlayerEventListener attaches the
 * player later through the public notificationManager field.
 */
package com.quavilio.app.videodownloader.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.Nullable
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.player.video.VideoQueue
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationMusicManager(
  private val context: Context, token: MediaSessionCompat.Token, compat: MediaControllerCompat,
  queue: VideoQueue, private val coroutineScope: CoroutineScope,
  private val globalImageLoader: GlobalImageLoader) {
  lateinit var notificationManager: PlayerNotificationManager

  init {
    // Notification channels exist only from API 26; below that, the notification is built without
    // creating one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager =
          context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val channel = NotificationChannel("NOW_PLAYING",
          context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW)
      channel.description = context.getString(R.string.notification_channel_description)
      channel.setShowBadge(false)
      notificationManager.createNotificationChannel(channel)
    }
    // The channel id passed here must match the channel created above.
    notificationManager = PlayerNotificationManager.Builder(context, 45881,
        "NOW_PLAYING",
        DescriptionAdapter(compat)).build()
    notificationManager.setMediaSessionToken(token)
    notificationManager.setSmallIcon(R.drawable.ic_stat_music)
    notificationManager.setControlDispatcher(MusicControlDispatcher(compat, queue))
  }

  inner class DescriptionAdapter(private val controller: MediaControllerCompat) :
      PlayerNotificationManager.MediaDescriptionAdapter {
    /**
     * These fields are shared between getCurrentLargeIcon calls and their background loads: the
     * uri last requested, its loaded bitmap, a fallback image, and whether a load is still
     * pending.
     */
    var currentIconUri: Uri? = null
    var currentBitmap: Bitmap? = null
    var defaultBitmap: Bitmap? = null
    var isLoadingBitmap = false

    init {
      // The fallback is decoded off the main thread, so defaultBitmap stays null until this
      // finishes.
      coroutineScope.launch(Dispatchers.IO) {
        defaultBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_default_video)
      }
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
      return controller.metadata?.description?.title.toString()
    }

    @Nullable
    override fun createCurrentContentIntent(player: Player): PendingIntent? {
      return controller.sessionActivity
    }

    @Nullable
    override fun getCurrentContentText(player: Player): CharSequence? {
      return controller.metadata?.description?.subtitle.toString()
    }

    @Nullable
    override fun getCurrentLargeIcon(player: Player,
        callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
      val iconUri: Uri? = controller.metadata?.description?.iconUri
      // A new uri starts a 144x144 load and returns the fallback at once; the real image arrives
      // later through callback.onBitmap.
      return if (this.currentIconUri != iconUri) {
        this.currentIconUri = iconUri
        isLoadingBitmap = true
        coroutineScope.launch(Dispatchers.IO) {
          val bitmap = globalImageLoader.getBitmapFromUri(iconUri, 144, 144)
          // A load for an icon that is no longer current is dropped.
          if (this@DescriptionAdapter.currentIconUri != iconUri) return@launch
          currentBitmap = bitmap
          currentBitmap?.let {
            callback.onBitmap(it)
          }
          isLoadingBitmap = false
        }
        defaultBitmap
      } else {
        // For the same uri, the fallback is returned while the load runs, then the cached bitmap,
        // or null if the load produced none. For example, uri A requested twice before its load
        // ends returns the fallback both times, and the loaded bitmap afterwards.
        if (isLoadingBitmap) defaultBitmap else currentBitmap
      }
    }
  }
}
