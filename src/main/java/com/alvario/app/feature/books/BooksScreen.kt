/*
 * Renders the books tab from two state flows on the view model: the book list and the current
 * search query. Both are collected with lifecycle awareness and drive a single lazy list: a
 * header, the search field, then either one no-results item or one card per book. Edits in the
 * search field go to model.setQuery, and the field always shows the query the model emits back.
 * Each card chooses between a progress bar with a percent and a plain page count, and a tap passes
 * the book's id to onOpenBook.
 */
package com.alvario.app.feature.books

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliSearchBar
import com.alvario.app.ui.components.clearFocusOnTap
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.util.AhliStrings

import kotlin.math.roundToInt

/**
 * Books tab: a header, a search field, then the book list (cards show a
 * reading-progress bar + percent once the book has been started). Tapping a
 * card calls [onOpenBook] with the book id.
 */
@Composable
fun BooksScreen(
    onOpenBook: (String) -> Unit,
    model: BooksViewModel = viewModel(),
) {
    val colors = AhliTheme.colors
    // Collection pauses while the lifecycle is below STARTED, and each new list emitted recomposes
    // the list below.
    val books by model.books.collectAsStateWithLifecycle()
    // The search bar is controlled by this value, so typed text only appears once setQuery leads
    // the flow to emit it back.
    val query by model.query.collectAsStateWithLifecycle()

    // spacedBy puts the sm gap between every item, including the header and the search bar. The
    // bottom content padding keeps the last card clear of the list's edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
            .clearFocusOnTap(),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
    ) {
        // The header content comes from BooksScreenSingletons, so it is passed in as a ready
        // lambda rather than built here.
        item(content = BooksScreenSingletons.header)

        item {
            AhliSearchBar(
                query = query,
                onQueryChange = model::setQuery,
                modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                placeholder = "Kitab axtar...",
            )
        }

        // An empty list swaps every card for one no-results item, while the header and search
        // field stay so the query can still be changed.
        if (books.isEmpty()) {
            item(content = BooksScreenSingletons.noResults)
        } else {
            // Keying by book id keeps each card's identity across reorders and filtering. Ids must
            // be unique within the list, because LazyColumn rejects duplicate keys.
            items(books, key = { it.book.id }) { ui ->
                BookCard(
                    entry = ui,
                    onClick = { onOpenBook(ui.book.id) },
                    modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                )
            }
        }
    }
}

/**
 * Brand-gradient book card with cover, title, reading progress (or page count),
 * and a chevron.
 */
@Composable
private fun BookCard(entry: BookProgressUi, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    // The whole card is the tap target for onClick.
    AhliCard(
        modifier = modifier
            .fillMaxWidth()
            .clickableNoRipple(onClick),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // cover
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(84.dp)
                    .clip(AhliCorner.xsShape)
                    .background(colors.primaryGradient),
                contentAlignment = Alignment.BottomStart,
            ) {
                // contentAlignment BottomStart puts this gold strip in the cover's lower-left
                // corner, inset by its padding.
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp, bottom = 10.dp)
                        .width(24.dp)
                        .height(3.dp)
                        .background(colors.brandGold),
                )
            }

            // weight(1f) gives the text column all width left between the cover and the chevron,
            // so a long title is cut to two lines with an ellipsis instead of pushing the chevron
            // out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = AhliSpacing.sm),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = entry.book.title,
                    style = AhliText.headline,
                    color = colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Both conditions must hold: a book marked started with fraction 0 still shows its
                // page count, not an empty bar.
                if (entry.started && entry.fraction > 0f) {
                    LinearProgressIndicator(
                        progress = { entry.fraction },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                        color = colors.brandPrimary,
                        trackColor = colors.border,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null contentDescription makes screen readers skip this icon; the
                        // percent text carries the meaning.
                        Icon(
                            imageVector = Icons.Filled.Bookmark,
                            contentDescription = null,
                            tint = colors.brandGold,
                            modifier = Modifier.size(11.dp),
                        )
                        // The fraction is scaled and rounded to a whole percent, for example 0.426
                        // gives 42.6, shown as 43. The two leading spaces separate the text from
                        // the bookmark icon.
                        Text(
                            text = "  " + AhliStrings.bookPercentRead((entry.fraction * 100).roundToInt()),
                            style = AhliText.caption(11),
                            color = colors.brandPrimary,
                        )
                    }
                } else {
                    Text(
                        text = AhliStrings.bookPages(entry.book.pageCount),
                        style = AhliText.caption(11),
                        color = colors.textTertiary,
                    )
                }
            }
            // The chevron is decorative only, with no description, and the card's own click
            // handles the tap.
            Icon(
                imageVector = Icons.Filled.ChevronRight,
                contentDescription = null,
                tint = colors.textTertiary,
            )
        }
    }
}
