/*
 * Persists app settings and per-book reading positions in one Preferences DataStore file, and
 * exposes each value as a Flow that emits again whenever the file changes. Reads pass the stored
 * raw id to a fromId helper, or fall back to a default when the key is absent. Writes are suspend
 * edits, and most of them update a single key.
 */
package com.alvario.app.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.alvario.app.prayer.AsrSchool
import com.alvario.app.prayer.CalculationMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One DataStore for the settings file, as DataStore permits one instance per file per process. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "ahli_settings")

/**
 * Preferences layer — persists calculation method, Asr school, theme, azan toggle and book
 * reading positions, and exposes them as [Flow]s.
 */
class SettingsStore(private val context: Context) {

    // The stored id is null until setMethod has run, and fromId receives it as it is.
    val method: Flow<CalculationMethod> =
        context.dataStore.data.map { CalculationMethod.fromId(it[Keys.method]) }

    val asrSchool: Flow<AsrSchool> =
        context.dataStore.data.map { AsrSchool.fromId(it[Keys.asrSchool]) }

    val theme: Flow<ThemePreference> =
        context.dataStore.data.map { ThemePreference.fromId(it[Keys.theme]) }

    // Defaults to true, so azan counts as enabled until the user turns it off.
    val azanEnabled: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.azanEnabled] ?: true }

    suspend fun setMethod(method: CalculationMethod) {
        context.dataStore.edit { it[Keys.method] = method.id }
    }

    suspend fun setAsrSchool(school: AsrSchool) {
        context.dataStore.edit { it[Keys.asrSchool] = school.id }
    }

    suspend fun setTheme(theme: ThemePreference) {
        context.dataStore.edit { it[Keys.theme] = theme.id }
    }

    suspend fun setAzanEnabled(enabled: Boolean) {
        context.dataStore.edit { it[Keys.azanEnabled] = enabled }
    }

    // Emits 0 for a book that has no stored progress.
    fun bookProgress(id: String): Flow<Float> =
        context.dataStore.data.map { it[Keys.bookProgress(id)] ?: 0f }

    // The fraction is clamped to 0..1 before storing, so 1.3 is saved as 1.0.
    suspend fun setBookProgress(id: String, fraction: Float) {
        context.dataStore.edit { it[Keys.bookProgress(id)] = fraction.coerceIn(0f, 1f) }
    }

    fun bookPage(id: String): Flow<Int> =
        context.dataStore.data.map { it[Keys.bookPage(id)] ?: 0 }

    fun bookTotal(id: String): Flow<Int> =
        context.dataStore.data.map { it[Keys.bookTotal(id)] ?: 0 }

    /**
     * Persists reading position (0-based [page] of [total] pages). When [total] is known, the
     * progress fraction is derived and stored as well.
     */
    suspend fun setBookPage(id: String, page: Int, total: Int) {
        // A single edit writes page, total and progress together, so collectors never see a new
        // page beside an old progress value.
        context.dataStore.edit {
            // A negative page is stored as 0.
            it[Keys.bookPage(id)] = page.coerceAtLeast(0)
            // When total is zero or less, the stored total and progress stay unchanged, and there
            // is no division by zero.
            if (total > 0) {
                it[Keys.bookTotal(id)] = total
                // The page is 0-based, so adding 1 counts the current page as read. Page 4 of 10
                // gives 0.5, and page 9 of 10 gives 1.0.
                it[Keys.bookProgress(id)] = ((page + 1).toFloat() / total).coerceIn(0f, 1f)
            }
        }
    }

    // Renaming any key string leaves values saved under the old name unread. The book keys embed
    // the id, so each book gets its own three entries.
    private object Keys {
        val method: Preferences.Key<String> = stringPreferencesKey("ahli.method")
        val asrSchool: Preferences.Key<String> = stringPreferencesKey("ahli.asrSchool")
        val theme: Preferences.Key<String> = stringPreferencesKey("ahli.theme")
        val azanEnabled: Preferences.Key<Boolean> = booleanPreferencesKey("ahli.azanEnabled")
        fun bookProgress(id: String): Preferences.Key<Float> =
            floatPreferencesKey("book.progress.$id")
        fun bookPage(id: String): Preferences.Key<Int> =
            intPreferencesKey("book.page.$id")
        fun bookTotal(id: String): Preferences.Key<Int> =
            intPreferencesKey("book.total.$id")
    }
}
