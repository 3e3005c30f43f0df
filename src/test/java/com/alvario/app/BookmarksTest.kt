/*
 * Tests bookmarks both through the UI and through the store directly. One test saves a dua from
 * its detail screen, finds it in the bookmarks section under its kind label and deletes it. The
 * other adds a book and a hadith, writes an unparsable entry into the raw DataStore set, and
 * checks the sort order, the kind labels and that the list still loads.
 */
package com.alvario.app

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.data.Bookmark
import com.alvario.app.data.bookmarkDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BookmarksTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as AhliApp

    @Test
    fun aSavedDuaShowsWithItsKindAndIsRemoved() {
        val title = "Rəbbimiz, bizə dünyada da, axirətdə də yaxşılıq ver və bizi od əzabından qoru."
        compose.onNodeWithText("Dualar").performScrollTo().performClick()
        compose.waitForText(title)
        compose.onNodeWithText(title).performClick()
        compose.waitFor(hasContentDescription("Saxla"))
        compose.onNodeWithContentDescription("Saxla").performClick()
        compose.waitFor(hasContentDescription("Saxlanıldı"))
        // The two back presses leave the detail screen and then the list, returning to the screen
        // with the bookmarks tile.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        compose.onNodeWithText("Əlfəcinlər").performScrollTo().performClick()
        compose.waitForText(title)
        // onFirst is used because the kind label may appear on more than one node.
        compose.onAllNodesWithText("Dualar").onFirst().assertExists()
        // Rows follow the store's order; remove the dua's row.
        val index = runBlocking { app.bookmarkStore.bookmarks.first() }.indexOfFirst { it.itemId == "d1" }
        // Every delete button shares the description "Sil", so the dua's position in the store's
        // list picks the right one.
        compose.onAllNodesWithContentDescription("Sil")[index].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun storeSortsByTitleLabelsBooksAndSkipsBrokenEntries() {
        val store = app.bookmarkStore
        runBlocking {
            store.toggle(Bookmark("book", "b1", "Ateist ola bilməyəcəksən"))
            store.toggle(Bookmark("hadith", "h1", "Elm öyrənmək hər müsəlmana vacibdir."))
            app.bookmarkDataStore.edit {
                val key = stringSetPreferencesKey("ahli.bookmarks.v1")
                // Writes straight into the store's string set, bypassing its API, so the store
                // must skip this entry when decoding.
                it[key] = it[key].orEmpty() + "{not json"
            }
        }
        val titles = runBlocking { store.bookmarks.first() }.map { it.title }
        // Sorting is case-insensitive: the titles must already be in order by their lowercase
        // form.
        assertEquals(titles.sortedBy { it.lowercase() }, titles)
        compose.onNodeWithText("Əlfəcinlər").performScrollTo().performClick()
        compose.waitForText("Ateist ola bilməyəcəksən")
        compose.onAllNodesWithText("Kitablar").onFirst().assertExists()
        compose.onAllNodesWithText("Hədislər").onFirst().assertExists()
        runBlocking {
            // Removes the two bookmarks this test added.
            store.remove("book", "b1")
            store.remove("hadith", "h1")
        }
    }
}
