/*
 * Shows a searchable list of surahs and reports a tapped surah's number to the caller.
 * QuranListScreen collects the surah list and a loading flag from QuranListViewModel, filters the
 * list locally against a search query held in composition state, and renders each match through
 * SurahRow. The header, search bar, optional loading indicator and rows all sit in one LazyColumn,
 * so the header and search bar scroll with the list. Nothing here changes the view model's data;
 * search only narrows what is displayed.
 */
package com.alvario.app.feature.quran

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.data.model.Surah
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.components.AhliSearchBar
import com.alvario.app.ui.components.clearFocusOnTap
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.ui.theme.AhliText

@Composable
fun QuranListScreen(
    onOpenSurah: (Int) -> Unit,
    model: QuranListViewModel = viewModel(),
) {
    val colors = AhliTheme.colors
    // Lifecycle-aware collection pauses while the screen is below the started state, so the list
    // and flag stay at their last values until collection resumes.
    val surahs by model.surahs.collectAsStateWithLifecycle()
    val loading by model.loading.collectAsStateWithLifecycle()
    // Held with remember, not rememberSaveable, so the query is lost when the screen leaves
    // composition or the activity is recreated.
    var query by remember { mutableStateOf("") }
    // Recomputed only when the query or the surah list changes, not on every recomposition.
    // Matching is a case-insensitive substring test against name, translation or number, so a
    // query of " 1 " trims to "1" and matches surahs 1, 10 and 114, among others. A blank query
    // returns the whole list unchanged.
    val filtered = remember(query, surahs) {
        val q = query.trim().lowercase()
        if (q.isEmpty()) surahs else surahs.filter {
            it.name.lowercase().contains(q) ||
                it.translation.lowercase().contains(q) ||
                it.number.toString().contains(q)
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
            .clearFocusOnTap(),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.xs),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
    ) {
        item {
            AhliHeader(
                title = "Qurani-Kərim",
                subtitle = "${surahs.size} surə",
                trailing = ComposableSingletonsQuranListScreen.headerIcon,
            )
        }
        item {
            AhliSearchBar(
                query = query,
                onQueryChange = { query = it },
                modifier = Modifier
                    .padding(horizontal = AhliSpacing.lg)
                    .padding(top = AhliSpacing.sm, bottom = AhliSpacing.xs),
            )
        }
        // The indicator appears only before any surahs have arrived, so a reload with existing
        // data keeps the current rows visible instead of a spinner.
        if (loading && surahs.isEmpty()) {
            item { AhliLoadingState(Modifier.padding(top = AhliSpacing.xxxl)) }
        }
        // Keying by number keeps each row's identity stable as filtering adds and removes rows.
        // Surah numbers must be unique, because LazyColumn rejects duplicate keys.
        items(filtered, key = { it.number }) { surah ->
            SurahRow(
                surah = surah,
                onClick = { onOpenSurah(surah.number) },
                modifier = Modifier.padding(horizontal = AhliSpacing.lg),
            )
        }
    }
}

/**
 * Builds one tappable card row: a numbered badge, then the name and details, then the Arabic name
 * at the trailing end.
 */
@Composable
private fun SurahRow(
    surah: Surah,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AhliTheme.colors
    AhliCard(modifier = modifier.clickableNoRipple(onClick)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Number badge.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(AhliCorner.xsShape)
                    .background(colors.primaryGradient),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = surah.number.toString(),
                    style = AhliText.headline,
                    color = Color.White,
                )
            }
            // weight(1f) lets this column take all the width the badge and Arabic name leave,
            // which keeps the Arabic name at the end. A long name is cut to one ellipsized line so
            // the row height stays fixed.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = AhliSpacing.sm),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = surah.name,
                    style = AhliText.headline,
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Combines revelation type and ayah count into one caption line.
                Text(
                    text = "${surah.revelationType} · ${surah.ayahCount} ayə",
                    style = AhliText.caption(12),
                    color = colors.textSecondary,
                )
            }
            // Drawn at its natural width, so a long Arabic name narrows the weighted column rather
            // than wrapping.
            Text(
                text = surah.arabicName,
                style = AhliText.arabic(20),
                color = colors.brandPrimary,
            )
        }
    }
}
