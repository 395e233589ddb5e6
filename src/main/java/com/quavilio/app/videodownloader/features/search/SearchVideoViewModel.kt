/*
 * search and loadMore each start collecting the search use case's flow and share one job, so
 * starting either cancels the one still running. results keeps the plain videos last shown. show
 * stores them and publishes them with promote rows mixed in, and loadMore appends its page to
 * results. Failures and empty searches post a Reason once through errorReason.
 */
package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.NotFoundReason
import com.quavilio.app.videodownloader.core.network.Reason
import com.quavilio.app.videodownloader.core.network.State
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.search.SearchVideoUseCase
import com.quavilio.app.videodownloader.player.ext.getVideosWithAds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Search results with promote rows. A new search replaces the list; load more appends the next
 * page and reports Complete, End when the page is empty, or Fail.
 */
class SearchVideoViewModel(
    private val searchVideoUseCase: SearchVideoUseCase,
    private val promoteAdProvider: PromoteAdProvider
) : ViewModel() {

    private val _videos = MutableLiveData<List<MultiItemEntity>>()
    val videos: LiveData<List<MultiItemEntity>> get() = _videos

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _loadMoreState = MutableLiveData<Event<LoadMoreStatus>>()
    val loadMoreState: LiveData<Event<LoadMoreStatus>> get() = _loadMoreState

    private val _errorReason = MutableLiveData<Event<Reason>>()
    val errorReason: LiveData<Event<Reason>> get() = _errorReason

    /**
     * Kept without promote rows so that a new page is appended to plain videos before show mixes
     * promote rows back in.
     */
    private var results: List<Video> = emptyList()
    private var job: Job? = null
    /**
     * Replayed by retry; until the first non-blank search it is empty, so retry returns without
     * searching.
     */
    private var lastQuery = ""

    fun search(query: String) {
        // A blank query changes nothing: lastQuery, the list and any running job stay as they are.
        if (query.isBlank()) return
        lastQuery = query
        job?.cancel()
        job = viewModelScope.launch {
            searchVideoUseCase(SearchVideoUseCase.Params(query, isLoadMore = false)).collect { result ->
                when (result) {
                    is State.Loading -> _loading.value = true
                    is State.Loaded -> _loading.value = false
                    is Success -> {
                        show(result.successData)
                        // show has just replaced results, so an empty page posts NotFoundReason
                        // for the empty view.
                        if (results.isEmpty()) _errorReason.value = Event(NotFoundReason())
                    }
                    is Failure -> {
                        // The list is cleared so that the posted reason shows as the empty view.
                        show(emptyList())
                        _errorReason.value = Event(result.errorData)
                    }
                }
            }
        }
    }

    fun retry() = search(lastQuery)

    fun loadMore() {
        job?.cancel()
        job = viewModelScope.launch {
            // No query is passed; which page comes next is left to the use case.
            searchVideoUseCase(SearchVideoUseCase.Params(isLoadMore = true)).collect { result ->
                when (result) {
                    is Success -> if (result.successData.isEmpty()) {
                        _loadMoreState.value = Event(LoadMoreStatus.End)
                    } else {
                        show(results + result.successData)
                        _loadMoreState.value = Event(LoadMoreStatus.Complete)
                    }
                    is Failure -> _loadMoreState.value = Event(LoadMoreStatus.Fail)
                    else -> {}
                }
            }
        }
    }

    private fun show(videos: List<Video>) {
        results = videos
        _videos.value = videos.getVideosWithAds("search", promoteAdProvider)
    }
}
