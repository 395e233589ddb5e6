/*
 * Holds the search query as LiveData that screens of one activity share. updateQuery ignores blank
 * input and posts the new value asynchronously, while setQuery and clearQuery assign at once.
 */
package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchSharedViewModel :
    ViewModel() {
    private val _query = MutableLiveData<String>()
    val query: LiveData<String> get() = _query

    fun updateQuery(value: String) {
        if (value.isNotBlank()) {
            _query.postValue(value)
        }
    }

    /** Set at once, so a screen opened right after reads it. */
    fun setQuery(value: String) {
        _query.value = value
    }

    fun clearQuery() {
        _query.value = ""
    }
}
