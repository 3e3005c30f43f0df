/*
 * Immutable record of a route, title, subtitle and icon, compared by all four fields.
 */
package com.alvario.app.feature.home

import androidx.compose.ui.graphics.vector.ImageVector

internal data class HomeSection(
    val route: String,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
)
