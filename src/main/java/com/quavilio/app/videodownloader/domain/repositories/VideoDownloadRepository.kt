package com.quavilio.app.videodownloader.domain.repositories

/**
 * Declares no members, so use cases reach storage through VideoDownloadRepositoryImpl.
 */
interface VideoDownloadRepository
