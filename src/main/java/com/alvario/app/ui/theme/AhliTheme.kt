package com.alvario.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Tasarım sistemine parmak ucundan erişim:
 *
 *   AhliTheme.colors.brandPrimary
 *
 * Material renk şemasına ek olarak markaya özel tüm token'lara verir.
 */
object AhliTheme {
    /**
     * Outside AhliTheme this falls back to the light scheme.
     */
    val colors: AhliColorScheme
        @Composable @ReadOnlyComposable get() = LocalAhliColors.current

    /** The AhliText scale as Material typography (see AhliTypography). */
    val typography: Typography
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography
}
