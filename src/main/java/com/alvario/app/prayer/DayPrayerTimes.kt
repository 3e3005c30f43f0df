/*
 * Holds one day's prayer slots and answers lookups by name and by time.
 */
package com.alvario.app.prayer

import java.util.Date

data class DayPrayerTimes(
    val date: Date,
    val slots: List<PrayerSlot>,
) {
    fun slot(name: PrayerName): PrayerSlot? = slots.firstOrNull { it.name == name }

    /**
     * Only slots strictly after the reference count, and SUNRISE is skipped; once Isha has passed,
     * this returns null.
     */
    fun nextObligatory(reference: Date = Date()): PrayerSlot? =
        slots
            .filter { it.name.isObligatory && it.time.after(reference) }
            .minByOrNull { it.time.time }

    /**
     * The check is inclusive, so a slot exactly at `before` counts as passed but not as next.
     * SUNRISE is included.
     */
    fun passedSlots(before: Date = Date()): Set<PrayerName> =
        slots
            .filter { it.time.time <= before.time }
            .map { it.name }
            .toSet()
}
