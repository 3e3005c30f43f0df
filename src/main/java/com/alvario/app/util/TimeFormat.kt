package com.alvario.app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * Saat və tarix formatlaşdırma.
 * Hərflər Android Locale ("az") istifadə edir (gün/ay kimi görünüş üçün).
 */
object TimeFormat {

    private val hhmm = SimpleDateFormat("HH:mm", Locale("az"))
    private val mediumDate = SimpleDateFormat("d MMMM yyyy", Locale("az"))

    /** "06:12" kimi saat & dəqiqə. */
    fun time(date: Date): String = hhmm.format(date)

    /** ISO 8601 tarixi → "d MMMM yyyy"; heç bir format uyğun gəlməsə ilk 10 simvol. */
    fun isoDate(iso: String): String {
        // Order matters because parse() accepts a prefix. Putting "yyyy-MM-dd" first would match
        // full timestamps and drop the time.
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd",
        )
        for (p in patterns) {
            try {
                val parsed = SimpleDateFormat(p, Locale.US).parse(iso) ?: continue
                return mediumDate.format(parsed)
            } catch (e: Throwable) { /* səhv format, sonrakı cəhd */ }
        }
        // Text that no pattern parses is cut to its first 10 characters; shorter text comes back
        // whole.
        return iso.take(10)
    }

    /**
     * Qalan vaxt dəqiqə dəyərindən: "İndi" (≤0), "45 dəqiqə qalıb", "2 saat qalıb",
     * "1 saat 30 dəq qalıb".
     */
    fun remaining(until: Date, now: Date): String {
        // Integer division truncates, so 59 s left gives 0 and shows "İndi", and 125 min gives "2
        // saat 5 dəq qalıb".
        val diffMin = ((until.time - now.time) / 60_000L).toInt()
        if (diffMin <= 0) return "İndi"
        if (diffMin < 60) return "$diffMin dəqiqə qalıb"
        val hours = diffMin / 60
        val mins = diffMin % 60
        return if (mins == 0) "$hours saat qalıb" else "$hours saat $mins dəq qalıb"
    }

    /**
     * Saat/dəqiqə geri sayımı ("12s 4dəq qalıb" / "4dəq qalıb"); saniyə atılır.
     */
    fun countdown(until: Date, now: Date): String {
        // Negative gaps clamp to zero. For example, 43 500 s gives h=12 and m=5, which shows "12s
        // 5dəq qalıb".
        val total = max(0L, (until.time - now.time) / 1000L)
        val h = (total / 3600L).toInt()
        val m = ((total % 3600L) / 60L).toInt()
        return if (h > 0) "${h}s ${m}dəq qalıb" else "${m}dəq qalıb"
    }
}
