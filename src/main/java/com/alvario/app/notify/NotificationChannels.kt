/*
 * Registers the two notification channels that prayer notifications are posted to, on Android 8.0
 * and later. The azan channel has high importance and plays the bundled azan resource. The silent
 * channel has default importance and no sound. Both channels vibrate and show fully on the lock
 * screen. Callers choose a channel by its id constant.
 */
package com.alvario.app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alvario.app.R

/**
 * Azan ilə səssiz bildirişlər üçün ayrı kanallar.
 * Azan səsi yalnız azan kanalında fərqləndirilir (səs fayli kanalla bağlanır).
 */
object NotificationChannels {
    const val AZAN = "prayer_azan"
    const val SILENT = "prayer_silent"

    fun ensure(context: Context) {
        // Channels do not exist before Android 8.0, so older versions need no setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // The resource is addressed by its numeric id under the app's own package, which the
        // system can resolve to the raw file.
        val azanSound = Uri.parse(
            "android.resource://${context.packageName}/${R.raw.azan}",
        )
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        val azanChannel = NotificationChannel(
            AZAN,
            "Azan bildirişləri",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = "Namaz vaxtı çatdıqda azan ilə bildiriş."
            setSound(azanSound, audioAttributes)
            enableVibration(true)
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        }
        val silentChannel = NotificationChannel(
            SILENT,
            "Səssiz namaz bildirişləri",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Namaz vaxtı çatdıqda səssiz bildiriş."
            // Passing null turns off the channel's sound, while vibration stays on.
            setSound(null, null)
            enableVibration(true)
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        }
        // Creating a channel whose id already exists is allowed, but it keeps the sound and
        // importance it already has, so changing the azan sound would need a new id.
        manager.createNotificationChannel(azanChannel)
        manager.createNotificationChannel(silentChannel)
    }
}
