/*
 * Defines the light and dark AhliColorScheme instances and a fixed card shadow. The colours are
 * passed by position, so their order must match the constructor's parameter order: five brand
 * colours, nine surface and text colours, four feedback colours, then the dark flag. Both schemes
 * share the same brand and feedback values.
 */
package com.alvario.app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow

/**
 * Ehli Davet — Renk token'ları.
 */
val AhliLightColors = AhliColorScheme(
    // ---- Marka ----
    Color(0xFF0B3D2C),
    Color(0xFF15694A),
    Color(0xFF1F8A63),
    Color(0xFFC2A15A),
    Color(0xFF9C7E3C),

    // ---- Yüzeyler / metin ----
    Color(0xFFE7F0EA),
    Color(0xFFF4ECDB),
    Color(0xFFF7F5EF),
    Color(0xFFFFFFFF),
    Color(0xFFFFFFFF),
    Color(0xFF16201B),
    Color(0xFF5B6660),
    Color(0xFF98A29B),
    Color(0xFFEAE7DF),

    // ---- Geri bildirimler ----
    Color(0xFF1F8A63),
    Color(0xFFC2872B),
    Color(0xFFC2463E),
    Color(0xFF2E6F8E),

    // koyu tema değil
    false,
)

/**
 * Only the surface and text group and the final flag differ from AhliLightColors, and here the
 * flag is true.
 */
val AhliDarkColors = AhliColorScheme(
    // Aynı marka renkleri
    Color(0xFF0B3D2C),
    Color(0xFF15694A),
    Color(0xFF1F8A63),
    Color(0xFFC2A15A),
    Color(0xFF9C7E3C),

    // ---- Koyu yüzeyler / metin ----
    Color(0xFF15271F),
    Color(0xFF2A2417),
    Color(0xFF0A0F0D),
    Color(0xFF131A16),
    Color(0xFF18221D),
    Color(0xFFF1F3EF),
    Color(0xFFA8B2AB),
    Color(0xFF6A736D),
    Color(0xFF243029),

    // ---- Geri bildirimler ----
    Color(0xFF1F8A63),
    Color(0xFFC2872B),
    Color(0xFFC2463E),
    Color(0xFF2E6F8E),

    // koyu tema
    true,
)

/** Kart gölgesi için sabit gölge. */
val ahliCardShadow: Shadow = Shadow(
    color = Color(0x0D000000),
    offset = Offset(0f, 6f),
    blurRadius = 16f,
)
