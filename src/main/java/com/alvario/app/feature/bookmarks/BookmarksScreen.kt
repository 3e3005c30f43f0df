/*
 * Shows the user's saved bookmarks as a scrolling list on the theme's canvas colour, fed by the
 * list that BookmarksViewModel exposes. A header item always comes first. Below it the screen
 * shows either an empty-state item or one card per bookmark. Each card shows a label for the
 * bookmark's kind, its title, an optional subtitle and a close icon. Tapping that icon passes the
 * bookmark back to the view model's remove method, and the list redraws once the exposed list
 * changes.
 */
package com.alvario.app.feature.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.data.Bookmark
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme

@Composable
fun BookmarksScreen(model: BookmarksViewModel = viewModel()) {
    val colors = AhliTheme.colors
    // Collection runs only while the lifecycle is at least STARTED, and each new list value
    // triggers recomposition, so a removal shows up without extra wiring.
    val bookmarks by model.bookmarks.collectAsStateWithLifecycle()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
    ) {
        item(content = ComposableSingletons.header)
        // Because the header is added before this check, an empty list still shows the header
        // above the empty state.
        if (bookmarks.isEmpty()) {
            item(content = ComposableSingletons.emptyState)
        } else {
            // Keys let the list keep each row's identity when one is removed from the middle. Two
            // bookmarks with the same key make LazyColumn throw.
            items(bookmarks, key = { it.key }) { bookmark ->
                BookmarkRow(
                    bookmark = bookmark,
                    onRemove = { model.remove(bookmark) },
                    modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                )
            }
        }
    }
}

@Composable
private fun BookmarkRow(
    bookmark: Bookmark,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AhliTheme.colors
    AhliCard(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text column all width left after the icon, so long titles wrap
            // or ellipsize instead of pushing the icon off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = kindLabel(bookmark.kind),
                    color = colors.brandPrimary,
                    style = AhliText.caption(11),
                )
                Text(
                    text = bookmark.title,
                    color = colors.textPrimary,
                    style = AhliText.body,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null, empty or whitespace-only subtitle adds no line, so the card has no blank
                // gap.
                if (!bookmark.subtitle.isNullOrBlank()) {
                    Text(
                        text = bookmark.subtitle,
                        color = colors.textSecondary,
                        style = AhliText.caption,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The click target is the 20dp icon itself, not the whole card, so tapping elsewhere
            // on the card does nothing.
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Sil",
                tint = colors.textTertiary,
                modifier = Modifier
                    .size(20.dp)
                    .clickableNoRipple(onRemove),
            )
        }
    }
}

/**
 * Any kind not listed, including an empty or unknown string such as "video", falls through to the
 * last label. For example, "dua" maps to "Dualar" and "video" maps to "Məqalələr".
 */
private fun kindLabel(kind: String): String = when (kind) {
    "ayah" -> "Qurani-Kərim"
    "dua" -> "Dualar"
    "hadith" -> "Hədislər"
    "book" -> "Kitablar"
    else -> "Məqalələr"
}
