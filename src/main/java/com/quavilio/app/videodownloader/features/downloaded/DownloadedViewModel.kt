/*
 * Holds the state of the downloaded screen. Creating the view model starts collecting the
 * downloads flow into videoAndDownloads through VideoAndDownloadsCollector. deleteDownload and
 * restoreContent each launch a use-case flow in viewModelScope. The collectors write straight into
 * the underscore LiveData fields, so those fields are shared with them: the list collector posts
 * to _errorReason, and the restore collector posts package names to _requestUninstall.
 */
package com.quavilio.app.videodownloader.features.downloaded

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Reason
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.download.DeleteDownloadUseCase
import com.quavilio.app.videodownloader.domain.usecases.download.GetDownloadsUseCase
import com.quavilio.app.videodownloader.domain.usecases.download.RestoreDownloadUseCase
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.launch

class DownloadedViewModel(
    val getDownloadsUseCase: GetDownloadsUseCase,
    val deleteDownloadUseCase: DeleteDownloadUseCase,
    val restoreDownloadUseCase: RestoreDownloadUseCase,
    val promoteAdProvider: PromoteAdProvider
) : ViewModel() {

    val _errorReason = MutableLiveData<Reason>()
    val errorReason: LiveData<Reason> get() = _errorReason

    /**
     * Collection begins while this property initializes, which is why _errorReason, the other
     * field the collector posts to, is declared above it.
     */
    val _videoAndDownloads = MutableLiveData<List<MultiItemEntity>?>().apply {
        viewModelScope.launch {
            getDownloadsUseCase(None()).collect(VideoAndDownloadsCollector(this@apply, this@DownloadedViewModel))
        }
    }

    fun deleteDownload(id: String, resolution: String) {
        viewModelScope.launch {
            deleteDownloadUseCase(DeleteDownloadUseCase.Params(id, resolution)).collect(DeleteDownloadCollector())
        }
    }

    val restorePackages: ArrayList<String> =
        arrayListOf("")

    fun restoreContent() {
        viewModelScope.launch {
            val devPackage = restorePackages.firstOrNull() ?: ""
            // Each launch tries one package. The first entry is removed before the install check,
            // so a package that is not installed is dropped for good, and the else branch recurses
            // with a fresh launch until the list is empty.
            restorePackages.remove(devPackage)
            if (AppUtils.isAppInstalled(devPackage)) {
                LogUtils.d("Restore installed package: $devPackage")

                restoreDownloadUseCase(RestoreDownloadUseCase.Params(devPackage)).collect(
                    RestoreContentCollector(
                        this@DownloadedViewModel,
                        devPackage
                    )
                )
            } else if (restorePackages.isNotEmpty()) {
                // Skip packages that are not installed and try the next one
                restoreContent()
            }
        }
    }

    val _requestUninstall = MutableLiveData<Event<String>>()
    val requestUninstall: LiveData<Event<String>> get() = _requestUninstall

    val videoAndDownloads: LiveData<List<MultiItemEntity>?> get() = _videoAndDownloads
}
