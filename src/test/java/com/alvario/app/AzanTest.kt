/*
 * Checks the azan alarms and notifications against times computed separately with
 * PrayerTimeService for the Baku fix that AppHost sets. The first test compares AlarmManager's
 * scheduled triggers with those times, then switches the prayer screen's switch off and on again.
 * The second fires the receiver directly and checks the channel it posts on, the notification text
 * and that the alarms come back.
 */
package com.alvario.app

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.notify.AlarmScheduler
import com.alvario.app.notify.AzanReceiver
import com.alvario.app.notify.NotificationChannels
import com.alvario.app.prayer.PrayerName
import com.alvario.app.prayer.PrayerTimeService
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AzanTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as AhliApp
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Trigger times of today's and tomorrow's obligatory prayers still ahead. */
    private fun expectedTimes(): List<Long> {
        // Uses the same calculation method and Asr school as the app's settings, so both sides
        // compute the same times.
        val method = runBlocking { app.settingsStore.method.first() }
        val asr = runBlocking { app.settingsStore.asrSchool.first() }
        val now = System.currentTimeMillis()
        // Covers today and the same instant tomorrow. For example, if five slots a day are
        // obligatory and three of today's are still ahead, the filtered list holds eight times.
        return (0..1).flatMap { day ->
            PrayerTimeService.computeFor(Date(now + day * 86_400_000L), AppHost.BAKU_LAT, AppHost.BAKU_LON, method, asr).slots
        }.filter { it.name.isObligatory && it.time.time > now }.map { it.time.time }.sorted()
    }

    @Test
    fun theSwitchSchedulesAndCancelsTheAlarms() {
        runBlocking { app.settingsStore.setAzanEnabled(true) }
        AlarmScheduler.scheduleAll(app)
        // expectedTimes() is recomputed on each poll, so a slot that passes during the wait also
        // drops out of the expected count.
        compose.waitUntil(10_000) { alarms.scheduledAlarms.size == expectedTimes().size }
        // The times follow the instant they are computed at, so the two runs may differ by a millisecond.
        expectedTimes().zip(alarms.scheduledAlarms.map { it.triggerAtMs }.sorted()).forEach { (e, a) -> assertEquals(e.toDouble(), a.toDouble(), 1000.0) }

        compose.onNodeWithText("Namaz").performClick()
        // onNode requires exactly one toggleable node on the prayer screen, the azan switch;
        // performScrollTo brings it into view first.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.waitUntil(10_000) { alarms.scheduledAlarms.isEmpty() }
        // The switch writes the stored setting as well as cancelling the alarms.
        assertEquals(false, runBlocking { app.settingsStore.azanEnabled.first() })
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { alarms.scheduledAlarms.size == expectedTimes().size }
    }

    @Test
    fun theReceiverPostsOnTheChannelOfTheSettingAndReschedules() {
        assertEquals(
            setOf(NotificationChannels.AZAN, NotificationChannels.SILENT),
            notifications.notificationChannels.map { (it as android.app.NotificationChannel).id }.toSet(),
        )
        // The silent channel plays no sound.
        assertEquals(null, app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(NotificationChannels.SILENT).sound)
        // An explicit broadcast to AzanReceiver carrying the action, the shown title and Dhuhr's
        // key.
        fun fire(title: String) = app.sendBroadcast(
            Intent(app, AzanReceiver::class.java).setAction(AlarmScheduler.ACTION_AZAN)
                .putExtra(AlarmScheduler.EXTRA_PRAYER_TITLE, title)
                .putExtra(AlarmScheduler.EXTRA_PRAYER_KEY, PrayerName.DHUHR.key),
        )
        runBlocking { app.settingsStore.setAzanEnabled(false) }
        fire("Zöhr")
        compose.waitUntil(10_000) { notifications.allNotifications.isNotEmpty() }
        // single() fails if the receiver posted more than one notification.
        val silent = notifications.allNotifications.single()
        assertEquals(NotificationChannels.SILENT, silent.channelId)
        assertEquals("Namaz vaxtı", silent.extras.getString("android.title"))
        assertEquals("Zöhr", silent.extras.getString("android.text"))

        // Switching azan back on schedules the alarms; cancel them to see the receiver set them again.
        runBlocking { app.settingsStore.setAzanEnabled(true) }
        compose.waitUntil(10_000) { alarms.scheduledAlarms.size == expectedTimes().size }
        AlarmScheduler.cancelAll(app)
        check(alarms.scheduledAlarms.isEmpty())
        fire("Əsr")
        // There is still a single notification after the second fire, so the new post replaces the
        // earlier one, now on the azan channel.
        compose.waitUntil(10_000) { notifications.allNotifications.single().channelId == NotificationChannels.AZAN }
        assertEquals("Əsr", notifications.allNotifications.single().extras.getString("android.text"))
        // The receiver itself sets the alarms again after cancelAll emptied them.
        compose.waitUntil(10_000) { alarms.scheduledAlarms.size == expectedTimes().size }
    }
}
