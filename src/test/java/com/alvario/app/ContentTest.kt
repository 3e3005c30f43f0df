/*
 * Tests the content sections against ContentServer. For the dua list it covers search, category
 * chips, the detail screen, copy and bookmark. For the hadith list it covers the error state and
 * retry once the server is back. Without the UI, it covers ContentRepository's cache-first lists
 * and the lookup of details inside stored lists.
 */
package com.alvario.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.data.ContentRepository
import com.alvario.app.data.cache.ContentCache
import com.alvario.stubs.ContentServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ContentTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openSection(tile: String) {
        // Scrolls first, as the section tile may lie below the visible part of the home screen.
        compose.onNodeWithText(tile).performScrollTo().performClick()
    }

    @Test
    fun listSearchCategoriesDetailCopyAndBookmark() {
        openSection("Dualar")
        // The count label shows all four duas the server returns before any filter is applied.
        compose.waitForText("4 məzmun")
        compose.onNodeWithText("Rəbbim, elmimi artır.").assertExists()

        // The query matches only one dua's search text, so the other dua's row drops out.
        compose.onNode(hasSetTextAction()).performTextInput("elmimi")
        compose.onNodeWithText("Rəbbimiz, bizə dünyada", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Rəbbim, elmimi artır.").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()

        // onFirst is used because a dua row also shows its category as a badge, so the chip's text
        // appears more than once.
        compose.onAllNodesWithText("Səfər").onFirst().performClick()
        compose.onNodeWithText("Rəbbim, elmimi artır.").assertDoesNotExist()
        compose.onNodeWithText("Allahın adı ilə, Allaha təvəkkül etdim.").assertExists()
        // "Hamısı" after a category brings every item back.
        compose.onNodeWithText("Hamısı").performClick()
        compose.onNodeWithText("Rəbbim, elmimi artır.").assertExists()
        // Tapping the selected category clears it too.
        compose.onAllNodesWithText("Elm").onFirst().performClick()
        compose.onNodeWithText("Rəbbimiz, bizə dünyada", substring = true).assertDoesNotExist()
        compose.onAllNodesWithText("Elm").onFirst().performClick()
        compose.onNodeWithText("Rəbbimiz, bizə dünyada", substring = true).assertExists()

        compose.onNodeWithText("Rəbbim, elmimi artır.").performClick()
        compose.waitForText("رَبِّ زِدْنِي عِلْمًا")
        compose.onNodeWithContentDescription("Kopyala").performClick()
        compose.onNodeWithText("Kopyalandı").assertExists()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must contain at least the translation.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("Rəbbim, elmimi artır."))

        val store = (compose.activity.application as AhliApp).bookmarkStore
        compose.onNodeWithContentDescription("Saxla").performClick()
        compose.waitFor(hasContentDescription("Saxlanıldı"))
        // The dua opened here is stored under kind dua with id d2.
        assertTrue(runBlocking { store.isBookmarked("dua", "d2").first() })
        compose.onNodeWithContentDescription("Saxlanıldı").performClick()
        compose.waitFor(hasContentDescription("Saxla"))
        assertTrue(!runBlocking { store.isBookmarked("dua", "d2").first() })
    }

    @Test
    fun errorStateRetriesOnceTheBackendIsBack() {
        // With the server stopped, the first list load fails and shows the error view.
        ContentServer.stop()
        openSection("Hədislər")
        compose.waitForText("Xəta baş verdi")
        ContentServer.start()
        compose.onNodeWithText("Yenidən cəhd et").performClick()
        // Retry loads again from the server, which now answers with three hadiths.
        compose.waitForText("3 məzmun")
        compose.onNodeWithText("Ən yaxşınız əxlaqca ən gözəlinizdir.").performClick()
        // The detail screen shows the hadith's source.
        compose.waitForText("Biharul-ənvar")
    }

    @Test
    fun listsAreCacheFirstAndDetailsAreFoundInTheirList() = runBlocking {
        val app = compose.activity.application
        // This repository is built here over a fresh ContentCache, separate from the one the app
        // uses.
        val repo = ContentRepository(ContentCache(app))
        val before = ContentServer.requests.size
        // Two loads of the same category cost one request, so the second is served from the cache.
        assertEquals(2, repo.loadMeqale().size)
        assertEquals(2, repo.loadMeqale().size)
        // Only the difference in requests is counted, since the app's own start may already have
        // sent some.
        assertEquals(1, ContentServer.requests.size - before)
        // A new cache over the same directory reads the stored list, with no request.
        val again = ContentRepository(ContentCache(app))
        assertEquals("Ramazan ayı", again.findArticle("meqale", "m2")?.title)
        assertEquals(1, ContentServer.requests.size - before)
        // Lookups by id search within the stored list, and an unknown id gives null rather than an
        // error.
        assertEquals("Rəbbim, elmimi artır.", again.findDua("d2")?.translation)
        assertEquals(null, again.findHadith("nope"))
        // The rulings category refreshes and is found by id like the other article categories.
        assertEquals(2, repo.refreshArticles("hokmler").size)
        // A refresh made through one repository is visible to another repository built over the
        // same cache.
        assertEquals("Dəstəmaz", again.findArticle("hokmler", "r1")?.title)
        // The backend filters by category.
        assertEquals(listOf("d1", "d4"), repo.loadDualar("gündəlik").map { it.id })
    }
}
