/*
 * Declares the search use case contract, which turns a query and a load-more flag into a list of
 * videos.
 */
package com.quavilio.app.videodownloader.domain.usecases.search

import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

interface SearchVideoUseCase : UseCase<List<Video>, SearchVideoUseCase.Params> {
    /**
     * isLoadMore has no default, so each caller must say whether it wants a new search or the next
     * page.
     */
    data class Params(
        val query: String = "",
        val isLoadMore: Boolean
    ) : UseCaseParameters
}
