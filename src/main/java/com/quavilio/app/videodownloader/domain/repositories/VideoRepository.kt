package com.quavilio.app.videodownloader.domain.repositories

/**
 * Declares no members; any operation needs a concrete implementation.
 */
interface VideoRepository
