/*
 * Marker type bounding the parameters a use case accepts.
 */
package com.quavilio.app.videodownloader.domain.usecases

interface UseCaseParameters
