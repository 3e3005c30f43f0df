/*
 * Holds three fixed composable lambdas in one object, so each is built once and the same instance
 * is returned on every access. The lambdas are a header icon, a loading row and an empty-list row
 * for a lazy list.
 */
package com.alvario.app.feature.content

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.theme.AhliSpacing

internal object ComposableSingletonsContentListScreen {
/**
 * The null content description marks the white 24 dp icon as decorative, so accessibility services
 * skip it.
 */
internal val headerIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.MenuBook, null, Modifier.size(24.dp), Color.White)
}

/**
 * The LazyItemScope receiver means this lambda can only run as the content of a lazy list item.
 */
internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    AhliLoadingState(Modifier.padding(top = AhliSpacing.xxxl))
}

/**
 * The title and message are fixed Azerbaijani strings written inline, not taken from string
 * resources.
 */
internal val emptyState: @Composable LazyItemScope.() -> Unit = {
    AhliInfoState(Icons.Filled.SearchOff, "Məzmun tapılmadı", "Bu bölmədə hələ məzmun yoxdur.", Modifier.padding(top = AhliSpacing.xxl))
}
}
