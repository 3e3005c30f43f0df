/*
 * Holds fixed composable lambdas for the bookmarks list: a header row with a bookmark icon and an
 * empty-state message. Because they are object properties, each lambda is created once and the
 * same instance is handed out on every composition.
 */
package com.alvario.app.feature.bookmarks

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.theme.AhliSpacing

internal object ComposableSingletons {
    /**
     * The icon is decorative, so it has no content description, and it is passed to the header as
     * its trailing slot.
     */
    val headerIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Bookmark, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.White)
    }
    /**
     * This is typed as a LazyItemScope extension, as emptyState is, so it can be passed straight
     * to a lazy list item.
     */
    val header: @Composable LazyItemScope.() -> Unit = {
        AhliHeader(
            title = "Əlfəcinlər",
            subtitle = "Saxladıqların",
            trailing = headerIcon
        )
    }
    val emptyState: @Composable LazyItemScope.() -> Unit = {
        AhliInfoState(
            icon = Icons.Filled.BookmarkBorder,
            title = "Məzmun tapılmadı",
            message = "Hələ heç nə saxlamamısınız.",
            modifier = Modifier.padding(top = AhliSpacing.xxl)
        )
    }
}
