package com.alvario.app.ui.theme

import androidx.compose.material3.Typography

// Material 3 Typography'si için AhliText eşlemesi.
val AhliTypography = Typography(
    displayLarge  = AhliText.display,
    headlineLarge = AhliText.title1,
    headlineMedium = AhliText.title2,
    titleLarge    = AhliText.title3,
    titleMedium   = AhliText.headline,
    bodyLarge     = AhliText.body,
    bodyMedium    = AhliText.callout,
    bodySmall     = AhliText.caption,
    labelLarge    = AhliText.headline,
    labelMedium   = AhliText.eyebrow,
    labelSmall    = AhliText.caption,
)
