/*
 * Checks the Namaz screen against PrayerTimeService computed directly for AppHost's BAKU
 * coordinates, and checks that changing method and Asr school in Settings changes that screen.
 * today() takes the first day of the week the service returns. The settings are first pinned to
 * known values, because the screen reads them from settingsStore while the expectations are
 * computed from explicit arguments. A second test switches the JVM default time zone to London,
 * compares one day's times with almanac values to within a minute, and restores the zone in
 * finally.
 */
package com.alvario.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.prayer.AsrSchool
import com.alvario.app.prayer.CalculationMethod
import com.alvario.app.prayer.PrayerName
import com.alvario.app.prayer.PrayerTimeService
import com.alvario.app.util.TimeFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PrayerTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored value, because compose.activity is only available once the
     * rule has launched the activity.
     */
    private val settings get() = (compose.activity.application as AhliApp).settingsStore

    private fun today(method: CalculationMethod, asr: AsrSchool) =
        PrayerTimeService.week(AppHost.BAKU_LAT, AppHost.BAKU_LON, method, asr).first()

    @Test
    fun todaysTimesMarksWeekAndMethodChange() {
        // The method and school are pinned so the screen and the expectation below agree, whatever
        // was stored before.
        runBlocking { settings.setMethod(CalculationMethod.UM_AL_QURA_JAFARI); settings.setAsrSchool(AsrSchool.STANDARD) }
        compose.onNodeWithText("Namaz").performClick()
        compose.waitForText("Növbəti 7 gün")
        val now = Date()
        val day = today(CalculationMethod.UM_AL_QURA_JAFARI, AsrSchool.STANDARD)
        // Every slot's formatted time must appear somewhere; onFirst tolerates duplicates.
        for (slot in day.slots) compose.onAllNodesWithText(TimeFormat.time(slot.time)).onFirst().assertExists()
        // A single "Növbəti" badge is expected, or none when nextObligatory(now) returns null.
        compose.onAllNodesWithText("Növbəti").assertCountEquals(if (day.nextObligatory(now) == null) 0 else 1)
        // "Keçib" marks obligatory slots at or before now; with three such slots already passed,
        // three labels are expected.
        compose.onAllNodesWithText("Keçib")
            .assertCountEquals(day.slots.count { it.name.isObligatory && !it.time.after(now) })
        val fajr = day.slot(PrayerName.FAJR)!!.time
        val maghrib = day.slot(PrayerName.MAGHRIB)!!.time
        // The day's range runs from Fajr to Maghrib, joined by an en dash.
        compose.onNodeWithText("${TimeFormat.time(fajr)} – ${TimeFormat.time(maghrib)}").assertExists()

        // Settings: another method and the Hanafi school change what the Namaz screen shows.
        compose.onNodeWithText("Ana").performClick()
        compose.onNodeWithContentDescription("Tənzimləmələr").performClick()
        // Each choice is opened by clicking the current value's label, then picking the new one.
        compose.onNodeWithText("Ümmü-l Qura (Cəfəri)").performClick()
        compose.onNodeWithText("MWL").performClick()
        compose.onNodeWithText("Standart (Şafii)").performScrollTo().performClick()
        compose.onNodeWithText("Hənəfi").performClick()
        // The setting is written asynchronously, so the test polls the flow for up to 5 s before
        // reading the method.
        compose.waitUntil(5_000) { runBlocking { settings.asrSchool.first() } == AsrSchool.HANAFI }
        assertEquals(CalculationMethod.MWL, runBlocking { settings.method.first() })
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Namaz").performClick()
        val mwl = today(CalculationMethod.MWL, AsrSchool.HANAFI)
        // Waiting for the new Fajr time proves the screen recomputed with MWL and Hanafi.
        compose.waitForText(TimeFormat.time(mwl.slot(PrayerName.FAJR)!!.time))
        compose.onAllNodesWithText(TimeFormat.time(mwl.slot(PrayerName.ASR)!!.time)).onFirst().assertExists()
        // The pinned defaults are restored so later tests start from them.
        runBlocking { settings.setMethod(CalculationMethod.UM_AL_QURA_JAFARI); settings.setAsrSchool(AsrSchool.STANDARD) }
    }

    @Test
    fun timesAgreeWithTheAlmanacAndHanafiAsrComesLater() {
        val zone = TimeZone.getDefault()
        // Date's hour and minute getters read the JVM default zone, so the zone is fixed to London
        // here and restored in finally, because the setting affects the whole JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        try {
            // London, 21 June 2024: sunrise 04:43, solar noon 13:02, sunset 21:21 (BST).
            val date = GregorianCalendar(2024, 5, 21, 12, 0).time
            val day = PrayerTimeService.computeFor(date, 51.5074, -0.1278, CalculationMethod.MWL, AsrSchool.STANDARD)
            // Minutes since local midnight with seconds as a fraction, for example 04:43:30 →
            // 283.5; the .5 in the expected values centres them on the almanac minute, with 1.0
            // minute of tolerance.
            fun minutes(name: PrayerName) = day.slot(name)!!.time.let { it.hours * 60 + it.minutes + it.seconds / 60.0 }
            assertEquals(4 * 60 + 43.5, minutes(PrayerName.SUNRISE), 1.0)
            assertEquals(13 * 60 + 2.5, minutes(PrayerName.DHUHR), 1.0)
            assertEquals(21 * 60 + 21.5, minutes(PrayerName.MAGHRIB), 1.0)
            val hanafi = PrayerTimeService.computeFor(date, 51.5074, -0.1278, CalculationMethod.MWL, AsrSchool.HANAFI)
            // Only the order is checked: Hanafi Asr must come strictly after the standard one.
            assertTrue(hanafi.slot(PrayerName.ASR)!!.time.after(day.slot(PrayerName.ASR)!!.time))
            // Method and school are left to their defaults; the week must hold 7 days.
            assertEquals(7, PrayerTimeService.week(51.5074, -0.1278, date = date).size)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
