/*
 * Holds the rules screen's composable lambdas as vals, so the same instances are reused on every
 * recomposition instead of being rebuilt. The header, loading item and empty state take a
 * LazyItemScope receiver, so each can be passed directly as lazy list item content. The header
 * places headerIcon in its trailing slot.
 */
package com.alvario.app.feature.rules

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.theme.AhliSpacing

// Cached composable lambdas used by the Islamic rules screen.
internal object IslamicRulesScreenSingletons {
    /**
     * A 22 dp white icon with a null content description, so accessibility services treat it as
     * decorative.
     */
    internal val headerIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.ListAlt,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.White,
        )
    }
    internal val header: @Composable LazyItemScope.() -> Unit = @Composable {
        AhliHeader("İslam Hökmləri", trailing = headerIcon, subtitle = "İslam fiqhinin əsasları")
    }
    /**
     * Fills the width and is pushed below the header by AhliSpacing.xxxl top padding.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
        AhliLoadingState(Modifier.fillMaxWidth().padding(top = AhliSpacing.xxxl))
    }
    /**
     * Reuses the header's ListAlt icon for the placeholder shown when no rules exist.
     */
    internal val emptyState: @Composable LazyItemScope.() -> Unit = @Composable {
        AhliInfoState(
            icon = Icons.Filled.ListAlt,
            title = "Tezliklə",
            message = "İslami hökmlər bölməsi tezliklə əlavə olunacaq.",
            modifier = Modifier.padding(top = AhliSpacing.xl),
        )
    }
}
