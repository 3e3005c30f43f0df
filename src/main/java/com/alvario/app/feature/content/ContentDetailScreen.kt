/*
 * Shows one dua, hadith or article in a scrolling column. It asks the view model to load the item
 * whenever kind or id changes, and shows a loading indicator until the state says loading is done.
 * The header holds a copy button and a bookmark toggle. The copy text is built from the same state
 * content that the body renders. The body picks a private renderer by the content's subtype; a
 * null content after loading shows a placeholder message instead. Bookmark status comes from its
 * own flow, separate from the content state.
 */
package com.alvario.app.feature.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.data.model.Article
import com.alvario.app.data.model.Dua
import com.alvario.app.data.model.Hadith
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.components.CopyButton
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme

/**
 * Okunabilir mutala'a ekranı + İmlere kaydetme.
 */
@Composable
fun ContentDetailScreen(
    kind: ContentKind,
    id: String,
    viewModel: ContentDetailViewModel = viewModel(),
) {
    val colors = AhliTheme.colors
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val bookmarked by viewModel.isBookmarked.collectAsStateWithLifecycle()
    // Keyed on both kind and id, so a change to either restarts the effect and reloads. With a
    // constant key, the first item loaded would stay on screen when the arguments change.
    LaunchedEffect(kind, id) { viewModel.load(kind, id) }

    Column(
        modifier = Modifier.fillMaxSize().background(colors.canvas).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
    ) {
        AhliHeader(title = kind.title) {
            // Worked example: a dua with arabic "A", null transliteration and translation "T"
            // gives "A\n\nT". Null content gives an empty string.
            val shareText = copyTextFor(state.content)
            Row(
                horizontalArrangement = Arrangement.spacedBy(AhliSpacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Blank text hides the button. This covers null content and also content whose
                // copied fields are all blank, since joining an empty list yields "".
                if (shareText.isNotBlank()) {
                    CopyButton(text = shareText, tint = Color.White, size = 24.dp)
                }
                // The icon and its description follow the bookmarked flow, not the content state.
                // A tap calls toggleBookmark with the kind and shows no ripple.
                Icon(
                    imageVector = if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                    contentDescription = if (bookmarked) "Saxlanıldı" else "Saxla",
                    modifier = Modifier
                        .size(26.dp)
                        .clickableNoRipple { viewModel.toggleBookmark(kind) },
                    tint = Color.White,
                )
            }
        }

        // Loading is checked before content, so no content is drawn while loading is true.
        if (state.loading) {
            AhliLoadingState(Modifier.padding(top = AhliSpacing.xxxl))
        } else {
            // Each renderer gets the same horizontal padding. Only the dua and hadith renderers
            // wrap everything in a card.
            when (val c = state.content) {
                is DetailContent.DuaDetail ->
                    DuaDetail(c.dua, Modifier.padding(horizontal = AhliSpacing.lg))
                is DetailContent.HadithDetail ->
                    HadithDetail(c.hadith, Modifier.padding(horizontal = AhliSpacing.lg))
                is DetailContent.ArticleDetail ->
                    ArticleDetail(c.article, Modifier.padding(horizontal = AhliSpacing.lg))
                // Reached when loading has finished but there is no content to render.
                null -> Text("Bu bölmədə hələ məzmun yoxdur.", modifier = Modifier.padding(AhliSpacing.lg),
                    color = colors.textSecondary, style = AhliText.body)
            }
        }

        // Leaves empty space after the last item at the bottom of the scroll.
        Spacer(Modifier.size(AhliSpacing.xxl))
    }
}

/** "Kopyala" düğmesinin kopyalayacağı metin; boş alanlar atlanır. */
private fun copyTextFor(content: DetailContent?): String = when (content) {
    is DetailContent.DuaDetail ->
        listOfNotNull(
            content.dua.arabic.takeIf { it.isNotBlank() },
            content.dua.transliteration?.takeIf { it.isNotBlank() },
            content.dua.translation.takeIf { it.isNotBlank() },
        ).joinToString("\n\n")
    is DetailContent.HadithDetail ->
        listOfNotNull(
            content.hadith.arabic.takeIf { it.isNotBlank() },
            content.hadith.translation.takeIf { it.isNotBlank() },
            content.hadith.source.takeIf { it.isNotBlank() },
        ).joinToString("\n\n")
    is DetailContent.ArticleDetail ->
        listOfNotNull(
            content.article.title.takeIf { it.isNotBlank() },
            content.article.author?.takeIf { it.isNotBlank() }?.let { "✍ $it" },
            content.article.content.takeIf { it.isNotBlank() },
        ).joinToString("\n\n")
    // The header treats this empty result as "no copy button".
    null -> ""
}

/**
 * Draws the Arabic text, an optional transliteration, a divider, the translation and an optional
 * category. The translation and divider are drawn even when the translation is blank.
 */
@Composable
private fun DuaDetail(dua: Dua, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    AhliCard(modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm), horizontalAlignment = Alignment.Start) {
            // TextAlign.End only takes effect because the Text fills the width; a wrap-content
            // Text would have no room to align within.
            Text(dua.arabic, color = colors.textPrimary, style = AhliText.arabic(28),
                textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            // Transliteration is skipped when null or blank, matching how copyTextFor drops it.
            dua.transliteration?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = colors.textSecondary, style = AhliText.body.copy(fontStyle = FontStyle.Italic))
            }
            HorizontalDivider(color = colors.border)
            Text(dua.translation, color = colors.textPrimary, style = AhliText.body)
            dua.category?.takeIf { it.isNotBlank() }?.let {
                // Only the first character is uppercased and the rest is kept, so "morning dua"
                // becomes "Morning dua".
                val label = it.replaceFirstChar { c -> c.uppercase() }
                Text(label, color = colors.brandPrimary, style = AhliText.caption)
            }
        }
    }
}

/**
 * Unlike the dua card, the divider is tied to the Arabic text. A hadith with blank Arabic shows no
 * divider and goes straight from the source to the translation.
 */
@Composable
private fun HadithDetail(hadith: Hadith, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    AhliCard(modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm), horizontalAlignment = Alignment.Start) {
            // The source is shown above the text as a headline, but in the copy text it comes
            // last.
            if (hadith.source.isNotBlank()) {
                Text(hadith.source, color = colors.brandPrimary, style = AhliText.headline)
            }
            if (hadith.arabic.isNotBlank()) {
                Text(hadith.arabic, color = colors.textPrimary, style = AhliText.arabic(26),
                    textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
                HorizontalDivider(color = colors.border)
            }
            Text(hadith.translation, color = colors.textPrimary, style = AhliText.body)
            hadith.category?.takeIf { it.isNotBlank() }?.let {
                // Same capitalisation as the dua category, but drawn in the secondary text colour
                // rather than the brand colour.
                Text(it.replaceFirstChar { c -> c.uppercase() }, color = colors.textSecondary, style = AhliText.caption)
            }
        }
    }
}

/**
 * The title and byline sit outside any card, and only the article body is carded. The byline row
 * is still placed, with its spacing, when both author and source are missing.
 */
@Composable
private fun ArticleDetail(article: Article, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(AhliSpacing.md), horizontalAlignment = Alignment.Start) {
        Text(article.title, color = colors.textPrimary, style = AhliText.display(28))
        Row(horizontalArrangement = Arrangement.spacedBy(AhliSpacing.md), verticalAlignment = Alignment.CenterVertically) {
            article.author?.takeIf { it.isNotBlank() }?.let {
                // The ✍ prefix matches the one copyTextFor adds, so the copied byline reads the
                // same as the shown one.
                Text("✍ $it", color = colors.textSecondary, style = AhliText.caption)
            }
            article.source?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = colors.textSecondary, style = AhliText.caption)
            }
        }
        AhliCard(Modifier.fillMaxWidth()) {
            // The body style is called with an explicit size here, while the other renderers use
            // the default body style.
            Text(article.content, color = colors.textPrimary, style = AhliText.body(size = 16))
        }
    }
}
