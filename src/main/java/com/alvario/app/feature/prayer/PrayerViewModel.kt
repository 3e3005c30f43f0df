/*
 * Holds the prayer screen's state in a single StateFlow, fed by three coroutines in
 * viewModelScope. One recomputes the week's times from location and calculation settings, one
 * mirrors the azan setting, and one ticks the clock. Each replaces only its own fields by copying
 * the current value. location.start is called only from start or onPermissionResult, and only when
 * permission is granted.
 */
package com.alvario.app.feature.prayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.notify.AlarmScheduler
import com.alvario.app.prayer.PrayerTimeService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.Date

class PrayerViewModel(app: Application) : AndroidViewModel(app) {
    private val ahli: AhliApp
        get() = getApplication()

    private val location = ahli.locationController
    private val settings = ahli.settingsStore

    /**
     * Permission is read once at construction, so it can go stale until start re-reads it.
     */
    private val _state = MutableStateFlow(
        PrayerUiState(permissionGranted = location.hasPermission())
    )
    val state: StateFlow<PrayerUiState> = _state.asStateFlow()

    init {
        // Recompute whenever location or calculation settings change.
        viewModelScope.launch {
            // Nothing is loaded until the first location arrives: a null location skips the
            // update, so hasLocation stays false and today stays null.
            combine(location.location, settings.method, settings.asrSchool) { loc, method, school ->
                Triple(loc, method, school)
            }.collect { (loc, method, school) ->
                val coord = loc ?: return@collect
                // today is the week's first entry, so an empty week leaves today null while
                // hasLocation still turns true.
                val week = PrayerTimeService.week(coord.latitude, coord.longitude, method, school)
                _state.value = _state.value.copy(
                    today = week.firstOrNull(),
                    week = week,
                    hasLocation = true,
                )
                // Alarms are rescheduled after every recomputation, including changes that touch
                // only method or school.
                AlarmScheduler.scheduleAll(getApplication<AhliApp>())
            }
        }
        viewModelScope.launch {
            settings.azanEnabled.collect { v ->
                _state.value = _state.value.copy(azanEnabled = v)
            }
        }
        // Refresh "now" every 30 seconds.
        viewModelScope.launch {
            while (true) {
                _state.value = _state.value.copy(now = Date())
                delay(30_000)
            }
        }
    }

    /**
     * Re-queries permission rather than trusting the stored flag, which may be stale.
     */
    fun start() {
        val granted = location.hasPermission()
        _state.value = _state.value.copy(permissionGranted = granted)
        if (granted) location.start()
    }

    /**
     * Takes the caller's result as given, without querying permission again.
     */
    fun onPermissionResult(granted: Boolean) {
        _state.value = _state.value.copy(permissionGranted = granted)
        if (granted) location.start()
    }

    fun setAzanEnabled(enabled: Boolean) {
        viewModelScope.launch {
            settings.setAzanEnabled(enabled)
            // Runs only after setAzanEnabled has returned, within the same coroutine.
            AlarmScheduler.scheduleAll(getApplication<AhliApp>())
        }
    }
}
