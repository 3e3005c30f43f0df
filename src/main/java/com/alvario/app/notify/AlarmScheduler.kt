package com.alvario.app.notify

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.alvario.app.AhliApp
import com.alvario.app.prayer.AsrSchool
import com.alvario.app.prayer.CalculationMethod
import com.alvario.app.prayer.PrayerName
import com.alvario.app.prayer.PrayerTimeService
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * Sonraki namaz vakitleri için yerel alarm kurar. Konumu son bilinen konumdan
 * alır; izin yoksa veya konum yoksa sessizce atlanır.
 *
 * `SCHEDULE_EXACT_ALARM` izninin Android 12+'da manuel verilmiş olması
 * gerekir. Verilmemişse `setAndAllowWhileIdle` ile yaklaşık tetik kullanılır;
 * kullanıcı isterse sistem ayarlarından egzakt alarma izin verebilir.
 */
object AlarmScheduler {

    const val ACTION_AZAN = "com.alvario.app.notify.ACTION_AZAN"
    const val EXTRA_PRAYER_TITLE = "extra_prayer_title"
    const val EXTRA_PRAYER_KEY = "extra_prayer_key"

    /**
     * SupervisorJob keeps one failed run from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Ezan açıksa bugün ve yarının vakitleri için alarm kurar;
     * kapalıysa kurulu alarmları iptal eder.
     */
    fun scheduleAll(context: Context): Job? {
        val app = context.applicationContext as? AhliApp ?: return null
        val appContext = app.applicationContext
        // This returns before any alarm is set, while the work runs on the Default dispatcher; a
        // caller that must outlive the work joins the returned job.
        return scope.launch {
            val azanEnabled = app.settingsStore.azanEnabled.first()
            if (!azanEnabled) { cancelAll(appContext); return@launch }
            // Without a known location nothing is scheduled, and existing alarms stay in place.
            val loc = app.locationController.lastKnownLocation() ?: return@launch
            val method = app.settingsStore.method.first()
            val asr = app.settingsStore.asrSchool.first()
            schedule(appContext, loc.latitude, loc.longitude, method, asr)
        }
    }

    private fun schedule(
        context: Context,
        latitude: Double,
        longitude: Double,
        method: CalculationMethod,
        asr: AsrSchool,
    ) {
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        val now = System.currentTimeMillis()
        val dayMillis = 86_400_000L

        // Bugün + yarın için vakitleri al.
        for (offset in 0 until 2) {
            val date = Date(now + offset * dayMillis)
            val times = PrayerTimeService.computeFor(date, latitude, longitude, method, asr)
            // Aynı sıra numarası iki gün boyunca benzersiz kalsın diye gün+slot kompozisyonu.
            val cal = Calendar.getInstance().apply { time = date }
            val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
            for (slot in times.slots) {
                if (!slot.name.isObligatory) continue
                val at = slot.time.time
                // Times already passed are skipped so they don't fire at once.
                if (at <= now) continue
                val pending = buildPendingIntent(
                    context = context,
                    requestCode = dayOfYear * 10 + slot.name.ordinal,
                    title = slot.name.localizedTitle,
                    key = slot.name.key,
                    flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                ) ?: continue
                scheduleExact(am, at, pending)
            }
        }
    }

    @SuppressLint("ScheduleExactAlarm") // İzin sistem ayarlarından verilir; yoksa fallback var.
    private fun scheduleExact(am: AlarmManager, triggerAt: Long, pending: PendingIntent) {
        // Before Android 12, exact alarms need no special grant.
        val canExact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.canScheduleExactAlarms()
        } else true
        if (canExact) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        } else {
            // This alarm is inexact, so the system may deliver it later than triggerAt.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        }
    }

    /** Tüm kurulu alarmları kaldırır (iptal, ayar kapatıldığında vb.). */
    fun cancelAll(context: Context) {
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        // Dün, bugün ve yarın için bilinen istek kodlarını iptal et.
        val cal = Calendar.getInstance()
        // Yesterday is included because alarms set before midnight carry the previous day's code.
        for (dayOffset in -1..1) {
            // Each day is stepped on the calendar, so 31 December's next day is day 1, as
            // schedule() codes it.
            val day = (cal.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, dayOffset) }
                .get(Calendar.DAY_OF_YEAR)
            for (slot in PrayerName.entries.indices) {
                val requestCode = day * 10 + slot
                buildPendingIntent(
                    context = context,
                    requestCode = requestCode,
                    title = "",
                    key = "",
                    flags = PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
                )?.let {
                    am.cancel(it)
                    // Cancelling the token as well makes later NO_CREATE lookups return null.
                    it.cancel()
                }
            }
        }
    }

    private fun buildPendingIntent(
        context: Context,
        requestCode: Int,
        title: String,
        key: String,
        flags: Int,
    ): PendingIntent? {
        val intent = Intent(context, AzanReceiver::class.java).apply {
            action = ACTION_AZAN
            putExtra(EXTRA_PRAYER_TITLE, title)
            putExtra(EXTRA_PRAYER_KEY, key)
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags)
    }
}
