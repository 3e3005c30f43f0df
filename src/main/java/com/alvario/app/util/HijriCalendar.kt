package com.alvario.app.util

import android.icu.text.DateFormat
import android.icu.util.IslamicCalendar
import android.icu.util.ULocale
import java.util.Date
import java.util.Locale

/**
 * Hicri və miladi tarixin azərbaycanca mətn formatı.
 * Hicri tarix android.icu IslamicCalendar ilə "islamic-umalqura" lokalında yazılır.
 */
object HijriCalendar {

    /** Cari hicri tarix (islamic-umalqura, uzun format). */
    fun currentString(date: Date = Date()): String {
        // The calendar keyword makes the formatter use the Islamic date pattern and month names
        // for the az locale.
        val base = ULocale("az@calendar=islamic-umalqura")
        val cal = IslamicCalendar(base).apply { time = date }
        val fmt: DateFormat = DateFormat.getDateInstance(DateFormat.LONG, base)
        // Fields are then computed with this calendar object, which replaces the one the formatter
        // built from the locale.
        fmt.calendar = cal
        return fmt.format(date)
    }

    /** Cari miladi (Gregorian) tarix, uzun format. */
    fun gregorianString(date: Date = Date()): String {
        val fmt: java.text.DateFormat =
            java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale("az"))
        return fmt.format(date)
    }
}
