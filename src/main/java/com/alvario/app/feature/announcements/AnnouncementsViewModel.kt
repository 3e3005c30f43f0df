/*
 * Keeps the announcements list in a StateFlow that the screen collects. Creating the view model
 * starts a load, and each later load() call fetches again from the app's content repository. A
 * success replaces the whole state. A failure keeps the items already shown and sets only the
 * loading flag and the error.
 */
package com.alvario.app.feature.announcements

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.model.Announcement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** loading starts true, so the screen shows its loading item before the first load ends. */
data class AnnouncementsState(
    val items: List<Announcement> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
)

/** Loads the announcements once on creation; load() again retries. */
class AnnouncementsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * A getter, so the repository is looked up on the application at each use rather than held in
     * a field.
     */
    private val repo get() = getApplication<AhliApp>().contentRepository

    private val _state = MutableStateFlow(AnnouncementsState())
    val state: StateFlow<AnnouncementsState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Items already shown stay while reloading; only the old error is cleared.
            _state.value = _state.value.copy(loading = true, error = null)
            runCatching { repo.loadAnnouncements() }
                .onSuccess { _state.value = AnnouncementsState(items = it, loading = false) }
                .onFailure { e -> _state.value = _state.value.copy(loading = false, error = e.message ?: "error") }
        }
    }
}
