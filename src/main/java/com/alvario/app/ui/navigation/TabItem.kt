package com.alvario.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/** Alt naviqasiya sekmələri. */
data class TabItem(
    val route: String?,
    val label: String,
    val iconSelected: ImageVector,
    val iconUnselected: ImageVector = iconSelected,
)
