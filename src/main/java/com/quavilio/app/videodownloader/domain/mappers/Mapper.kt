package com.quavilio.app.videodownloader.domain.mappers

/**
 * Converts one value of the input type into one value of the output type.
 */
interface Mapper<I, O> {
    fun map(input: I): O
}
