/*
 * Renders a full-screen notice for an unfinished section: a vertically and horizontally centered
 * column with a construction icon, the caller's title and two fixed lines of text, all colored
 * from the AhliTheme palette.
 */
package com.alvario.app.feature.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme

@Composable
fun PlaceholderScreen(title: String) {
    val p = AhliTheme.colors
    // Padding comes after background, so the canvas color also fills the inset area; spacedBy with
    // CenterVertically keeps sm gaps and centers the group.
    Column(
        modifier = Modifier.fillMaxSize().background(p.canvas).padding(AhliSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes accessibility services skip the icon.
        Icon(Icons.Filled.Construction, contentDescription = null, modifier = Modifier.size(44.dp), tint = p.brandGold)
        Text(title, style = AhliText.title2, color = p.textPrimary)
        // Fixed text, identical for every title passed in.
        Text("Tezliklə", style = AhliText.headline, color = p.brandPrimary)
        Text("Bu bölmə hazırlanır.", style = AhliText.callout, color = p.textSecondary)
    }
}
