/*
 * Picks one verse from a fixed list of seven. It counts whole local days since the epoch and takes
 * that count modulo the list size, so the choice changes at local midnight and the list repeats
 * every seven days.
 */
package com.alvario.app.feature.home

import java.util.Date
import java.util.TimeZone

/** "Günün ayəsi": one verse from a short list a day, the same all day, the next one tomorrow. */
object DailyVerse {

    data class Verse(val arabic: String, val translation: String, val source: String)

    private val verses = listOf(
        Verse("إِنَّ مَعَ الْعُسْرِ يُسْرًا", "Həqiqətən, hər çətinliklə bərabər bir asanlıq vardır.", "İnşirah, 6"),
        Verse("أَلَا بِذِكْرِ اللَّهِ تَطْمَئِنُّ الْقُلُوبُ", "Bilin ki, qəlblər yalnız Allahı zikr etməklə rahatlıq tapar.", "Rəd, 28"),
        Verse("فَاذْكُرُونِي أَذْكُرْكُمْ", "Məni xatırlayın ki, Mən də sizi xatırlayım.", "Bəqərə, 152"),
        Verse("إِنَّ اللَّهَ مَعَ الصَّابِرِينَ", "Şübhəsiz ki, Allah səbr edənlərlədir.", "Bəqərə, 153"),
        Verse("لَا يُكَلِّفُ اللَّهُ نَفْسًا إِلَّا وُسْعَهَا", "Allah heç kəsə gücü çatmayan bir şey yükləməz.", "Bəqərə, 286"),
        Verse("ادْعُونِي أَسْتَجِبْ لَكُمْ", "Mənə dua edin, sizə cavab verim.", "Ğafir, 60"),
        Verse("وَمَن يَتَوَكَّلْ عَلَى اللَّهِ فَهُوَ حَسْبُهُ", "Kim Allaha təvəkkül etsə, O, ona kifayətdir.", "Talaq, 3"),
    )

    /** The verse of the local calendar day that [date] falls on. */
    fun today(date: Date = Date()): Verse {
        /**
         * The zone offset at that instant, daylight saving included, moves UTC millis to local
         * time before dividing. For example, 1,000,000,000,000 ms plus a 4 h offset is day 11574,
         * and 11574 mod 7 = 3 picks verses[3].
         */
        val localDay = (date.time + TimeZone.getDefault().getOffset(date.time)) / 86_400_000L
        return verses[Math.floorMod(localDay, verses.size.toLong()).toInt()]
    }
}
