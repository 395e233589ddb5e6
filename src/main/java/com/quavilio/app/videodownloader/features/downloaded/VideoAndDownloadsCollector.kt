/*
 * Shapes each download-list result for the screen. Non-empty data is copied, interleaved with
 * promote ads when the view model's provider has any, and posted to the LiveData passed in. Null
 * or empty data posts that value plus NoDataReason, and a Failure posts OthersReason. The
 * interleaving loop stores no data offset; it recovers one from the output size minus the ads
 * inserted so far.
 */
package com.quavilio.app.videodownloader.features.downloaded

import androidx.lifecycle.MutableLiveData
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.NoDataReason
import com.quavilio.app.videodownloader.core.network.OthersReason
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.flow.FlowCollector

class VideoAndDownloadsCollector(
    private val _videoAndDownloads: MutableLiveData<List<MultiItemEntity>?>,
    private val datasource: DownloadedViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = value as Result<*>

        when (result) {
            is Success -> {
                val successData = result.successData as List<MultiItemEntity>?
                if (successData.isNullOrEmpty()) {
                    _videoAndDownloads.postValue(successData)
                    datasource._errorReason.postValue(NoDataReason())
                } else {
                    val finalDataList = ArrayList<MultiItemEntity>()
                    if (datasource.promoteAdProvider.hasPromoteAd()) {
                        // Five items or fewer get at most one ad, keyed downloaded_0, appended
                        // after all of them.
                        if (successData.size <= 5) {
                            finalDataList.addAll(successData)
                            val promoteAd = datasource.promoteAdProvider
                                .getPromoteAd(key = "downloaded_0")
                            promoteAd?.apply {
                                finalDataList.add(this)
                            }
                        } else {
                            // Insert a promote ad after every block of 5 items
                            var adIndex = 0

                            for (index in 5..successData.size step 5) {
                                // Output size minus adIndex is the count of data items already
                                // copied. With 12 items and both ads present, index 5 copies items
                                // 0 to 4 and then an ad, and index 10 copies items 5 to 9 and then
                                // an ad.
                                finalDataList.addAll(successData.subList(finalDataList.size - adIndex,index ))

                                val curPromoteAd = datasource.promoteAdProvider
                                    .getPromoteAd(key = "downloaded_$adIndex")
                                // A null ad leaves adIndex unchanged, which keeps the offset right
                                // and reuses the same key for the next block.
                                curPromoteAd?.apply {
                                    finalDataList.add(this)
                                    adIndex++
                                }
                            }
                            // The tail starts after the data items already added.
                            val start = finalDataList.size - adIndex
                            // With exactly 10 items both blocks are already copied, start equals
                            // 10, and the list ends with an ad; with 12 items, items 10 and 11 are
                            // added here.
                            if (start < successData.size) {
                                finalDataList.addAll(successData.subList(start, successData.size))
                            }
                        }
                    } else {
                        finalDataList.addAll(successData)
                    }
                    _videoAndDownloads.postValue(finalDataList)
                }
            }
            is Failure -> {
                datasource._errorReason.postValue(OthersReason())
            }
            else -> {}
        }
    }
}
