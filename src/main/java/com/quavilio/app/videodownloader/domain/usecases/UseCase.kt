/*
 * Defines the common shape of a use case: an implementation supplies run, which emits results into
 * a collector, and callers call invoke, which wraps run in a flow running on the IO dispatcher.
 * The flow starts with Loading, then carries whatever run emits or one Failure for a caught
 * exception, and ends with Loaded.
 */
package com.quavilio.app.videodownloader.domain.usecases

import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.NoNetworkExceptionReason
import com.quavilio.app.videodownloader.core.network.NotFoundReason
import com.quavilio.app.videodownloader.core.network.OthersReason
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.State
import com.blankj.utilcode.util.LogUtils

import java.io.InvalidObjectException
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.schabi.newpipe.extractor.exceptions.ParsingException

interface UseCase<T, in P : UseCaseParameters> {

    @Throws(UnsupportedEncodingException::class, ParsingException::class)
    suspend fun run(collector: FlowCollector<Result<T>>, params: P)

    /**
     * run receives this flow's own collector, so its values fall between Loading and Loaded. The
     * catches are tried in order, so the two specific IOException subtypes must stay above
     * Exception. Example: run throws UnknownHostException, which gives Loading, Failure, Loaded.
     */
    operator fun invoke(params: P): Flow<Result<T>> {
        return flow {
            emit(State.Loading)
            try {
                run(this, params)
            } catch (exception: CancellationException) {
                // Cancellation is not reported as a failure; Loaded is still emitted
            } catch (exception: InvalidObjectException) {
                emit(Failure(NotFoundReason()))
            } catch (exception: UnknownHostException) {
                emit(Failure(NoNetworkExceptionReason()))
            } catch (exception: Exception) {
                // The log entries use the implementing class's simple name.
                LogUtils.e(this@UseCase.javaClass.kotlin.simpleName, exception)
                CrashHelper.logException("UseCase: " + this@UseCase.javaClass.kotlin.simpleName, exception)
                emit(Failure(OthersReason()))
            }
            emit(State.Loaded)
        }.flowOn(Dispatchers.IO)
    }
}
