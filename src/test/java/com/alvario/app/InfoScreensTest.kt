/*
 * Runs the announcements, hokmler and settings screens against ContentServer, which rereads its
 * dataDir on every request. Swapping the directory mid-test therefore changes the very next
 * response. serve points dataDir at a temporary directory holding only the given files, so any
 * list without a file there answers 404. A list with an unparsable file answers 500.
 * ContentServer.requests counts the calls that reach the backend. Clearing the app's contentCache
 * makes the next load ask the backend again instead of reusing an earlier result.
 */
package com.alvario.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.data.ThemePreference
import com.alvario.app.util.TimeFormat
import com.alvario.stubs.ContentServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Announcements, İslam Hökmləri and Settings. */
@RunWith(AndroidJUnit4::class)
class InfoScreensTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Tiles are found by their visible label, scrolled into view, then clicked.
     */
    private fun open(tile: String) = compose.onNodeWithText(tile).performScrollTo().performClick()

    /** Serves the given list files instead of stubs/data. */
    private fun serve(vararg files: Pair<String, String>) {
        // The directory is left in place, and dataDir keeps pointing at it after serve returns;
        // announcementsErrorRetries points it back to stubs/data itself.
        val dir = Files.createTempDirectory("stub-data").toFile()
        files.forEach { (name, text) -> File(dir, name).writeText(text) }
        ContentServer.dataDir = dir
    }

    @Test
    fun announcementsShowWithTheirDate() {
        open("Elanlar")
        compose.waitForText("Ramazan proqramı")
        compose.onNodeWithText("Ramazan ayı boyunca hər axşam iftar süfrəsi açılacaq.").assertExists()
        // The expected date text is built with TimeFormat.isoDate, so the assertion follows
        // whatever format the app uses.
        compose.onNodeWithText(TimeFormat.isoDate("2024-03-05T10:00:00.000Z")).assertExists()
    }

    @Test
    fun announcementsErrorRetries() {
        // The body is not a JSON array, so ContentServer answers 500, which the screen shows as
        // "Xəta baş verdi".
        serve("announcements.json" to "{ not a list")
        open("Elanlar")
        compose.waitForText("Xəta baş verdi")
        // Real data is restored before the retry, so the second request succeeds and shows "Yeni
        // kitab" from stubs/data.
        ContentServer.dataDir = File("stubs/data")
        compose.onNodeWithText("Yenidən cəhd et").performClick()
        compose.waitForText("Yeni kitab")
    }

    @Test
    fun announcementsA404IsEmpty() {
        // With no files, announcements.json is missing and the request answers 404. The assertions
        // below expect that to show neither an error nor an item.
        serve()
        // The count is taken before opening the screen. The wait below then proves the 404 was
        // actually served, so the missing texts are not just a load that has not happened yet.
        val asked = ContentServer.requests.size
        open("Elanlar")
        compose.waitUntil(10_000) { ContentServer.requests.size > asked }
        compose.waitForIdle()
        compose.onNodeWithText("Xəta baş verdi").assertDoesNotExist()
        compose.onNodeWithText("Yeni kitab").assertDoesNotExist()
    }

    @Test
    fun rulesListTheBackendsHokmlerOrSayComingSoon() {
        open("İslam Hökmləri")
        compose.waitForText("Dəstəmaz")
        // The screen is left first so that reopening it triggers a fresh load.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        serve("hokmler.json" to "[]")
        (compose.activity.application as AhliApp).contentCache.clear()
        open("İslam Hökmləri")
        compose.waitForText("Tezliklə")
    }

    @Test
    fun settingsThemeMethodAndClearCache() {
        val app = compose.activity.application as AhliApp
        compose.onNodeWithContentDescription("Tənzimləmələr").performClick()
        // The choice row is labelled with the current theme's title, whatever theme is stored, so
        // that title is clicked to open the options.
        compose.onNodeWithText(runBlocking { app.settingsStore.theme.first() }.title).performClick()
        compose.onNodeWithText("Tünd").performScrollTo().performClick()
        compose.waitForText("Tünd")
        // Recreating the activity shows that "Tünd" survives the restart, and the next line
        // confirms settingsStore holds DARK.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Tünd")
        assertEquals(ThemePreference.DARK, runBlocking { app.settingsStore.theme.first() })
        // The row now reads "Tünd"; clicking it reopens the options so the theme can be set back
        // to "Sistem".
        compose.onNodeWithText("Tünd").performClick()
        compose.onNodeWithText("Sistem").performScrollTo().performClick()
        compose.waitForText("Sistem")

        compose.onNodeWithText("Versiya").performScrollTo()
        compose.onNodeWithText("1.0.0").assertExists()
        compose.onNodeWithText("Keşi təmizlə").performScrollTo().performClick()
        compose.onNodeWithText("Keş təmizləndi").assertExists()

        // After clearing, the next list load asks the backend again.
        val repo = app.contentRepository
        // The first load only makes sure the list is cached. If `before` is N, the cached second
        // load leaves the count at N, and the load after clear makes it N + 1.
        runBlocking { repo.loadSeirler() }
        val before = ContentServer.requests.size
        runBlocking { repo.loadSeirler() }
        assertEquals(before, ContentServer.requests.size)
        app.contentCache.clear()
        runBlocking { repo.loadSeirler() }
        assertEquals(before + 1, ContentServer.requests.size)
    }
}
