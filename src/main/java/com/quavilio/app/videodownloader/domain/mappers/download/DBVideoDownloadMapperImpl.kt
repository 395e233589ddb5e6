/*
 * Copies each DBVideoDownload field into a VideoDownload unchanged.
 */
package com.quavilio.app.videodownloader.domain.mappers.download

import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.domain.models.VideoDownload

class DBVideoDownloadMapperImpl : DBVideoDownloadMapper {
    override fun map(input: DBVideoDownload): VideoDownload {
        // Arguments are positional, so their order must match VideoDownload's constructor: id,
        // resolution, status, max, progress, seen, file_uri, created_at, updated_at.
        return VideoDownload(
            input.id,
            input.resolution,
            input.status,
            input.max,
            input.progress,
            input.seen,
            input.file_uri,
            input.created_at,
            input.updated_at
        )
    }
}
