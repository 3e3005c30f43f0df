package com.alvario.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.alvario.app.feature.content.ContentDetailScreen
import com.alvario.app.feature.content.ContentKind

// Shows the detail screen for [kind]; the item id comes from the "id" argument, or "" if absent.
internal class ContentDetailDestination(private val kind: ContentKind) {
    @Composable
    fun Content(backStackEntry: NavBackStackEntry) {
        // The empty id is also used when the entry has no arguments bundle at all, not only when
        // the "id" key is missing.
        ContentDetailScreen(kind, backStackEntry.arguments?.getString("id") ?: "")
    }
}
