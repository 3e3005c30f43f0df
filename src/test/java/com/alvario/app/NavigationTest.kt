/*
 * Walks the bottom bar and the "Daha çox" screen's tiles through MainActivity and checks each
 * destination by a text only that screen shows. Tabs keep the bar visible. A tile opens a route
 * outside the bar, proven by a tab label being absent, and back presses return one level at a
 * time. The last test repeats every tile under the dark theme, returning to the "Daha çox" screen
 * after each one before opening the next.
 */
package com.alvario.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.data.ThemePreference
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NavigationTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsTheBottomBarTabs() {
        // These are the five bar labels; each must be visible at launch.
        for (tab in listOf("Ana", "Namaz", "Qiblə", "Kitablar", "Daha çox")) {
            compose.onNodeWithText(tab).assertIsDisplayed()
        }
        compose.onNodeWithText("Əssələmu əleykum").assertIsDisplayed()
    }

    @Test
    fun tabsSwitchScreensAndBackLeavesADetailRoute() {
        compose.onNodeWithText("Namaz").performClick()
        // assertExists only needs the node in the semantics tree, not on screen, so content below
        // the fold still passes.
        compose.onNodeWithText("Azan bildirişləri").assertExists()
        compose.onNodeWithText("Qiblə").performClick()
        compose.onNodeWithText("Qiblə istiqaməti").assertIsDisplayed()
        compose.onNodeWithText("Kitablar").performClick()
        compose.onNodeWithText("Kitabxanan").assertIsDisplayed()
        compose.onNodeWithText("Daha çox").performClick()
        compose.onNodeWithText("Zikr sayğacı").assertExists()

        // A More tile opens its section, a route outside the bar, so the bar hides; back returns.
        compose.onNodeWithText("Təsbeh").performScrollTo().performClick()
        compose.onNodeWithText("Sıfırla").assertIsDisplayed()
        // The "Ana" label being gone proves the bar is hidden on this route.
        compose.onNodeWithText("Ana").assertDoesNotExist()
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Zikr sayğacı").assertExists()

        compose.onNodeWithText("Qurani-Kərim").performScrollTo().performClick()
        compose.waitForText("Fatihə")
        compose.onNodeWithText("İxlas").performClick()
        compose.waitForText("قُلْ هُوَ اللَّهُ أَحَدٌ")
        // Two levels deep, in the surah, the bar is still hidden.
        compose.onNodeWithText("Namaz").assertDoesNotExist()

        // The first back goes from the surah to the list, the second from the list to "Daha çox",
        // where the bar and "Ana" are available again.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Ana").performClick()
        compose.onNodeWithText("Əssələmu əleykum").assertIsDisplayed()
    }

    @Test
    fun everyMoreTileOpensItsScreenInTheDarkTheme() {
        val settings = (compose.activity.application as AhliApp).settingsStore
        // The theme is stored first and the activity recreated, so every screen below is composed
        // in dark theme from its start.
        runBlocking { settings.setTheme(ThemePreference.DARK) }
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Daha çox").performClick()
        // Each pair is a tile label and a text that only its screen shows, used to prove the tile
        // opened.
        val screens = listOf(
            "Qurani-Kərim" to "4 surə", "Dualar" to "4 məzmun", "Hədislər" to "3 məzmun",
            "Məqalələr" to "Namazın fəziləti", "Əhli-Beyt" to "İmam Əli (ə)", "Əxlaq" to "Səbr",
            "Şeirlər" to "Kərbəla", "Təsbeh" to "Sıfırla", "Elanlar" to "Ramazan proqramı",
            "İslam Hökmləri" to "Dəstəmaz", "Əlfəcinlər" to "Saxladıqların", "Tənzimləmələr" to "Tema",
        )
        // finally resets the theme to SYSTEM whether or not a screen fails to open.
        try {
            for ((tile, shown) in screens) {
                compose.onNodeWithText(tile).performScrollTo().performClick()
                compose.waitForText(shown)
                compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                // Each iteration must land back on "Daha çox" before the next tile is looked up.
                compose.onNodeWithText("Zikr sayğacı").assertExists()
            }
        } finally {
            runBlocking { settings.setTheme(ThemePreference.SYSTEM) }
        }
    }
}
