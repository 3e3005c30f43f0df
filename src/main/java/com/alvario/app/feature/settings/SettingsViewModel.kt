/*
 * Connects the app-wide settings store and content cache to the Settings screen. Each stored
 * preference flow is exposed as a StateFlow the UI can read, and each setter writes back through
 * the store in a coroutine. A change therefore reaches the UI only when the store's own flow emits
 * the new value.
 */
package com.alvario.app.feature.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.ThemePreference
import com.alvario.app.prayer.AsrSchool
import com.alvario.app.prayer.CalculationMethod
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Exposes settings state and mutators for the Settings screen. */
class SettingsViewModel(app: Application) : AndroidViewModel(app) {
    private val settings = getApplication<AhliApp>().settingsStore
    private val cache = getApplication<AhliApp>().contentCache

    /**
     * Each upstream flow is collected only while something subscribes, and stays active for 5 s
     * after the last subscriber leaves. The third argument is what readers see before the store
     * first emits.
     */
    val theme = settings.theme.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ThemePreference.SYSTEM)
    val method = settings.method.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CalculationMethod.UM_AL_QURA_JAFARI)
    val asrSchool = settings.asrSchool.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AsrSchool.STANDARD)
    val azanEnabled = settings.azanEnabled.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Each setter returns the launched Job, and the write is cancelled along with viewModelScope
     * if the ViewModel is cleared before it finishes.
     */
    fun setTheme(value: ThemePreference) = viewModelScope.launch { settings.setTheme(value) }
    fun setMethod(value: CalculationMethod) = viewModelScope.launch { settings.setMethod(value) }
    fun setAsrSchool(value: AsrSchool) = viewModelScope.launch { settings.setAsrSchool(value) }
    fun setAzanEnabled(value: Boolean) = viewModelScope.launch { settings.setAzanEnabled(value) }
    /**
     * Unlike the setters, this runs directly on the caller's thread without launching a coroutine.
     */
    fun clearCache() {
        cache.clear()
    }
}
