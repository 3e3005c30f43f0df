/*
 * Turns the view model's state flow into a lazy list and picks one branch on each recomposition.
 * The branches are a loading placeholder, an error panel with retry, an empty list, or one card
 * per announcement. The retry calls model.load(), and its result comes back through the same state
 * flow. The private card composable only formats a single Announcement.
 */
package com.alvario.app.feature.announcements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.data.model.Announcement
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.util.TimeFormat

/**
 * Announcements list. Each announcement is a card with a date line, title and body.
 * Loading shows a placeholder; a load failure with no items shows an [AhliInfoState] that
 * retries the load.
 *
 * Uses [AnnouncementsViewModel] (MVVM).
 */
@Composable
fun AnnouncementsScreen(model: AnnouncementsViewModel = viewModel()) {
    val c = AhliTheme.colors
    // Collection follows the lifecycle, so state updates are only collected while the screen is at
    // least started.
    val state by model.state.collectAsStateWithLifecycle()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(c.canvas),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
    ) {
        // Spacing from spacedBy only goes between items, so this empty item adds one sm gap above
        // the first real row.
        item { }

        when {
            // Branches are checked in order. Loading or an error only replaces the list when there
            // are no items, so with loading=true and 3 items the else branch still shows the 3
            // cards.
            state.loading && state.items.isEmpty() -> item {
                AhliLoadingState(Modifier.padding(top = AhliSpacing.xxxl))
            }
            // If loading and error are both set with no items, the loading branch above wins.
            state.error != null && state.items.isEmpty() -> item {
                AhliInfoState(
                    icon = Icons.Filled.WifiOff,
                    title = "Xəta baş verdi",
                    message = "Məzmun yüklənmədi. Yenidən cəhd edin.",
                    modifier = Modifier.padding(top = AhliSpacing.xxl),
                    onAction = { model.load() },
                )
            }
            // With no items and no loading or error, only the leading gap renders. Otherwise cards
            // are keyed by id, and ids must be unique because lazy lists reject duplicate keys.
            state.items.isEmpty() -> item { }
            else -> items(state.items, key = { it.id }) { announcement ->
                AnnouncementCard(
                    announcement = announcement,
                    modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                )
            }
        }
    }
}

/**
 * One announcement card: an optional date caption (parsed from the ISO `createdAt`), the title,
 * and the body when it is not blank.
 */
@Composable
private fun AnnouncementCard(
    announcement: Announcement,
    modifier: Modifier = Modifier,
) {
    val c = AhliTheme.colors

    // The caller's padding comes first, so the card fills the width left after lg padding on each
    // side.
    AhliCard(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.xs)) {
            // A null createdAt skips the caption. The second ?.let also skips it whenever isoDate
            // yields null.
            announcement.createdAt?.let { TimeFormat.isoDate(it) }?.let { date ->
                Text(
                    text = date,
                    color = c.brandPrimary,
                    style = AhliText.caption(11),
                )
            }
            Text(
                text = announcement.title,
                color = c.textPrimary,
                style = AhliText.title3,
            )
            // A whitespace-only body such as "  " adds no row, which avoids an empty text line
            // with an extra xs gap.
            if (announcement.body.isNotBlank()) {
                Text(
                    text = announcement.body,
                    color = c.textSecondary,
                    style = AhliText.body,
                )
            }
        }
    }
}
