/*
 * Shows a searchable, category-filtered list of content for one kind, backed by a view model whose
 * state supplies rows, categories, a loading flag and an error. The screen starts the view model
 * for the current kind, then filters the rows locally by the search text and the chosen category
 * without asking the view model again. It shows a header, a search bar and an optional chip strip,
 * then one status item or the filtered rows. Tapping a row passes its id to the caller, and the
 * error item's action calls the view model's retry.
 */
package com.alvario.app.feature.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliCategoryStrip
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.components.AhliSearchBar
import com.alvario.app.ui.components.clearFocusOnTap
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.util.AhliStrings

import java.util.Locale

/**
 * The browsable list for a [ContentKind]: large title + count, inline search + category chips,
 * a tappable row, skeleton while loading and a Retry on failure.
 */
@Composable
fun ContentListScreen(
    kind: ContentKind,
    onOpenDetail: (String) -> Unit,
    viewModel: ContentListViewModel = viewModel(),
) {
    val colors = AhliTheme.colors
    // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, and
    // resumes with the latest state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Search text and category exist only in this composition, so they reset whenever the screen
    // leaves composition.
    var query by remember { mutableStateOf("") }
    var category by remember { mutableStateOf<String?>(null) }

    // Keyed on kind, so the effect runs once on entry and again only when kind changes, cancelling
    // the previous run.
    LaunchedEffect(kind) { viewModel.start(kind) }

    // Case-insensitive search over the rows of the selected category.
    val list = remember(query, category, state.rows) {
        // Trimming and root-locale lowercasing make a query of "  Dua " match a row whose search
        // text contains "dua"; a blank query becomes empty and disables the search test.
        val needle = query.trim().lowercase(Locale.ROOT)
        // A row is kept only when both tests pass; a null category lets every category through.
        state.rows.filter { r ->
            val matchesCategory = category == null || r.category == category
            val matchesSearch =
                needle.isEmpty() || r.searchText.lowercase(Locale.ROOT).contains(needle)
            matchesCategory && matchesSearch
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(colors.canvas).clearFocusOnTap(),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
    ) {
        item {
            // The count comes from all loaded rows, not the filtered list, so it does not change
            // while searching or picking a chip.
            AhliHeader(title = kind.title, subtitle = AhliStrings.contentCount(state.rows.size), trailing = ComposableSingletonsContentListScreen.headerIcon)
        }
        item {
            AhliSearchBar(
                query = query,
                onQueryChange = { query = it },
                modifier = Modifier.padding(horizontal = AhliSpacing.lg).padding(top = AhliSpacing.sm),
            )
        }
        // The chip strip is left out entirely when the state has no categories.
        if (state.categories.isNotEmpty()) {
            item {
                AhliCategoryStrip(
                    categories = state.categories,
                    selected = category,
                    onSelect = { category = it },
                )
            }
        }

        when {
            // The branches are checked in order. The skeleton and the error item appear only while
            // no rows are loaded, so a reload or a failure with rows already present still shows
            // those rows.
            state.loading && state.rows.isEmpty() -> item(content = ComposableSingletonsContentListScreen.loadingItem)
            state.error != null && state.rows.isEmpty() -> item {
                AhliInfoState(
                    icon = Icons.Filled.WifiOff,
                    title = "Xəta baş verdi",
                    message = "Məzmun yüklənmədi. Yenidən cəhd edin.",
                    modifier = Modifier.padding(top = AhliSpacing.xxl),
                    onAction = { viewModel.retry() },
                )
            }
            // This is reached when filtering removes every row, or when nothing is loaded and the
            // screen is neither loading nor showing an error.
            list.isEmpty() -> item(content = ComposableSingletonsContentListScreen.emptyState)
            else -> {
                // Keys tie each item to its row id across filter changes; Compose's lazy list
                // throws if two rows share an id.
                items(list, key = { it.id }) { row ->
                    ContentRow(
                        row = row,
                        isArticle = kind.isArticle,
                        onClick = { onOpenDetail(row.id) },
                        modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                    )
                }
            }
        }
    }
}

/** A single tappable content card: badge chips, title, optional description and Arabic line. */
@Composable
private fun ContentRow(
    row: ContentRowUi,
    isArticle: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AhliTheme.colors
    AhliCard(modifier = modifier.fillMaxWidth().clickableNoRipple(onClick)) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.xs)) {
            // The badge line is built only when at least one of the two badges is present.
            if (row.badge != null || row.badgeTrailing != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    row.badge?.let { badge ->
                        Text(
                            text = badge.replaceFirstChar { it.uppercase() },
                            style = AhliText.caption(11),
                            color = colors.brandPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .clip(RoundedCornerShape(AhliCorner.pill))
                                .background(colors.brandPrimary.copy(alpha = 0.1f))
                                .padding(horizontal = AhliSpacing.xs, vertical = 2.dp),
                        )
                    }
                    // The weighted spacer pushes the trailing badge to the end of the line even
                    // when there is no leading badge.
                    Spacer(Modifier.weight(1f))
                    row.badgeTrailing?.let {
                        Text(
                            it,
                            style = AhliText.caption(11),
                            color = colors.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Articles use the larger title style capped at two lines; other kinds use body text
            // capped at three.
            Text(
                text = row.title,
                style = if (isArticle) AhliText.title3 else AhliText.body,
                color = colors.textPrimary,
                maxLines = if (isArticle) 2 else 3,
                overflow = TextOverflow.Ellipsis,
            )
            row.body?.let {
                Text(
                    it,
                    style = AhliText.body(14),
                    color = colors.textSecondary,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            row.arabic?.let {
                // Full width gives the end alignment room to push the Arabic line to the far edge,
                // and a single line with an ellipsis keeps long verses from growing the card.
                Text(
                    it,
                    style = AhliText.arabic(20),
                    color = colors.textSecondary,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
