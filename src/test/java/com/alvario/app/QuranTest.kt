/*
 * Opens the Qurani-Kərim list, filters it through its search field, then reads two surahs. search
 * clears the single text field and types the query. It then checks which of the four surah names
 * remain, so each query starts from an empty field. In İxlas the Bismillah line, the copied first
 * ayah and scrolling to the last line are checked. Back in the list, Fatihə is opened to confirm
 * its Bismillah shows only once.
 */
package com.alvario.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.util.AhliStrings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class QuranTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The search field is the only node with a SetText action, so it is found without a label.
     */
    private fun search(query: String, shown: List<String>, hidden: List<String>) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(query)
        shown.forEach { compose.onNodeWithText(it).assertExists() }
        hidden.forEach { compose.onNodeWithText(it).assertDoesNotExist() }
    }

    @Test
    fun listSearchesAndSurahsRead() {
        compose.onNodeWithText("Qurani-Kərim").performScrollTo().performClick()
        compose.waitForText("4 surə")
        search("nas", listOf("Nas"), listOf("Fatihə", "İxlas", "Fələq"))
        // Matching goes beyond names: "sübh" keeps Fələq and drops Nas, and the number "112" keeps
        // İxlas.
        search("sübh", listOf("Fələq"), listOf("Nas"))
        search("112", listOf("İxlas"), listOf("Nas", "Fatihə"))
        // Clearing the field brings all four surahs back before İxlas is tapped.
        compose.onNode(hasSetTextAction()).performTextClearance()

        compose.onNodeWithText("İxlas").performClick()
        compose.waitForText("De: \"O, Allah birdir!")
        // For İxlas, AhliStrings.quranBismillah is shown as a separate line above the first ayah.
        compose.onNodeWithText(AhliStrings.quranBismillah).assertExists()
        compose.onAllNodesWithContentDescription("Kopyala").onFirst().performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first ayah's copy button puts the Arabic text, a blank line, then the translation on
        // the clipboard.
        assertEquals("قُلْ هُوَ اللَّهُ أَحَدٌ\n\nDe: \"O, Allah birdir!", clipboard.primaryClip!!.getItemAt(0).text)
        // The ayahs sit in a list with a ScrollToIndex action, which is scrolled until the closing
        // line of the translation matches.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Onun heç bir tayı-bərabəri yoxdur!\""))

        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Fatihə").performClick()
        compose.waitForText("Mərhəmətli, rəhmli Allahın adı ilə!")
        // Fatihə's first ayah is the basmala itself, with no Bismillah line above it.
        compose.onAllNodesWithText(AhliStrings.quranBismillah).assertCountEquals(1)
    }
}
