package com.alvario.app.feature.quran

import com.alvario.app.data.model.Ayah
import com.alvario.app.data.model.Surah

/** Okuyucu ekranının tek durumu: sure meta'sı + ayetler + yükleniyor bayrağı. */
data class SurahReaderState(
    val surah: Surah? = null,
    val ayahs: List<Ayah> = emptyList(),
    val loading: Boolean = true,
)
