/*
 * Derives six daily prayer times from a date and coordinates using an approximate solar-position
 * model. computeFor turns the instant into Julian centuries since J2000 and derives the sun's
 * declination and the equation of time from them. From those it finds local solar noon in minutes
 * after local midnight. Each other time is noon plus or minus an hour angle for its sun altitude,
 * then converted to a Date. week runs computeFor for seven consecutive local midnights, and the
 * object holds no state.
 */
package com.alvario.app.prayer

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Vakit hesaplama — güneş pozisyonu hesabı üzerinden 6 vakit
 * (Fecir, Şürûk, Zöhr, Asr, Akşam, İşâ) türetir.
 *
 * Hesap yöntemi `CalculationMethod` enum'u üzerinden parametre akışı:
 * 1. Fecir / İşâ açıları (derece)
 * 2. Şürûk ve Akşam için ufuk altı sabit 0.833°, Akşam'a ek olarak dakika ofseti.
 */
object PrayerTimeService {

    private const val DEG = Math.PI / 180.0
    private const val RAD = 180.0 / Math.PI

    /** Verilen tarih ve koordinattan tek günlük 6 vakit döndürür. */
    fun computeFor(
        date: Date,
        latitude: Double,
        longitude: Double,
        method: CalculationMethod = CalculationMethod.UM_AL_QURA_JAFARI,
        asr: AsrSchool = AsrSchool.STANDARD
    ): DayPrayerTimes {
        // The result depends on the exact instant given, so the same day computed from midnight
        // and from noon differs slightly.
        val jd = julianDay(date)
        // J2000'den itibaren Jülyen yüzyılı
        val n = (jd - 2451545.0) / 36525.0
        val cLon = (280.46646 + 36000.76983 * n + 0.0003032 * n * n) % 360
        val e = 0.016708634 - 4.2037e-05 * n - 1.267e-07 * n * n
        val g = ((357.52911 + 35999.05029 * n - 0.0001537 * n * n) * DEG)
        val cCorr = (1.914602 - 0.004817 * n - 0.000014 * n * n) * sin(g) +
            (0.019993 - 0.000101 * n) * sin(2 * g) + 0.000289 * sin(3 * g)
        val sLon = cLon + cCorr
        val omega = (125.04 - 1934.136 * n) * DEG
        val apparentLon = sLon - 0.00569 - 0.00478 * sin(omega)
        // Mean obliquity in degrees, built as 23° 26′ 21.448″ minus a polynomial in n.
        val epsRaw = 23.0 + (26.0 + (21.448 - n * (46.815 + n * (0.00059 - n * 0.001813))) / 60.0) / 60.0
        val eps = (epsRaw + 0.00256 * cos(omega)) * DEG
        val decl = asin(sin(eps) * sin(apparentLon * DEG)) * RAD
        // Equation of time in minutes. RAD turns the radian sum into degrees, and 4 converts
        // degrees to minutes.
        val eqTime = 4.0 * RAD * (
            tan(eps / 2).let { it * it } * sin(2 * cLon * DEG) -
                2 * e * sin(g) +
                4 * e * tan(eps / 2).let { it * it } * sin(g) * cos(2 * cLon * DEG) -
                0.5 * tan(eps / 2).let { it * it * it * it } * sin(4 * cLon * DEG) -
                1.25 * e * e * sin(2 * g)
            )
        // Yerel zenith (öğle, gölgesiz zaman)
        val tzOffsetMin = TimeZone.getDefault().getOffset(date.time) / 60_000
        // Solar noon in minutes after local midnight, using the device's default time zone rather
        // than the location's. Example: longitude 30 and offset +180 give 720 − 120 + 180 = 780,
        // about 13:00 before eqTime.
        val zenith = 12.0 * 60 - 4 * longitude + tzOffsetMin - eqTime

        // Asr gölge oranı
        val shadowFactor = when (asr) {
            AsrSchool.HANAFI -> 2.0
            else -> 1.0
        }
        // Sun altitude where the shadow equals shadowFactor plus the noon shadow. When latitude
        // equals declination, tan(0) = 0, so STANDARD gives atan(1) = 45°.
        val asrAngle = atan(1.0 / (shadowFactor + tan(DEG * abs(latitude - decl)))) * RAD
        val cosHaAsr = (sin(asrAngle * DEG) - sin(DEG * latitude) * sin(decl * DEG)) /
            (cos(DEG * latitude) * cos(decl * DEG))
        // The clamp avoids NaN when the altitude is never reached. The arccos in degrees is
        // divided by 15 to get hours, then multiplied by 60 for minutes.
        val haAsr = (acos(cosHaAsr.coerceIn(-1.0, 1.0)) * RAD / 15.0) * 60.0

        val haFajr = hourAngle(latitude, decl, method.params.fajrAngle)
        // A 0.833° depression is used for both sunrise and sunset.
        val haSunset = hourAngle(latitude, decl, 0.833)
        val haIsha = hourAngle(latitude, decl, method.params.ishaAngle)

        // Morning times lie before noon and evening times after it.
        val fajr = zenith - haFajr
        val sunrise = zenith - haSunset
        val dhuhr = zenith
        val asrTime = zenith + haAsr
        // Akşam — güneş batışına yöntemin dakika ofseti eklenir
        val maghrib = zenith + haSunset + method.params.maghribOffsetMin
        val isha = zenith + haIsha

        val dayStart = startOfDay(date)
        val list = listOf(
            PrayerSlot(PrayerName.FAJR, dateAt(dayStart, fajr)),
            PrayerSlot(PrayerName.SUNRISE, dateAt(dayStart, sunrise)),
            PrayerSlot(PrayerName.DHUHR, dateAt(dayStart, dhuhr)),
            PrayerSlot(PrayerName.ASR, dateAt(dayStart, asrTime)),
            PrayerSlot(PrayerName.MAGHRIB, dateAt(dayStart, maghrib)),
            PrayerSlot(PrayerName.ISHA, dateAt(dayStart, isha))
        )
        // Minutes are added to dayStart as fixed milliseconds, so on a daylight-saving change day
        // the wall-clock times shift by the change.
        return DayPrayerTimes(dayStart, list)
    }

    /** Verilen tarihten (varsayılan bugün) itibaren 7 günlük hesaplama döndürür. */
    fun week(
        latitude: Double,
        longitude: Double,
        method: CalculationMethod = CalculationMethod.UM_AL_QURA_JAFARI,
        asr: AsrSchool = AsrSchool.STANDARD,
        date: Date = Date()
    ): List<DayPrayerTimes> {
        val calStart = GregorianCalendar().apply { time = startOfDay(date) }
        return (0 until 7).map { i ->
            val c = (calStart.clone() as GregorianCalendar).apply { add(Calendar.DAY_OF_YEAR, i) }
            computeFor(c.time, latitude, longitude, method, asr)
        }
    }

    // ---- Astronomik temeller ----------------------------------------------------

    private fun hourAngle(lat: Double, decl: Double, alpha: Double): Double {
        // -sin(alpha) treats alpha as a depression below the horizon.
        val cosHA = (-sin(alpha * DEG) - sin(lat * DEG) * sin(decl * DEG)) /
            (cos(lat * DEG) * cos(decl * DEG))
        // When cosHA is above 1 the clamp yields 0 minutes, collapsing the time onto noon.
        return (acos(cosHA.coerceIn(-1.0, 1.0)) * RAD / 15.0) * 60.0
    }

    private fun dateAt(date: Date, minutesFromMidnight: Double): Date {
        // toLong truncates fractional milliseconds toward zero.
        val millis = (minutesFromMidnight * 60_000).toLong()
        return Date(date.time + millis)
    }

    /**
     * Days since the Unix epoch plus the epoch's Julian day number.
     */
    private fun julianDay(date: Date): Double =
        date.time / 86_400_000.0 + 2440587.5

    /**
     * Midnight in the default time zone.
     */
    private fun startOfDay(date: Date): Date {
        val c = GregorianCalendar().apply { time = date }
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.time
    }
}
