package com.quavilio.app.videodownloader.core.network

/**
 * This class is sealed so that [State] is exhaustive and can be used in a when
 */
sealed class State : Result<Nothing>() {

    /**
     * Objects extending Result<Nothing>, so they fit any Result<T> and carry no data.
     */
    object Loading : State()
    object Loaded : State()
}
