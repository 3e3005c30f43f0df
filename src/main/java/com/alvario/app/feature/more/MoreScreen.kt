/*
 * Shows a scrollable menu screen that lays a fixed list of destinations out as a two-column grid
 * of tiles under a header. Each entry in the private list pairs a route string with a title,
 * subtitle and icon. MoreScreen renders one tile per entry and, on click, passes that entry's
 * route to the caller's onNavigate callback, leaving the actual navigation to the caller.
 */
package com.alvario.app.feature.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Adjust
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.HistoryEdu
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.SectionTile
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliTheme

/**
 * List order sets grid order, with entries filling rows left to right and then top to bottom; the
 * first field of each entry is the exact string handed to onNavigate, so changing it changes the
 * destination the caller receives.
 */
private val items = listOf(
    MoreItem("quran", "Qurani-Kərim", "114 surə", Icons.AutoMirrored.Filled.MenuBook),
    MoreItem("dualar", "Dualar", "Gündəlik dualar", Icons.Filled.VolunteerActivism),
    MoreItem("hedisler", "Hədislər", "Rəvayətlər", Icons.Filled.HistoryEdu),
    MoreItem("meqale", "Məqalələr", "Yazılar", Icons.AutoMirrored.Filled.Article),
    MoreItem("ehli-beyt", "Əhli-Beyt", "Əhli-Beyt", Icons.Filled.Stars),
    MoreItem("exlaq", "Əxlaq", "Əxlaq", Icons.Filled.Favorite),
    MoreItem("seirler", "Şeirlər", "Şeirlər", Icons.Filled.MusicNote),
    MoreItem("tasbih", "Təsbeh", "Zikr sayğacı", Icons.Filled.Adjust),
    MoreItem("announcements", "Elanlar", "Elanlar", Icons.Filled.Campaign),
    MoreItem("islamic-rules", "İslam Hökmləri", "Hökmlər", Icons.Filled.Gavel),
    MoreItem("bookmarks", "Əlfəcinlər", "Saxlanılanlar", Icons.Filled.Bookmark),
    MoreItem("settings", "Tənzimləmələr", "Tənzimləmələr", Icons.Filled.Settings),
)

@Composable
fun MoreScreen(onNavigate: (String) -> Unit) {
    // The whole screen, header included, scrolls as one non-lazy column, so every tile is composed
    // at once, and rememberScrollState keeps the scroll offset across recompositions.
    Column(
        Modifier
            .fillMaxSize()
            .background(AhliTheme.colors.canvas)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
    ) {
        AhliHeader(title = "Daha çox")
        Column(
            modifier = Modifier.padding(horizontal = AhliSpacing.lg),
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
        ) {
            // Two tiles per row; a lone last tile is balanced with an empty spacer
            items.chunked(2).forEach { pair ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tile takes weight 1f, so the Row's width is split equally between the
                    // tiles; with the twelve entries above, chunked(2) yields six rows of two.
                    pair.forEach { item ->
                        SectionTile(
                            title = item.title,
                            subtitle = item.subtitle,
                            icon = item.icon,
                            onClick = { onNavigate(item.route) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // For an odd count, say thirteen entries, the last pair holds one tile, and
                    // this weighted spacer keeps that tile at half width instead of letting it
                    // stretch across the row.
                    if (pair.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
        // Padding on an empty Spacer gives it lg on every side, adding 2×lg of trailing space
        // below the grid on top of the column's lg gap.
        Spacer(Modifier.padding(AhliSpacing.lg))
    }
}
