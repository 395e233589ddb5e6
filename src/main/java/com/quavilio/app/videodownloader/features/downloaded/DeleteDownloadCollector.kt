/*
 * Consumes delete results by casting each to Result; anything else, null included, makes the cast
 * throw.
 */
package com.quavilio.app.videodownloader.features.downloaded

import com.quavilio.app.videodownloader.core.network.Result
import kotlinx.coroutines.flow.FlowCollector

class DeleteDownloadCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        value as Result<*>
    }
}
