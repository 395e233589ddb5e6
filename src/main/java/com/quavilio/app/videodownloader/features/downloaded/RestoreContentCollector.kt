package com.quavilio.app.videodownloader.features.downloaded

import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import kotlinx.coroutines.flow.FlowCollector

class RestoreContentCollector(
    private val dataSource: DownloadedViewModel,
    private val devPackage: String
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = value as Result<*>

        // Only a Success whose Boolean is true posts a one-shot uninstall request for devPackage;
        // other results are ignored. successData must be a Boolean, or the cast throws.
        when (result) {
            is Success -> {
                val hasRestore = result.successData as Boolean
                if (hasRestore) dataSource._requestUninstall.postValue(Event(devPackage))
            }
            else -> {}
        }
    }
}
