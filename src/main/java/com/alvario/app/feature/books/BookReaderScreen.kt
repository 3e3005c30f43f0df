/*
 * Loads a book by id through BookReaderViewModel and shows a loading state, a not-found message,
 * or a scrolling list of PDF pages whose bitmaps the view model renders. The view model's state,
 * currentPage and bookmarked flows are collected with lifecycle awareness and drive the UI.
 * ReaderContent closes a loop: it scrolls the list to the saved page and reports the first visible
 * item back through onPageChanged. That report becomes currentPage, which feeds both the resume
 * banner and the controls. Slider seeks only scroll the list, so the page number changes through
 * that same report.
 */
package com.alvario.app.feature.books

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.util.AhliStrings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Native in-app PDF reader: pages are rendered to bitmaps on demand and shown
 * in a lazy column. On open, a transient banner shows the resumed page.
 */
@Composable
fun BookReaderScreen(bookId: String, viewModel: BookReaderViewModel = viewModel()) {
    val colors = AhliTheme.colors
    val state by viewModel.state.collectAsStateWithLifecycle()
    val currentPage by viewModel.currentPage.collectAsStateWithLifecycle()

    // Keyed on bookId, so a new id triggers load again on the same view model, while
    // recompositions with the same id do not.
    LaunchedEffect(bookId) { viewModel.load(bookId) }

    Box(Modifier.fillMaxSize().background(colors.canvas)) {
        // Loading is checked first, so a state with both loading and failed set shows the spinner.
        when {
            state.loading -> AhliLoadingState(Modifier.fillMaxSize().padding(top = AhliSpacing.xxxl))
            state.failed -> AhliInfoState(
                Icons.Filled.MenuBook, "PDF tapılmadı", "Bu kitab hələ paketlənməyib.",
                modifier = Modifier.statusBarsPadding().padding(top = AhliSpacing.xxxl),
            )
            else -> ReaderContent(state = state, currentPage = currentPage, model = viewModel)
        }

        // Top-end overlay — bookmark toggle.
        if (state.book != null && !state.loading && !state.failed) {
            // Collected inside the branch, so the bookmark flow is only observed while the overlay
            // is on screen.
            val bookmarked by viewModel.bookmarked.collectAsStateWithLifecycle()
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(AhliSpacing.md)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(colors.surface.copy(alpha = 0.92f))
                    .clickableNoRipple { viewModel.toggleBookmark() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                    contentDescription = "Seçilmiş",
                    modifier = Modifier.size(22.dp),
                    tint = colors.brandPrimary,
                )
            }
        }
    }
}

/**
 * Owns the LazyListState, which is the single place scroll position lives; resume, seeking and
 * page reporting all act on it.
 */
@Composable
private fun ReaderContent(state: BookReaderState, currentPage: Int, model: BookReaderViewModel) {
    val colors = AhliTheme.colors
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val pageCount = state.pageCount

    // Render width in px, clamped to 480..1240. Pages scale to container width either way.
    val config = LocalConfiguration.current
    val density = LocalDensity.current
    // Keyed only on screenWidthDp, so rotation recomputes it. Example: 411 dp at density 2.625
    // gives 1078.875, rounded to 1079 px; 320 dp at density 1.0 gives 320, raised to 480.
    val targetWidthPx = remember(config.screenWidthDp) {
        with(density) { config.screenWidthDp.dp.toPx() }.roundToInt().coerceIn(480, 1240)
    }

    // Resume: jump to the saved initial page.
    LaunchedEffect(state.initialPage) {
        // Page 0 is skipped because a fresh list already starts at item 0; a later change of
        // initialPage scrolls again.
        if (state.initialPage > 0) listState.scrollToItem(state.initialPage)
    }
    // Report the first visible page to the view model.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the index actually changes, so scrolling within one page
        // does not call onPageChanged repeatedly.
        snapshotFlow { listState.firstVisibleItemIndex }.collect { model.onPageChanged(it) }
    }

    // Transient jump banner — shown only when this session resumed mid-book.
    var showBanner by remember { mutableStateOf(state.initialPage > 0) }
    // Runs once per composition of ReaderContent, and the banner's initial value is read only once
    // as well, so a later initialPage change never re-shows it.
    LaunchedEffect(Unit) {
        if (state.initialPage > 0) {
            // After 2.8 seconds the flag drops and AnimatedVisibility animates the banner out
            // rather than removing it abruptly.
            delay(2800)
            showBanner = false
        }
    }

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            contentPadding = PaddingValues(
                start = AhliSpacing.md, end = AhliSpacing.md,
                top = AhliSpacing.md, bottom = 96.dp, // controls clearance
            ),
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
        ) {
            // Using the index as key keeps each page's produced bitmap tied to its page while the
            // list recomposes.
            items(pageCount, key = { it }) { index ->
                PdfPage(index = index, targetWidthPx = targetWidthPx, model = model)
            }
        }

        AnimatedVisibility(
            visible = showBanner,
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding()
                .padding(top = AhliSpacing.sm),
        ) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(AhliCorner.pill))
                    .background(colors.brandPrimary)
                    .padding(horizontal = AhliSpacing.md, vertical = AhliSpacing.xs),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AhliSpacing.xs),
            ) {
                Icon(Icons.Filled.Bookmark, null, Modifier.size(13.dp), tint = colors.brandGold)
                // currentPage is zero-based, hence the +1; the text tracks live scrolling while
                // the banner is still visible.
                Text(AhliStrings.bookResume(currentPage + 1), style = AhliText.caption, color = Color.White)
            }
        }

        // The seek coroutine runs in the composition's scope and only scrolls; the displayed page
        // updates once snapshotFlow reports the new first visible item.
        ReaderControls(
            page = currentPage,
            pageCount = pageCount,
            onSeek = { scope.launch { listState.scrollToItem(it) } },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = AhliSpacing.lg, vertical = AhliSpacing.sm),
        )
    }
}

/** One page: bitmap rendered on demand, on an A4-ish placeholder until it is ready. */
@Composable
private fun PdfPage(index: Int, targetWidthPx: Int, model: BookReaderViewModel) {
    val colors = AhliTheme.colors
    // While renderPage suspends, the value stays null and the placeholder shows. If index or width
    // changes, the old render is cancelled, and the previous bitmap remains until the new one is
    // assigned. A null result leaves the spinner in place. When an item scrolls out of the list
    // its state is dropped, so coming back renders the page again.
    val bitmap by produceState<Bitmap?>(null, index, targetWidthPx) {
        value = model.renderPage(index, targetWidthPx)
    }
    // With no bitmap the box takes its height from the aspect ratio; once the image is present,
    // height comes from the image scaled to full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AhliCorner.xs))
            .background(Color.White)
            .then(
                if (bitmap == null) Modifier.aspectRatio(PAGE_ASPECT) // A4 portrait placeholder
                else Modifier,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Copied to a local because a delegated property cannot be smart-cast to non-null.
        val bmp = bitmap
        if (bmp != null) {
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "Səhifə ${index + 1}",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        } else {
            CircularProgressIndicator(Modifier.size(24.dp), color = colors.brandPrimary)
        }
    }
}

/**
 * Stateless: it shows the page and percentage it is given and reports slider moves through onSeek
 * without changing any state itself.
 */
@Composable
private fun ReaderControls(
    page: Int,
    pageCount: Int,
    onSeek: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AhliTheme.colors
    // Example: page 4 (zero-based) of 10 gives 5/10 = 0.5, shown as 50%; a single-page book gives
    // 0f and shows 0%.
    val progress by remember(page, pageCount) {
        derivedStateOf { if (pageCount > 1) (page + 1).toFloat() / pageCount else 0f }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(AhliCorner.lgShape)
            .background(colors.surface)
            .padding(horizontal = AhliSpacing.md, vertical = AhliSpacing.sm),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.xxs),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The count is held at 1 or more so an empty document never shows a total of zero.
            Text(
                text = AhliStrings.bookPageOf(page + 1, pageCount.coerceAtLeast(1)),
                style = AhliText.caption,
                color = colors.textSecondary,
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = "${(progress * 100).roundToInt()}%",
                style = AhliText.caption,
                color = colors.brandPrimary,
            )
        }
        // Hidden for fewer than two pages, since the range 0..0 would leave nothing to drag.
        if (pageCount > 1) {
            // The steps value yields one stop per page. For 10 pages the range 0..9 gets 8 inner
            // steps plus both ends, 10 positions in all. Values are rounded and clamped before
            // seeking. The thumb follows page, so it settles only after the scroll is reported
            // back.
            Slider(
                value = page.toFloat(),
                onValueChange = { onSeek(it.roundToInt().coerceIn(0, pageCount - 1)) },
                valueRange = 0f..(pageCount - 1).toFloat(),
                steps = (pageCount - 2).coerceAtLeast(0),
                colors = SliderDefaults.colors(
                    thumbColor = colors.brandPrimary,
                    activeTrackColor = colors.brandPrimary,
                    inactiveTrackColor = colors.border,
                ),
            )
        }
    }
}

/**
 * The placeholder height is width divided by this. Example: a 400 px wide page reserves about 566
 * px before its bitmap arrives.
 */
private const val PAGE_ASPECT = 0.707f // A4 portrait width/height
