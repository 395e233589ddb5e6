/*
 * Builds the navigation actions that leave the search screen. ActionSearchToSearchData is bound to
 * action_search_to_search_data and puts its searchQuery, which defaults to "", into the arguments
 * Bundle under the key "searchQuery". The companion factories return that action. The
 * choose-resolution action is handed to SearchDirections with a type that defaults to "download".
 */
package com.quavilio.app.videodownloader.features.search

import android.os.Bundle

import androidx.navigation.NavDirections

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.navigation.SearchDirections

class SearchFragmentDirections private constructor() {
    class ActionSearchToSearchData(val searchQuery: String = "") :
        NavDirections {
        override fun getActionId() = R.id.action_search_to_search_data

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("searchQuery", this.searchQuery)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionSearchToSearchData) {
                return false
            }

            // Two actions are equal, and hash alike, exactly when their searchQuery strings match,
            // for example two actions that both carry "cats".
            if (searchQuery != other.searchQuery) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return searchQuery.hashCode()
        }

        override fun toString(): String {
            return "ActionSearchToSearchData(searchQuery=$searchQuery)"
        }
    }

    companion object {
        fun actionSearchToSearchData(searchQuery: String = ""): NavDirections = ActionSearchToSearchData(searchQuery)

        fun actionGlobalDialogChooseResolution(
            video: Video,
            type: String = "download"
        ): NavDirections = SearchDirections.actionGlobalDialogChooseResolution(video, type)
    }
}
