/*
 * Shows a prayer-time notification when an alarm broadcast arrives, then sets the alarms again.
 * The prayer title comes from an intent extra, and the settings store decides whether the azan or
 * the silent channel is used. If the application context is an AhliApp, the work runs in a
 * background coroutine under goAsync so that the suspending settings read and the scheduling join
 * finish before the broadcast ends. Otherwise the notification is posted at once on the azan
 * channel and nothing is rescheduled.
 */
package com.alvario.app.notify

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.alvario.app.AhliApp
import com.alvario.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Alarm işə düşdükdə bildiriş göstərir və alarmları yenidən planlaşdırır.
 */
class AzanReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing or blank extra becomes "Namaz", so the content text is never empty.
        val prayerTitle = intent.getStringExtra(AlarmScheduler.EXTRA_PRAYER_TITLE)
            ?.takeIf { it.isNotBlank() }
            ?: "Namaz"
        // Without AhliApp there is no settings store to read, so the azan channel is assumed and
        // the alarms are not set again.
        val app = context.applicationContext as? AhliApp ?: run {
            postNotification(context, prayerTitle, azanEnabled = true)
            return
        }
        // goAsync keeps the broadcast open after onReceive returns; the finally block finishes it
        // even if the settings read or the scheduling throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val azanEnabled = app.settingsStore.azanEnabled.first()
                postNotification(context, prayerTitle, azanEnabled)
                // Runs after posting, so a scheduling failure still leaves the notification shown.
                // Joining keeps the broadcast alive until the alarms are set.
                AlarmScheduler.scheduleAll(context)?.join()
            } finally {
                pending.finish()
            }
        }
    }

    private fun postNotification(context: Context, prayerTitle: String, azanEnabled: Boolean) {
        // On Android 13 and later without POST_NOTIFICATIONS this returns quietly, and the caller
        // still goes on to reschedule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The sound belongs to the channel, not to the notification, so choosing the channel is
        // what turns the azan sound on or off.
        val channelId = if (azanEnabled) NotificationChannels.AZAN else NotificationChannels.SILENT
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_bell)
            .setContentTitle("Namaz vaxtı")
            .setContentText(prayerTitle)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .build()
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // The fixed id means each new prayer notification replaces the one before it instead of
        // stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val NOTIFICATION_ID = 4201
    }
}
