/*
 * Binds the generic mapper to turning a stored DBVideoDownload into the domain VideoDownload
 * model, one direction only.
 */
package com.quavilio.app.videodownloader.domain.mappers.download

import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.domain.mappers.Mapper
import com.quavilio.app.videodownloader.domain.models.VideoDownload

interface DBVideoDownloadMapper : Mapper<DBVideoDownload, VideoDownload>
