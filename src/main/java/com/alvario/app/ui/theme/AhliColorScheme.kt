/*
 * Holds one theme's colour tokens and builds its three gradient brushes once, at construction, so
 * every screen that reads the scheme shares the same Brush objects.
 */
package com.alvario.app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Brand, surface/text and feedback colour tokens, in the order Color.kt passes them, plus the
 * gradients the screens draw with, built from those colours.
 */
@Immutable
class AhliColorScheme(
    val brandPrimary: Color,
    val accent: Color,
    val brandPrimaryMint: Color,
    val brandGold: Color,
    val brandGoldDeep: Color,
    val brandTint: Color,
    val surfaceMuted: Color,
    val canvas: Color,
    val surface: Color,
    val surfaceElevated: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val border: Color,
    val success: Color,
    val warning: Color,
    val danger: Color,
    val info: Color,
    val isDark: Boolean,
) {
    /**
     * Runs from brandPrimary to accent, from the top-left to the bottom-right of the drawn area,
     * which are Compose's default ends for a linear gradient.
     */
    val primaryGradient: Brush = Brush.linearGradient(listOf(brandPrimary, accent))
    val goldGradient: Brush = Brush.verticalGradient(listOf(brandGold, brandGoldDeep))
    /** Always dark, so white text stays readable on it in both themes. */
    val nightGradient: Brush =
        Brush.verticalGradient(listOf(if (isDark) canvas else textPrimary, brandPrimary))
}
