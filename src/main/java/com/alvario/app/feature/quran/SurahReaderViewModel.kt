package com.alvario.app.feature.quran

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.data.QuranRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Tek bir surenin bilgisini ve ayetlerini yükler. */
class SurahReaderViewModel(app: Application) : AndroidViewModel(app) {

    private val _state = MutableStateFlow(SurahReaderState())
    val state: StateFlow<SurahReaderState> = _state.asStateFlow()

    private var loadedNumber: Int? = null

    /** Verilen sureyi (aynıysa tekrar yüklenmez) yükler ve yayınlar. */
    fun load(number: Int) {
        // Repeat calls with the same number, such as on recomposition, do not reload.
        if (loadedNumber == number) return
        // Set before launching so a second call made during loading is skipped as well.
        loadedNumber = number
        viewModelScope.launch {
            val ctx = getApplication<Application>()
            val surah = QuranRepository.surah(ctx, number)
            val ayahs = QuranRepository.ayahs(ctx, number)
            // A newer number asked for meanwhile wins; this older result is dropped.
            if (loadedNumber != number) return@launch
            // One assignment publishes surah and ayahs together with loading cleared.
            _state.value = SurahReaderState(surah = surah, ayahs = ayahs, loading = false)
        }
    }
}
