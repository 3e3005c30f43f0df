/*
 * Builds the app's root Compose UI: a scaffold whose bottom navigation bar and NavHost share one
 * nav controller. The bar reads the current back-stack entry to decide whether it is shown and
 * which item is selected. Tab clicks navigate with saved and restored state, while screens push
 * further pages through the local open function. A single activity-scoped PrayerViewModel is
 * shared by the home and prayer screens, and is either started or preceded by a location
 * permission request when the host first enters composition.
 */
package com.alvario.app.ui.navigation

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.compose.runtime.LaunchedEffect
import com.alvario.app.feature.books.BooksScreen
import com.alvario.app.feature.content.ContentKind
import com.alvario.app.feature.content.ContentListScreen
import com.alvario.app.feature.home.HomeScreen
import com.alvario.app.feature.more.MoreScreen
import com.alvario.app.feature.prayer.PrayerScreen
import com.alvario.app.feature.prayer.PrayerViewModel
import com.alvario.app.feature.quran.QuranListScreen
import com.alvario.app.ui.components.AhliToastHost
import com.alvario.app.ui.theme.AhliTheme

/**
 * Application root host. Owns the bottom navigation bar (fixed across feature
 * tabs) and renders destinations inside the scaffold.
 */
@Composable
fun AppNavHost() {
    // The same controller is kept across recompositions; the bar's click handlers and the NavHost
    // must use this one instance so selection and destinations stay in step.
    val navController = rememberNavController()
    val colors = AhliTheme.colors

    /**
     * Navigates to [route] as its own back-stack entry, without the tab
     * navigation options used by the bottom bar.
     */
    fun open(route: String) {
        // Default options push on top of the current entry, so Back returns to the tab or list the
        // page was opened from.
        navController.navigate(route)
    }

    // The cast throws if the context is not a ComponentActivity. Scoping the view model to the
    // activity gives HomeScreen and PrayerScreen the same instance across destinations.
    val activity = LocalContext.current as ComponentActivity
    val prayerViewModel: PrayerViewModel = viewModel(viewModelStoreOwner = activity)

    // Location permission: fine and coarse location are requested together;
    // the prayer view model starts once permission is already granted.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        prayerViewModel.onPermissionResult(results.values.any { it })
    }
    // With a Unit key, this runs once each time the host enters composition. It reads
    // permissionGranted only at that moment. The callback passes true if either permission is
    // granted, so granting only coarse location still counts.
    LaunchedEffect(Unit) {
        if (prayerViewModel.state.value.permissionGranted) {
            prayerViewModel.start()
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
            )
        }
    }

    // Observing the entry as state recomposes the bar on every navigation. destination.route is
    // the registered pattern, so argument pages such as readers and details never equal a tab
    // route and hide the bar.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // currentRoute is null before the graph reports a destination, so the bar is shown on that
    // first frame rather than flickering in. In that state a tab whose route is null also reads as
    // selected.
    val showBottomBar = bottomTabs.any { it.route == currentRoute } || currentRoute == null

    Box(Modifier.fillMaxSize()) {
        // innerPadding includes the bottom bar's height, so applying it to the NavHost keeps
        // screen content from sitting under the bar.
        Scaffold(
            bottomBar = {
                if (showBottomBar) {
                    NavigationBar(containerColor = colors.surface) {
                        bottomTabs.forEach { tab ->
                            val selected = tab.route == currentRoute
                            NavigationBarItem(
                                selected = selected,
                                onClick = {
                                    if (tab.route != null) {
                                        // Popping to the start destination keeps at most one tab
                                        // above home. launchSingleTop stops a repeat tap on the
                                        // current tab from stacking a duplicate.
                                        navController.navigate(tab.route) {
                                            popUpTo(navController.graph.startDestinationId) {
                                                saveState = true
                                            }
                                            launchSingleTop = true
                                            // The pop above files its saved stack under the start
                                            // destination too, so restoring on the way home would
                                            // bring back the tab just left.
                                            restoreState = tab.route != Routes.HOME
                                        }
                                    } else if (currentRoute != Routes.HOME) {
                                        // A tab without its own route opens the "more" screen.
                                        navController.navigate(Routes.MORE)
                                    }
                                },
                                icon = {
                                    Icon(
                                        if (selected) tab.iconSelected else tab.iconUnselected,
                                        contentDescription = tab.label,
                                    )
                                },
                                label = {
                                    Text(
                                        tab.label,
                                        style = AhliTheme.typography.labelSmall,
                                    )
                                },
                                colors = NavigationBarItemDefaults.colors(
                                    selectedIconColor = colors.accent,
                                    selectedTextColor = colors.textPrimary,
                                    indicatorColor = colors.surfaceMuted,
                                    unselectedIconColor = colors.textTertiary,
                                    unselectedTextColor = colors.textSecondary,
                                ),
                            )
                        }
                    }
                }
            },
            containerColor = colors.canvas,
        ) { innerPadding ->
            NavHost(
                navController = navController,
                startDestination = Routes.HOME,
                modifier = Modifier.padding(innerPadding),
            ) {
                // HomeScreen receives the local open function for its links and the same
                // prayerViewModel created above.
                composable(Routes.HOME) { HomeScreen(::open, prayerViewModel) }
                composable(Routes.PRAYER) { PrayerScreen(prayerViewModel) }
                composable(Routes.QIBLA, content = ComposableSingletonsAppNavHost.qibla)
                // Routes.bookReader turns the book value handed back by the screen into a concrete
                // reader route, opened as its own entry.
                composable(Routes.BOOKS) { BooksScreen({ open(Routes.bookReader(it)) }) }
                composable(Routes.MORE) { MoreScreen(::open) }
                composable(Routes.QURAN) { QuranListScreen({ open(Routes.quranReader(it)) }) }
                // The argument name has to match the placeholder in Routes.QURAN_READER. Declaring
                // it IntType makes Navigation parse that segment as an integer.
                composable(
                    Routes.QURAN_READER,
                    arguments = listOf(navArgument("number") { type = NavType.IntType }),
                    content = ComposableSingletonsAppNavHost.surahReader,
                )
                // Each ContentKind registers a list destination and a detail destination, both
                // keyed off its listRoute. Two kinds sharing a listRoute would collide on the same
                // routes.
                ContentKind.entries.forEach { kind ->
                    composable(kind.listRoute) {
                        ContentListScreen(kind, { open(Routes.contentDetail(kind.listRoute, it)) })
                    }
                    // The detail pattern is built from the same listRoute that contentDetail uses
                    // in the list's click handler, so opened routes match this registration. The
                    // id is read as a string.
                    composable(
                        Routes.contentDetailPattern(kind.listRoute),
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { ContentDetailDestination(kind).Content(it) }
                }
                composable(
                    Routes.BOOK_READER,
                    arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
                    content = ComposableSingletonsAppNavHost.bookReader,
                )
                // These destinations take no arguments and render the prebuilt content lambdas
                // held on ComposableSingletonsAppNavHost.
                composable(Routes.TASBIH, content = ComposableSingletonsAppNavHost.tasbih)
                composable(Routes.BOOKMARKS, content = ComposableSingletonsAppNavHost.bookmarks)
                composable(Routes.ANNOUNCEMENTS, content = ComposableSingletonsAppNavHost.announcements)
                composable(Routes.ISLAMIC_RULES, content = ComposableSingletonsAppNavHost.islamicRules)
                composable(Routes.SETTINGS, content = ComposableSingletonsAppNavHost.settings)
            }
        }
        // Topmost layer: drawn above the scaffold, including the bottom bar,
        // so it stays visible across navigation changes.
        AhliToastHost()
    }
}
