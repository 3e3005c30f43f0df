/*
 * Shares the app-wide bookmark store's list with the bookmarks screen and sends removals back to
 * the store on the view model's scope.
 */
package com.alvario.app.feature.bookmarks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.Bookmark
import com.alvario.app.data.BookmarkStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BookmarksViewModel(app: Application) : AndroidViewModel(app) {
    private val store: BookmarkStore = getApplication<AhliApp>().bookmarkStore

    /**
     * Emits an empty list until the store's flow emits, and keeps the upstream collected for 5000
     * ms after the last subscriber leaves.
     */
    val bookmarks: StateFlow<List<Bookmark>> = store.bookmarks.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()
    )

    fun remove(bookmark: Bookmark): Job = viewModelScope.launch {
        store.remove(bookmark.kind, bookmark.itemId)
    }
}
