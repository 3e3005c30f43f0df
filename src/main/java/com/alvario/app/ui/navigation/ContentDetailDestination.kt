package com.alvario.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import com.alvario.app.feature.content.ContentDetailScreen
import com.alvario.app.feature.content.ContentKind

// Shows the detail screen for [kind]; the item id comes from the "id" argument, or "" if absent.
private class ContentDetailDestination(private val kind: ContentKind) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        composableScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // The trace section is opened only while a trace is recording, and the matching end below
        // uses the same check so the two calls stay paired around this body.
        if (isTraceInProgress()) {
            traceEventStart(
                223147669,
                changed,
                -1,
                "com.alvario.app.ui.navigation.AppNavHost.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavHost.kt:157)"
            )
        }
        // The empty id is also used when the entry has no arguments bundle at all, not only when
        // the "id" key is missing.
        ContentDetailScreen(
            kind,
            backStackEntry.getArguments()?.getString("id") ?: "",
            null,
            composer,
            0,
            4
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
