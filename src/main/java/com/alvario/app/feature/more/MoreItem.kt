/*
 * Immutable record of a route, title, subtitle and icon, compared by all four fields.
 */
package com.alvario.app.feature.more

import androidx.compose.ui.graphics.vector.ImageVector

internal data class MoreItem(
    val route: String,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
)
