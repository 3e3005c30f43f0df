package com.alvario.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Renklere ve markaya özel tokenlara erişim için composition local. */
val LocalAhliColors = staticCompositionLocalOf { AhliLightColors }

/**
 * Ehli Davet temasının kökü. Tüm Compose hiyerarşisini sarmalamak için
 * bunu en üst composable olarak kullan.
 *
 * Sistem koyuya dönerse otomatik olarak karanlık renklere geçer.
 */
@Composable
fun AhliTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Both Material schemes are built from this one choice, so custom tokens and Material colors
    // always switch together. Dark uses the mint brand color as primary with textPrimary on it,
    // while light pairs brandPrimary with white.
    val colors = if (darkTheme) AhliDarkColors else AhliLightColors

    // Material 3'e bağla.
    val materialScheme = if (darkTheme) darkColorScheme(
        primary = colors.brandPrimaryMint, onPrimary = colors.textPrimary,
        secondary = colors.brandGold, background = colors.canvas, onBackground = colors.textPrimary,
        surface = colors.surface, onSurface = colors.textPrimary,
        surfaceVariant = colors.surfaceElevated, error = colors.danger, outline = colors.border,
    ) else lightColorScheme(
        primary = colors.brandPrimary, onPrimary = Color.White,
        secondary = colors.brandGold, background = colors.canvas, onBackground = colors.textPrimary,
        surface = colors.surface, onSurface = colors.textPrimary,
        surfaceVariant = colors.brandTint, error = colors.danger, outline = colors.border,
    )

    // A static local recomposes the whole content on change, which happens only when the theme
    // flips.
    CompositionLocalProvider(LocalAhliColors provides colors) {
        // Material components get the same AhliText scale through AhliTypography.
        MaterialTheme(colorScheme = materialScheme, typography = AhliTypography, content = content)
    }
}
