/*
 * Pairs a prayer with its moment; DayPrayerTimes compares these times in milliseconds.
 */
package com.alvario.app.prayer

import java.util.Date

data class PrayerSlot(
    val name: PrayerName,
    val time: Date,
)
