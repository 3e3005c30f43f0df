/*
 * Loads one dua, hadith or article by kind and id, publishes it through state, and reports whether
 * it is bookmarked. load sets loadedId and the bookmark key first, so isBookmarked switches to the
 * new item before the content arrives. The content itself is fetched in a coroutine.
 * toggleBookmark acts only after that fetch has found content, and builds the bookmark from it and
 * loadedId.
 */
package com.alvario.app.feature.content

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.alvario.app.AhliApp
import com.alvario.app.data.Bookmark

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/**
 * Tək-məzmun ekranının ViewModel-i. Növ + id argument kimi gəlir;
 * eyni id üçün məzmunu **bir dəfə** yükləyir.
 */
class ContentDetailViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Both getters look up the application on every access, so the view model caches neither
     * dependency.
     */
    private val repo get() = getApplication<AhliApp>().contentRepository
    private val bookmarks get() = getApplication<AhliApp>().bookmarkStore

    private val _state = MutableStateFlow(ContentDetailState())
    val state: StateFlow<ContentDetailState> = _state.asStateFlow()

    /**
     * Only the id is compared, so a later call with the same id returns early even if the kind
     * differs.
     */
    private var loadedId: String? = null

    /** Aktiv yer-işarəsi vəziyyəti — açıq məzmun dəyişəndə avtomatik yenilənir. */
    private val _key = MutableStateFlow<Pair<String, String>?>(null)
    /**
     * flatMapLatest drops the previous key's flow when a new key arrives. WhileSubscribed(5_000)
     * keeps the upstream alive for 5 seconds after the last collector leaves, and the state starts
     * at false.
     */
    val isBookmarked: StateFlow<Boolean> = _key
        .flatMapLatest { key ->
            if (key == null) flowOf(false)
            else bookmarks.isBookmarked(key.first, key.second)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    fun load(kind: ContentKind, id: String) {
        // loadedId is set before the coroutine starts, so a repeated call while loading still
        // returns early.
        if (loadedId == id) return
        loadedId = id
        _key.value = bookmarkKind(kind) to id
        viewModelScope.launch {
            // The else branch uses !!, so it throws for any other kind whose articleKey is null.
            val found = when (kind) {
                ContentKind.DUALAR -> repo.findDua(id)?.let(DetailContent::DuaDetail)
                ContentKind.HEDISLER -> repo.findHadith(id)?.let(DetailContent::HadithDetail)
                else -> repo.findArticle(kind.articleKey!!, id)?.let(DetailContent::ArticleDetail)
            }
            // A missing item still ends loading, leaving content null.
            _state.value = ContentDetailState(content = found, loading = false)
        }
    }

    fun toggleBookmark(kind: ContentKind) {
        // Returns silently while content is loading or if the item was not found.
        val current = _state.value.content ?: return
        val id = loadedId ?: return
        val (title, subtitle) = when (current) {
            is DetailContent.DuaDetail -> current.dua.translation to current.dua.category
            is DetailContent.HadithDetail -> current.hadith.translation to current.hadith.source
            is DetailContent.ArticleDetail -> current.article.title to current.article.author
        }
        viewModelScope.launch {
            // isBookmarked updates through the store's flow, not here.
            bookmarks.toggle(
                Bookmark(kind = bookmarkKind(kind), itemId = id, title = title, subtitle = subtitle),
            )
        }
    }

    /**
     * For example, HEDISLER maps to "hadith", and every non-dua, non-hadith kind maps to
     * "article".
     */
    private fun bookmarkKind(kind: ContentKind): String = when (kind) {
        ContentKind.DUALAR -> "dua"
        ContentKind.HEDISLER -> "hadith"
        else -> "article"
    }
}
