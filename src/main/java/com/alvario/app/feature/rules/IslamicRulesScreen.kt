/*
 * Renders the rules screen as one scrolling list: a header item always comes first, followed by a
 * loading item, an empty-state item, or one card per rule. The list reads the view model's state,
 * collected with lifecycle awareness, and asks the model to start once the screen enters
 * composition. RuleCard draws each rule as an icon badge beside its title, with the body text
 * below.
 */
package com.alvario.app.feature.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alvario.app.data.model.Article
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme

/**
 * The Islamic Rules screen: lists the basic rules as cards.
 */
@Composable
fun IslamicRulesScreen(model: IslamicRulesViewModel = viewModel()) {
    val colors = AhliTheme.colors
    // The state is collected only while the lifecycle is at least STARTED, so updates pause when
    // the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // The Unit key runs start once per entry into composition; it runs again only if the screen
    // leaves composition and comes back.
    LaunchedEffect(Unit) { model.start() }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(colors.canvas),
        contentPadding = PaddingValues(bottom = AhliSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
    ) {
        item(content = IslamicRulesScreenSingletons.header)
        // Loading is checked first, so a still-empty rule list shows the loading item rather than
        // the empty state.
        when {
            state.loading -> item(content = IslamicRulesScreenSingletons.loadingItem)
            // In the else branch, items are keyed by id, so ids must be unique: LazyColumn throws
            // on duplicate keys.
            state.rules.isEmpty() ->
                item(content = IslamicRulesScreenSingletons.emptyState)
            else ->
                items(items = state.rules, key = { it.id }) { rule ->
                    RuleCard(rule, Modifier.padding(horizontal = AhliSpacing.lg))
                }
        }
    }
}

@Composable
private fun RuleCard(rule: Article, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    AhliCard(modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.xs)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
            ) {
                // A 20dp icon centred in a 40dp pill-shaped box leaves a 10dp margin on each side,
                // over a 12% alpha tint of the brand colour.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(AhliCorner.pill))
                        .background(colors.brandPrimary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.MenuBook,
                        contentDescription = null,
                        tint = colors.brandPrimary,
                        modifier = Modifier.size(20.dp),
                    )
                }
                Text(rule.title, style = AhliText.title3, color = colors.textPrimary)
            }
            // With no maxLines set, the full content is shown and the card grows with longer text.
            Text(rule.content, style = AhliText.body, color = colors.textSecondary)
        }
    }
}
