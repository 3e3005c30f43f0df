package com.alvario.app.feature.prayer

import com.alvario.app.prayer.DayPrayerTimes

import java.util.Date

/** Ekrana yalnız lazım məlumat: bu gün + həftənin cədvəli + konum statusu. */
data class PrayerUiState(
    val today: DayPrayerTimes? = null,
    val week: List<DayPrayerTimes> = emptyList(),
    val now: Date = Date(),
    val hasLocation: Boolean = false,
    val permissionGranted: Boolean = false,
    /** Azan səsinin açıq olub-olmaması. */
    val azanEnabled: Boolean = true,
)
