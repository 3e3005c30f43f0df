/*
 * Holds the books screen's composable lambdas as object-level values, so each one is created once
 * and the same instance is passed on every use. Header and noResults are LazyItemScope item
 * contents, and header takes headerIcon as its trailing slot.
 */
package com.alvario.app.feature.books

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.AhliInfoState
import com.alvario.app.ui.theme.AhliSpacing

internal object BooksScreenSingletons {
    /**
     * White 24 dp book icon with a null content description, so accessibility services treat it as
     * decorative.
     */
    val headerIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.MenuBook, null, Modifier.size(24.dp), Color.White) }

    /**
     * Header item; headerIcon supplies its trailing icon.
     */
    val header: @Composable LazyItemScope.() -> Unit = {
        AhliHeader(
            title = "Kitablar",
            subtitle = "Kitabxanan",
            trailing = headerIcon,
        )
    }

    /**
     * Empty-state item content using the same book icon, pushed down from the content above it by
     * AhliSpacing.lg top padding.
     */
    val noResults: @Composable LazyItemScope.() -> Unit = {
        AhliInfoState(
            icon = Icons.AutoMirrored.Filled.MenuBook,
            title = "Kitab tapılmadı",
            message = "Axtarışa uyğun kitab yoxdur.",
            modifier = Modifier.padding(top = AhliSpacing.lg),
        )
    }
}
