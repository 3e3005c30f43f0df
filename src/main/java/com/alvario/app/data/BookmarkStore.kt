/*
 * Keeps bookmarks as a string set of JSON entries in the shared preferences DataStore. Reads
 * return Flows that decode the whole set again on each change. Writes go through edit, which
 * rewrites the set atomically. An entry is identified by kind and itemId together. Entries that
 * fail to decode are skipped on read and left in place on write.
 */
package com.alvario.app.data

import android.content.Context
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import com.alvario.app.data.remote.RetrofitProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Yer işareti kalıcılığı. Jetpack DataStore'da yer işaretlerini JSON dizgeleri
 * olarak tutar.
 */
class BookmarkStore(private val context: Context) {
    private val storeKey = stringSetPreferencesKey("ahli.bookmarks.v1")
    private val json = RetrofitProvider.json

    /**
     * Sorted by lowercase title so order ignores case; ties keep the set's iteration order.
     */
    val bookmarks: Flow<List<Bookmark>> = context.bookmarkDataStore.data.map { prefs ->
        prefs[storeKey].orEmpty()
            .mapNotNull(::decode)
            .sortedBy { it.title.lowercase() }
    }

    fun isBookmarked(kind: String, itemId: String): Flow<Boolean> =
        context.bookmarkDataStore.data.map { prefs ->
            prefs[storeKey].orEmpty()
                .mapNotNull(::decode)
                .any { it.kind == kind && it.itemId == itemId }
        }

    suspend fun toggle(bookmark: Bookmark) {
        context.bookmarkDataStore.edit { prefs ->
            val set = prefs[storeKey].orEmpty().toMutableSet()
            // Matches on kind and itemId only, so toggling a bookmark whose title changed still
            // removes the stored entry instead of adding a second one.
            val existing = set.firstOrNull { raw ->
                decode(raw)?.let { it.kind == bookmark.kind && it.itemId == bookmark.itemId } == true
            }
            if (existing != null) set.remove(existing) else set += encode(bookmark)
            prefs[storeKey] = set
        }
    }

    suspend fun remove(kind: String, itemId: String) {
        context.bookmarkDataStore.edit { prefs ->
            val set = prefs[storeKey].orEmpty().toMutableSet()
            // Removes every matching entry, unlike toggle, which removes only the first match.
            set.removeAll { raw ->
                decode(raw)?.let { it.kind == kind && it.itemId == itemId } == true
            }
            prefs[storeKey] = set
        }
    }

    private fun encode(b: Bookmark): String =
        json.encodeToString(Bookmark.serializer(), b)

    private fun decode(raw: String): Bookmark? =
        runCatching { json.decodeFromString(Bookmark.serializer(), raw) }.getOrNull()
}
