package com.alvario.app.feature.tasbih

import androidx.compose.ui.graphics.Color

/** A predefined dhikr for the tasbih counter. */
data class DhikrPreset(
    val id: String,
    val title: String,
    val arabic: String,
    val transliteration: String?,
    val translation: String?,
    val target: Int,
    val accent: Color,
)
