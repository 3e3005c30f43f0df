/*
 * Renders one surah as a single scrolling list: a header, then either a spinner or a title card,
 * an optional opening line and one card per ayah. The screen composable collects the view model's
 * state and asks it to load whenever the surah number changes. The list then branches on that
 * state. SurahTitleCard and AyahCard only read the Surah or Ayah passed in, so data flows one way,
 * from the view model's state into the list.
 */
package com.alvario.app.feature.quran

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.data.model.Ayah
import com.alvario.app.data.model.Surah
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.CopyButton
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme

/** Surənin oxunma ekranı: başlıq, Bismillah və ayələr. */
@Composable
fun SurahReaderScreen(number: Int, model: SurahReaderViewModel = viewModel()) {
    val c = AhliTheme.colors
    // Each new state emission recomposes the list, and collection pauses while the lifecycle is
    // below STARTED.
    val state by model.state.collectAsStateWithLifecycle()
    // Keyed on number, so load runs when the screen enters composition and again only when the
    // number changes, not on every recomposition.
    LaunchedEffect(number) { model.load(number) }

    LazyColumn(
        Modifier.fillMaxSize().background(c.canvas),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.md),
    ) {
        // The header is always shown; while surah is null it falls back to the fixed title with no
        // subtitle.
        item {
            AhliHeader(
                title = state.surah?.name ?: "Qurani-Kərim",
                subtitle = state.surah?.let { "${it.revelationType} · ${it.ayahCount} ayə" },
            )
        }

        // A local copy is needed because a property read like state.surah cannot be smart-cast,
        // while this val can be used as non-null inside the branch below.
        val surah = state.surah
        // Loading is checked first, so the spinner wins even if a surah is already present; when
        // neither case holds, only the header remains.
        when {
            state.loading -> item {
                Box(Modifier.fillMaxWidth().padding(56.dp), Alignment.Center) { CircularProgressIndicator() }
            }
            surah != null -> {
                item { SurahTitleCard(surah, Modifier.padding(horizontal = AhliSpacing.lg, vertical = AhliSpacing.xs)) }
                // Bismillah — Tövbə və Fatihə istisna olmaqla.
                if (surah.number != 9 && surah.number != 1) {
                    item {
                        Text(
                            "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650",
                            modifier = Modifier.fillMaxWidth().padding(horizontal = AhliSpacing.lg, vertical = AhliSpacing.xs),
                            style = AhliText.arabic(24),
                            color = c.brandPrimary,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Stable keys keep each card's identity across reloads, and LazyColumn requires
                // them to be unique, so two ayahs with the same id would fail at layout.
                items(state.ayahs, key = { it.id }) { ayah ->
                    AyahCard(ayah, Modifier.padding(horizontal = AhliSpacing.lg))
                }
            }
        }
    }
}

@Composable
private fun SurahTitleCard(surah: Surah, modifier: Modifier = Modifier) {
    val c = AhliTheme.colors
    AhliCard(modifier.fillMaxWidth()) {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.xxs),
        ) {
            Text(surah.arabicName, style = AhliText.arabic(30), color = c.textPrimary)
            Text(surah.name, style = AhliText.title2, color = c.textPrimary)
            // This builds the same text as the header subtitle, for example "Medinan · 286 ayə"
            // for a surah with those values.
            Text(
                "${surah.revelationType} · ${surah.ayahCount} ayə",
                style = AhliText.caption,
                color = c.textSecondary,
            )
        }
    }
}

/** Bir ayə kartı: nömrə + Copy, sonra Ərəbcə → transliterasiya → tərcümə. */
@Composable
private fun AyahCard(ayah: Ayah, modifier: Modifier = Modifier) {
    val c = AhliTheme.colors
    AhliCard(modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 30 dp pill-shaped badge with the brand colour at 12% alpha holds the ayah
                // number.
                Box(
                    Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(AhliCorner.pill))
                        .background(c.brandPrimary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        ayah.number.toString(),
                        style = AhliText.caption(12),
                        color = c.brandPrimary,
                    )
                }
                // The weighted spacer takes all free width, pushing the copy button to the row's
                // end. Blank parts are dropped before joining the copied text, so both present
                // gives the Arabic, a blank line, then the translation, while one present gives
                // just that part.
                Spacer(Modifier.weight(1f))
                // Bir tık: ayənin Ərəbcəsi + tərcüməsi buferə.
                CopyButton(
                    text = listOfNotNull(
                        ayah.arabic.takeIf { it.isNotBlank() },
                        ayah.translation.takeIf { it.isNotBlank() },
                    ).joinToString("\n\n"),
                    size = 20.dp,
                )
            }
            // fillMaxWidth gives the text the full card width so the end alignment has room to
            // take effect.
            Text(
                ayah.arabic,
                style = AhliText.arabic(26),
                color = c.textPrimary,
                textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth(),
            )
            // A null or blank transliteration skips the line entirely, and the isNullOrBlank check
            // also lets the compiler treat the value as non-null below.
            if (!ayah.transliteration.isNullOrBlank()) {
                Text(
                    ayah.transliteration,
                    style = AhliText.callout.copy(fontStyle = FontStyle.Italic),
                    color = c.textTertiary,
                )
            }
            HorizontalDivider(color = c.border)
            // Unlike the copied text, the translation is always drawn here, even when blank.
            Text(ayah.translation, style = AhliText.body(16), color = c.textSecondary)
        }
    }
}
