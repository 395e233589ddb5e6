/*
 * Builds a connectivity observer for a context, falling back to the shared EmptyNetworkObserver
 * whenever observing is disabled, the ConnectivityManager service is unavailable,
 * ACCESS_NETWORK_STATE is not granted, or registration throws. Otherwise the listener is handed to
 * NetworkObserverApi21, and callers read isOnline from the returned observer.
 */
package coil.network

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.ConnectivityManager
import android.util.Log.WARN
import androidx.core.content.ContextCompat
import coil.util.Logger
import coil.util.log

interface NetworkObserver {

    val isOnline: Boolean

    fun shutdown()

    companion object {

        operator fun invoke(
            context: Context,
            enable: Boolean,
            listener: Listener,
            logger: Logger?
        ): NetworkObserver {
            if (!enable) return EmptyNetworkObserver

            val connectivityManager: ConnectivityManager? =
                ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            val hasNetworkPermission =
                ContextCompat.checkSelfPermission(context, ACCESS_NETWORK_STATE) == PERMISSION_GRANTED

            if (connectivityManager == null || !hasNetworkPermission) {
                // The warning is logged only when a logger is present and its level admits WARN,
                // and callers still receive an observer rather than an error.
                if (logger != null && logger.level <= WARN) {
                    logger.log("NetworkObserver", WARN, "Unable to register network observer.", null)
                }
                return EmptyNetworkObserver
            }

            // Any exception from registering is caught and logged if a logger exists, so creating
            // an observer never fails here.
            return try {
                NetworkObserverApi21(connectivityManager, listener)
            } catch (e: Exception) {
                logger?.log("NetworkObserver", RuntimeException("Failed to register network observer.", e))
                EmptyNetworkObserver
            }
        }
    }

    fun interface Listener {
        fun onConnectivityChange(isOnline: Boolean)
    }
}
