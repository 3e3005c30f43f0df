/*
 * Drives MainActivity's home screen and checks it against values the test computes itself. The
 * next obligatory prayer is taken from PrayerTimeService using the method and Asr school read from
 * the app's settingsStore, so screen and expectation use the same inputs. The test then copies the
 * daily verse and compares the clipboard, and follows the settings button, a home tile and the
 * "Ana" tab in a fixed order, each step starting from where the last one left the UI. Two plain
 * tests check that DailyVerse is stable within a day and that HijriCalendar formats a fixed date.
 */
package com.alvario.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.feature.home.DailyVerse
import com.alvario.app.prayer.PrayerTimeService
import com.alvario.app.util.HijriCalendar
import com.alvario.app.util.TimeFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTest {
    /**
     * With order 0, host is the outer rule, so its setup runs before the activity is launched and
     * its teardown runs after the activity is finished.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun nextPrayerCardVerseCopyAndSettingsButton() {
        // Each flow is read once with first(), blocking the test thread, so the expected prayer
        // uses the values stored at this moment.
        val settings = (compose.activity.application as AhliApp).settingsStore
        val method = runBlocking { settings.method.first() }
        val asr = runBlocking { settings.asrSchool.first() }
        val now = Date()
        // The week's days are flattened into one slot list, and the first obligatory slot still
        // after now is taken; first throws NoSuchElementException if the week has none.
        val next = PrayerTimeService.week(AppHost.BAKU_LAT, AppHost.BAKU_LON, method, asr)
            .flatMap { it.slots }.first { it.name.isObligatory && it.time.after(now) }
        // Waits for the card heading before anything is asserted, so the card's later texts are
        // already composed.
        compose.waitForText("NÖVBƏTİ NAMAZ")
        // onAllNodes with onFirst tolerates the same title or time appearing several times on
        // screen, where onNodeWithText would fail on more than one match.
        compose.onAllNodesWithText(next.name.localizedTitle).onFirst().assertExists()
        compose.onAllNodesWithText(TimeFormat.time(next.time)).onFirst().assertExists()
        // The countdown is either text containing "qalıb" or exactly "İndi"; the `or` merges both
        // matchers into one query.
        compose.onAllNodes(hasText("qalıb", substring = true) or hasText("İndi")).onFirst().assertExists()

        val verse = DailyVerse.today()
        // The verse card is scrolled into view first, and the first node described "Kopyala" is
        // the one tapped.
        compose.onNodeWithText(verse.translation).performScrollTo()
        compose.onAllNodesWithContentDescription("Kopyala").onFirst().performClick()
        compose.onNodeWithText("Kopyalandı").assertExists()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Expected clip: Arabic, a blank line, the translation, a blank line, the source.
        // primaryClip!! throws if nothing was copied.
        assertEquals("${verse.arabic}\n\n${verse.translation}\n\n${verse.source}", clipboard.primaryClip!!.getItemAt(0).text)

        compose.onNodeWithContentDescription("Tənzimləmələr").performScrollTo().performClick()
        compose.onNodeWithText("Tema").assertExists()
        // Back is pressed through the activity's dispatcher inside onActivity, so it runs on the
        // activity's thread.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The scroll container is found by its vertical scroll-range semantics and scrolled until
        // the tile's text matches.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText("Səni Allaha Yönəldən Əməllər"))
        compose.onNodeWithText("Səni Allaha Yönəldən Əməllər").performClick()
        // "Kitabxanan" is also the text NavigationTest expects on the "Kitablar" tab.
        compose.onNodeWithText("Kitabxanan").assertExists()
        compose.onNodeWithText("Ana").performClick()
        compose.onNodeWithText("Əssələmu əleykum").assertExists()
    }

    @Test
    fun theVerseStaysAllDayAndChangesTheNextDay() {
        // Adding 3_600_000 ms moves one hour ahead, which should keep the same verse; adding
        // 86_400_000 ms moves one day ahead, which should change it.
        val morning = Date(1_700_000_000_000)
        assertEquals(DailyVerse.today(morning), DailyVerse.today(Date(morning.time + 3_600_000)))
        assertNotEquals(DailyVerse.today(morning), DailyVerse.today(Date(morning.time + 86_400_000)))
    }

    @Test
    fun hijriDateFollowsUmmAlQura() {
        // Calendar.DECEMBER avoids zero-based month numbers, and 12:00 keeps the instant at midday
        // in the default time zone.
        assertEquals("AH 7 Rəcəb, 1448", HijriCalendar.currentString(GregorianCalendar(2026, Calendar.DECEMBER, 16, 12, 0).time))
    }
}
