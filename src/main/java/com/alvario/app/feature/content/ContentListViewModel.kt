/*
 * Drives one content list screen. start() fixes the kind once and launches a load, fetchRows()
 * picks the repository calls for that kind and maps the items to rows, and load() publishes
 * loading, success or failure into the StateFlow the screen observes. Calling retry() before
 * start() loads DUALAR, the default kind.
 */
package com.alvario.app.feature.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.ContentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Parameterized content list. start() picks the ContentKind and loads it; later calls are ignored.
 */
class ContentListViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Looked up from the Application on every access rather than cached.
     */
    private val repo: ContentRepository get() = getApplication<AhliApp>().contentRepository

    private val _state = MutableStateFlow(ContentListState())
    val state: StateFlow<ContentListState> = _state.asStateFlow()

    private var kind: ContentKind = ContentKind.DUALAR
    private var started = false

    fun start(kind: ContentKind) {
        // Only the first call sets kind and loads; repeated calls keep the existing state.
        if (started) return
        started = true
        this.kind = kind
        load(forceRefresh = false)
    }

    fun retry() = load(forceRefresh = false)

    private fun load(forceRefresh: Boolean) {
        viewModelScope.launch {
            // copy keeps the previous rows while loading and clears any old error.
            _state.value = _state.value.copy(loading = true, error = null)
            runCatching { fetchRows(forceRefresh) }
                .onSuccess { rows ->
                    val categories = rows.mapNotNull { it.category }.distinct().sorted()
                    // A new state replaces the old one, so error resets to null.
                    _state.value = ContentListState(rows = rows, categories = categories, loading = false)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(loading = false, error = e.message ?: "error")
                }
        }
    }

    private suspend fun fetchRows(refresh: Boolean): List<ContentRowUi> = when (kind) {
        ContentKind.DUALAR -> {
            val items = if (refresh) repo.refreshDualar() else repo.loadDualar()
            items.map { it.toRow() }
        }
        ContentKind.HEDISLER -> {
            val items = if (refresh) repo.refreshHedisler() else repo.loadHedisler()
            items.map { it.toRow() }
        }
        else -> {
            // Only article kinds reach this branch, and each of them has a non-null articleKey.
            val key = kind.articleKey!!
            val items = if (refresh) {
                repo.refreshArticles(key)
            } else {
                when (kind) {
                    ContentKind.EXLAQ -> repo.loadExlaq()
                    ContentKind.MEQALE -> repo.loadMeqale()
                    ContentKind.EHLI_BEYT -> repo.loadEhliBeyt()
                    ContentKind.SEIRLER -> repo.loadSeirler()
                    else -> emptyList()
                }
            }
            items.map { it.toRow() }
        }
    }
}
