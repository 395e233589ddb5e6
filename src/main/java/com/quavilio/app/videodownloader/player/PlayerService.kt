package com.quavilio.app.videodownloader.player

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started when the user plays from the queue, so the process counts as running a service while the
 * app's VideoPlayer plays; it ends with the app's task.
 */
class PlayerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) = stopSelf()
}
