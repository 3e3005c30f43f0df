/*
 * Walks the book library and reader through MainActivity. It searches the catalog, opens a
 * 136-page PDF, seeks with the slider, toggles the bookmark, then comes back to check the progress
 * and resume texts. A second test shows the reader directly for an id the catalog lacks.
 */
package com.alvario.app

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.feature.books.BookReaderScreen
import com.alvario.app.ui.theme.AhliTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BooksTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as AhliApp
    private val ateist = "ateist-ola-bilmeyecksen"

    @Test
    fun librarySearchesAndTheReaderRendersResumesAndBookmarks() {
        // Resets the saved page to index 0, so the reader opens on page 1 whatever an earlier run
        // stored.
        runBlocking { app.settingsStore.setBookPage(ateist, 0, 0) }
        compose.onNodeWithText("Kitablar").performClick()
        compose.onNodeWithText("Səni Allaha Yönəldən Əməllər").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("ateist")
        compose.onNodeWithText("Səni Allaha Yönəldən Əməllər").assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextClearance()
        // A query that matches no book shows the empty message.
        compose.onNode(hasSetTextAction()).performTextInput("yoxdur")
        compose.onNodeWithText("Kitab tapılmadı").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()

        compose.onNodeWithText("Ateist ola bilməyəcəksən").performClick()
        compose.waitForText("Səhifə 1 / 136")
        // Waits for the page image described as page 1, not just for the page counter.
        compose.waitFor(hasContentDescription("Səhifə 1"))

        // Seek with the slider to page 11: the page is saved and the library shows the percent.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        compose.waitForText("Səhifə 11 / 136")
        // Slider value 10 is the zero-based index shown as page 11, and that index is what the
        // store holds.
        compose.waitUntil(5_000) { runBlocking { app.settingsStore.bookPage(ateist).first() } == 10 }

        // The first click adds the book bookmark and the second removes it; each change is checked
        // in the store.
        compose.onNodeWithContentDescription("Seçilmiş").performClick()
        compose.waitUntil(5_000) { runBlocking { app.bookmarkStore.isBookmarked("book", ateist).first() } }
        compose.onNodeWithContentDescription("Seçilmiş").performClick()
        compose.waitUntil(5_000) { !runBlocking { app.bookmarkStore.isBookmarked("book", ateist).first() } }

        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Page 11 of 136 is about 8.1%, shown as 8%.
        compose.waitForText("8% oxunub · Davam et", substring = true)
        compose.onNodeWithText("Ateist ola bilməyəcəksən").performClick()
        // Reopening resumes at the stored index 10, which is inside the page range, so load()
        // keeps it.
        compose.waitForText("11. səhifədən davam edirsiniz")
        compose.onNodeWithText("Səhifə 11 / 136").assertExists()
    }

    @Test
    fun anUnknownBookShowsThatItsPdfIsMissing() {
        // setContent replaces the activity's content with the reader alone, for an id BooksCatalog
        // has no entry for, so load() ends in its failed state.
        compose.activity.setContent { AhliTheme { BookReaderScreen("no-such-book") } }
        compose.waitForText("PDF tapılmadı")
    }
}
