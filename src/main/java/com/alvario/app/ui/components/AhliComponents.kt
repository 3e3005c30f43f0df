/*
 * Shared Compose building blocks for the app's screens, all drawn from the theme's colors,
 * spacing, corner and text tokens. State is hoisted: the search query and the selected category
 * belong to the caller, and these components only report changes through callbacks. Several pieces
 * build on each other: SectionTile, the category chips, the search bar's clear icon and CopyButton
 * all use clickableNoRipple, and SectionTile also places an AhliIconChip. Aside from the strip's
 * category-chip helpers and CopyButton's toast, the components keep no state of their own.
 */
package com.alvario.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.util.AhliStrings

// Rounded surface card with a thin border.
@Composable
fun AhliCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    val c = AhliTheme.colors
    // Clip comes before background, so the fill takes the large rounded shape. The border uses the
    // same shape, and padding is applied last so the content sits inside the border.
    Column(
        modifier = modifier
            .clip(AhliCorner.lgShape)
            .background(c.surface)
            .border(0.5.dp, c.border, AhliCorner.lgShape)
            .padding(AhliSpacing.lg),
        content = content
    )
}

// Gradient header with title, optional subtitle and optional trailing content.
@Composable
fun AhliHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    val c = AhliTheme.colors
    // Only the bottom corners are rounded, and the gradient is drawn after the clip so it follows
    // that shape. The box always fills the width, whatever modifier the caller passes.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    bottomEnd = AhliCorner.xl,
                    bottomStart = AhliCorner.xl
                )
            )
            .background(c.primaryGradient)
    ) {
        // statusBarsPadding moves the text below the status bar while the gradient box still
        // extends behind it. The bottom padding (xl) is larger than the top padding (md), and the
        // row is at least 96dp tall.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .heightIn(min = 96.dp)
                .padding(horizontal = AhliSpacing.lg)
                .padding(top = AhliSpacing.md, bottom = AhliSpacing.xl),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title column all the width the trailing content leaves, which
            // pushes the trailing content to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = AhliText.title1, color = Color.White)
                // A null subtitle draws nothing, but an empty string still adds an empty Text
                // line.
                subtitle?.let {
                    Text(
                        it,
                        style = AhliText.callout,
                        color = Color.White.copy(alpha = 0.85f)
                    )
                }
            }
            // The trailing content is placed after the weighted column at the row's end,
            // vertically centred like the title.
            trailing?.invoke()
        }
    }
}

// Rounded 42dp icon square in the brand tint.
@Composable
fun AhliIconChip(icon: ImageVector, modifier: Modifier = Modifier) {
    val c = AhliTheme.colors
    // A 20dp icon in a 42dp square leaves 11dp on each side. The null contentDescription marks the
    // icon as decorative for accessibility.
    Box(
        modifier = modifier
            .size(42.dp)
            .clip(AhliCorner.smShape)
            .background(c.brandTint),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = c.brandPrimary,
            modifier = Modifier.size(20.dp)
        )
    }
}

// Search field with a clear button shown while text is entered.
@Composable
fun AhliSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Axtar..."
) {
    val c = AhliTheme.colors
    // The field shows only the value passed in as query, and every keystroke goes to
    // onQueryChange. If the caller does not store the new value, the text does not change. The
    // indicator lines are transparent in every state, and the container uses the surface colour,
    // so the clipped rounded shape is the field's only outline.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .fillMaxWidth()
            .clip(AhliCorner.lgShape),
        singleLine = true,
        textStyle = AhliText.body,
        placeholder = { Text(placeholder, color = c.textTertiary, style = AhliText.body) },
        leadingIcon = {
            Icon(Icons.Filled.Search, contentDescription = null, tint = c.textSecondary)
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // Clearing works by reporting an empty string through onQueryChange, so the
                // caller's state must update for the icon to disappear.
                Icon(
                    Icons.Filled.Close,
                    contentDescription = "Təmizlə",
                    tint = c.textTertiary,
                    modifier = Modifier
                        .size(20.dp)
                        .clickableNoRipple { onQueryChange("") }
                )
            }
        },
        colors = TextFieldDefaults.colors(
            focusedTextColor = c.textPrimary,
            unfocusedTextColor = c.textPrimary,
            focusedContainerColor = c.surface,
            unfocusedContainerColor = c.surface,
            disabledContainerColor = c.surface,
            cursorColor = c.brandPrimary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
    )
}

// Horizontally scrolling active/inactive filter chips.
@Composable
fun AhliCategoryStrip(
    categories: List<String>,
    selected: String?,
    onSelect: (String?) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing at all, not even the "Hamısı" chip.
    if (categories.isEmpty()) return
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = AhliSpacing.lg),
        horizontalArrangement = Arrangement.spacedBy(AhliSpacing.xs)
    ) {
        // The "Hamısı" chip stands for a null selection, and tapping the selected category
        // clears it back to null.
        val all = AhliAllCategoryItem(selected, onSelect)
        // The helpers are built before the items are declared. The item content lambdas then call
        // into them instead of capturing the selection directly.
        val chip = CategoryItemContent(categories, selected, onSelect)
        // This item is declared before the indexed items, so it is always first in the row. The
        // indexed items still receive 0 to categories.size - 1, so index is a position in
        // categories and not in the row.
        item { with(all) { Content() } }
        // The lookup object is passed where LazyRow expects a function from item index to content
        // type. Items that share a content type can reuse each other's composition while
        // scrolling.
        items(
            categories.size,
            contentType = CategoryContentTypeLookup(CategoryNullContentType(), categories),
        ) { index -> with(chip) { Content(index) } }
    }
}

/**
 * A selected chip gets the gradient fill and white text, and an unselected chip gets a 1dp border
 * with primary text. Only the first character is uppercased, so "dua" shows as "Dua". Padding
 * comes after clickableNoRipple, so the padded area also responds to taps.
 */
@Composable
fun AhliCategoryChip(title: String, selected: Boolean, onTap: () -> Unit) {
    val c = AhliTheme.colors
    val shape = RoundedCornerShape(AhliCorner.pill)
    Box(
        modifier = Modifier
            .clip(shape)
            .then(
                if (selected) Modifier.background(c.primaryGradient)
                else Modifier.border(1.dp, c.border, shape)
            )
            .clickableNoRipple(onTap)
            .padding(horizontal = AhliSpacing.md, vertical = AhliSpacing.xs)
    ) {
        Text(
            title.replaceFirstChar { it.uppercase() },
            style = AhliText.caption(13),
            color = if (selected) Color.White else c.textPrimary
        )
    }
}

/**
 * The 28dp spinner is centred horizontally. The box fills the width, but its height comes from the
 * spinner unless the modifier sets one.
 */
@Composable
fun AhliLoadingState(modifier: Modifier = Modifier) {
    val c = AhliTheme.colors
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = c.brandPrimary, modifier = Modifier.size(28.dp))
    }
}

/**
 * The retry button appears only when onAction is non-null, and its label is always the fixed retry
 * text. The children are centred and spaced by sm, and the column is padded by xl on every side.
 */
@Composable
fun AhliInfoState(
    icon: ImageVector,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null
) {
    val c = AhliTheme.colors
    Column(
        modifier = modifier.fillMaxWidth().padding(AhliSpacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm, Alignment.CenterVertically)
    ) {
        Icon(icon, contentDescription = null, tint = c.brandGold, modifier = Modifier.size(40.dp))
        Text(title, style = AhliText.title3, color = c.textPrimary, textAlign = TextAlign.Center)
        Text(
            message,
            style = AhliText.callout,
            color = c.textSecondary,
            textAlign = TextAlign.Center
        )
        if (onAction != null) {
            TextButton(onClick = onAction) {
                Text("Yenidən cəhd et", style = AhliText.headline, color = c.brandPrimary)
            }
        }
    }
}
/**
 * Title and subtitle are each kept to one line and end in an ellipsis when too long. The whole row
 * is one no-ripple tap target, with padding applied after the click modifier so the padding is
 * inside that target.
 */
@Composable
fun SectionTile(
    title: String,
    subtitle: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = AhliTheme.colors
    Row(
        modifier = modifier.fillMaxWidth()
            .clip(AhliCorner.mdShape)
            .background(colors.surface)
            .border(0.5.dp, colors.border, AhliCorner.mdShape)
            .clickableNoRipple(onClick)
            .padding(AhliSpacing.sm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AhliSpacing.sm)
    ) {
        AhliIconChip(icon)
        Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
            Text(title, style = AhliText.headline(15), color = colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, style = AhliText.caption(12), color = colors.textTertiary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Clickable without the ripple indication. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)

/** A tap on empty space clears focus, which closes the keyboard of a focused search field. */
fun Modifier.clearFocusOnTap(): Modifier = composed {
    // composed lets a plain Modifier factory read the focus manager composition local, which only
    // a composable context can provide.
    val focusManager = LocalFocusManager.current
    // With Unit as the key, the same tap detector keeps running across recompositions instead of
    // restarting.
    pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } }
}

/** Copy icon: puts [text] on the clipboard and shows the "Kopyalandı" toast. */
@Composable
fun CopyButton(
    text: String,
    modifier: Modifier = Modifier,
    tint: Color = AhliTheme.colors.brandPrimary,
    size: Dp = 22.dp,
) {
    // The clipboard manager is read during composition because the click callback runs outside
    // composition, where composition locals cannot be read.
    val clipboard = LocalClipboardManager.current
    Icon(
        Icons.Filled.ContentCopy,
        contentDescription = AhliStrings.copy,
        tint = tint,
        modifier = modifier.size(size).clickableNoRipple {
            // The text is copied first and the toast shown afterwards. It is wrapped in an
            // AnnotatedString with no styles, so plain text is copied.
            clipboard.setText(AnnotatedString(text))
            AhliToast.show(AhliStrings.copied)
        }
    )
}
