/*
 * Exposes the surah list and a loading flag as read-only state flows, both filled by one coroutine
 * started at construction.
 */
package com.alvario.app.feature.quran

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.data.QuranRepository
import com.alvario.app.data.model.Surah
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Sûre listesini bir kez asenkron yükler ve ekrana yayınlar. */
class QuranListViewModel(app: Application) : AndroidViewModel(app) {

    private val _surahs = MutableStateFlow<List<Surah>>(emptyList())
    val surahs: StateFlow<List<Surah>> = _surahs.asStateFlow()

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    init {
        viewModelScope.launch {
            _surahs.value = QuranRepository.surahs(getApplication())
            // Cleared only after the list is assigned, so any collector that sees false already
            // has the surahs; it stays true if the repository call throws.
            _loading.value = false
        }
    }
}
