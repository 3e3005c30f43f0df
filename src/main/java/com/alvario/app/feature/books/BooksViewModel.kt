/*
 * Joins every featured catalog book's progress flow from SettingsStore with a search query. The
 * result is a filtered list kept as a StateFlow that stays active for five seconds after the last
 * collector leaves. setQuery is the only writer of the query.
 */
package com.alvario.app.feature.books

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.SettingsStore
import com.alvario.app.util.BooksCatalog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Kitabxana ekranı: kitab kataloqu, hər kitabın oxuma irəliləyişi
 * (`SettingsStore.bookProgress`) və axtarış filtri.
 */
class BooksViewModel(app: Application) : AndroidViewModel(app) {
    private val settings: SettingsStore = getApplication<AhliApp>().settingsStore
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    /**
     * combine waits until every per-book flow has emitted once. progresses keeps catalog order, so
     * the index pairs each value with its book, and any fraction above 0 marks the book as
     * started.
     */
    private val progress: Flow<List<BookProgressUi>> = combine(
        BooksCatalog.featured.map { book -> settings.bookProgress(book.id) }
    ) { progresses ->
        BooksCatalog.featured.mapIndexed { index, book ->
            BookProgressUi(
                book = book,
                fraction = progresses[index],
                started = progresses[index] > 0f,
            )
        }
    }

    /** Kitabxana siyahısı — axtarış filtrinə uyğun süzülərək. */
    val books: StateFlow<List<BookProgressUi>> = combine(progress, _query) { all, query ->
        val q = query.trim().lowercase()
        // A whitespace-only query such as "  " trims to empty and returns the full list.
        if (q.isEmpty()) {
            all
        } else {
            // Case-insensitive substring match on title or author. A null author never matches.
            all.filter {
                it.book.title.lowercase().contains(q) ||
                    (it.book.author?.lowercase()?.contains(q) ?: false)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BooksCatalog.featured.map { BookProgressUi(it, 0f, false) })

    fun setQuery(value: String) {
        _query.value = value
    }
}
