/*
 * Lists the six daily times, each with a stored key and an Azerbaijani title.
 */
package com.alvario.app.prayer

enum class PrayerName(val key: String) {
    FAJR("fajr"),
    SUNRISE("sunrise"),
    DHUHR("dhuhr"),
    ASR("asr"),
    MAGHRIB("maghrib"),
    ISHA("isha");

    val localizedTitle: String
        get() = when (this) {
            FAJR -> "Sübh"
            SUNRISE -> "Günəş"
            DHUHR -> "Zöhr"
            ASR -> "Əsr"
            MAGHRIB -> "Məğrib"
            ISHA -> "İşa"
        }

    /**
     * Only SUNRISE is excluded, which is why nextObligatory skips it.
     */
    val isObligatory: Boolean
        get() = this != SUNRISE
}
