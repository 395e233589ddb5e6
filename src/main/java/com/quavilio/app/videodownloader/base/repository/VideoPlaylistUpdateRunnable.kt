/*
 * Applies one queue edit, chosen by classId, through the repository's DAOs. Each branch first
 * looks up the queue id, then inserts DBVideo rows and writes DBVideoPlaylistDetail rows whose
 * number_order gives each video's position in the queue. Appending and inserting skip videos whose
 * url is already in the queue, while replacing clears the queue first and keeps every given video.
 * The repository runs it inside appDatabase.runInTransaction, so its reads and writes happen
 * together.
 */
package com.quavilio.app.videodownloader.base.repository

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoPlaylistDetail
import com.quavilio.app.videodownloader.core.prefs.getPlayingVideoInfo
import com.blankj.utilcode.util.LogUtils

internal class VideoPlaylistUpdateRunnable(
    private val impl: VideoPlaylistRepositoryImpl,
    private val videos: List<DBVideo>,
    private val classId: Int,
) : Runnable {

    override fun run() {
        when(classId) {
            0 -> {//append to the end of the queue
                val queueId = impl.videoPlaylistDao.getQueueId()
                // New rows are numbered from the current row count, so 3 rows plus 2 new videos
                // give orders 3 and 4; this matches only when existing orders run from 0 to size -
                // 1.
                val size = impl.videoPlaylistDao.getPlaylistDetails(queueId).size

                if(videos.isNotEmpty()) {
                    val addList = mutableListOf<DBVideo>()
                    // The check is against the stored queue only, so two items with the same url
                    // in one call both get added.
                    videos.forEach { item ->
                        if (impl.videoPlaylistDao.exist(queueId,item.url) == null) {
                            addList.add(item)
                        }
                    }
                    impl.videoDao.insert(addList)

                    addList.forEachIndexed { index, dbVideo ->
                        impl.videoPlaylistDao.insertPlaylistDetails(
                            listOf(
                                DBVideoPlaylistDetail(
                                    queueId,
                                    dbVideo.id,
                                    size + index
                                )
                            )
                        )
                    }

                }
            }
            1 -> {//insert after the playing video
                val queueId = impl.videoPlaylistDao.getQueueId()
                val sourceList = impl.videoPlaylistDao.getPlaylistDetails(queueId)
                val playingInfo = impl.appPrefs.getPlayingVideoInfo()
                // If no video is saved as playing, or it is not in the queue, the queue is left
                // unchanged.
                playingInfo?.let {
                    val index = sourceList.indexOfFirst { it.video_id == playingInfo.id }
                    LogUtils.d("Get playing index: $index")
                    if (index != -1) {
                        // orderBegin is both the next order number and the index where the list is
                        // split, which holds only when each row's number_order equals its position
                        // in sourceList. For example, with the playing video at order 2 of 5 rows,
                        // left holds orders 0 to 2, two new videos take 3 and 4, and the old 3 and
                        // 4 become 5 and 6.
                        var orderBegin = sourceList[index].number_order + 1

                        val left = sourceList.subList(0,orderBegin)
                        val right = sourceList.subList(orderBegin,sourceList.size)

                        if(videos.isNotEmpty()) {
                            val newOrderList = mutableListOf<DBVideoPlaylistDetail>()

                            newOrderList.addAll(left)

                            val addList = mutableListOf<DBVideo>()
                            videos.forEach { item ->
                                if (impl.videoPlaylistDao.exist(queueId,item.url) == null) {
                                    addList.add(item)
                                }
                            }
                            impl.videoDao.insert(addList)

                            newOrderList.addAll(addList.map {
                                val detail = DBVideoPlaylistDetail(queueId,it.id,orderBegin)
                                orderBegin++
                                detail
                            })
                            newOrderList.addAll(right.map {
                                // Rows after the playing video keep their playlist and video ids
                                // and only move down in order.
                                val detail = DBVideoPlaylistDetail(it.playlist_id,it.video_id,orderBegin)
                                orderBegin++
                                detail
                            })

                            // Every row after the insertion point shifts, so the whole queue is
                            // cleared and written again in its new order.
                            impl.videoPlaylistDao.clear(queueId)
                            impl.videoPlaylistDao.insertPlaylistDetails(newOrderList)

                        }



                    }
                }
            }
            else -> {//replace the queue
                val queueId = impl.videoPlaylistDao.getQueueId()
                // The queue is cleared even when videos is empty, which leaves it empty; new
                // orders are the list index from 0.
                impl.videoPlaylistDao.clear(queueId)
                if(videos.isNotEmpty()) {
                    impl.videoDao.insert(videos)
                    val newArray = videos.mapIndexed { index, video ->
                        DBVideoPlaylistDetail(
                            queueId,
                            video.id,
                            index,
                        )
                    }
                    impl.videoPlaylistDao.insertPlaylistDetails(newArray)
                }

            }
        }
    }
}
