package com.alvario.app.qibla

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Kabe koordinatlarıyla sabit yön + mesafe hesaplayıcı.
 *
 * - [bearing(lat,lon)]: Kıble yönünü (0..360, Kuzey gerçek) döndürür.
 * - [deviation(heading)]: Cihazın yönünden sapma açısı. Daire içinde
 *   hizalama için varsayılan ±5° eşik kullanılır.
 * - [distanceKm(lat,lon)]: Haversine mesafesi.
 */
object QiblaService {

    const val KAABA_LAT = 21.4225
    const val KAABA_LON = 39.8262

    private const val DEG = Math.PI / 180.0
    private const val RAD = 180.0 / Math.PI

    /** Kuzeyden saat yönünde 0..360 açı. */
    fun bearing(lat: Double, lon: Double): Double {
        val phi = DEG * lat
        val phiK = DEG * KAABA_LAT
        // The longitude difference is measured toward the Kaaba, so a positive value means it lies
        // east.
        val dLambda = DEG * (KAABA_LON - lon)

        val y = sin(dLambda) * cos(phiK)
        val x = cos(phi) * sin(phiK) - sin(phi) * cos(phiK) * cos(dLambda)
        val theta = atan2(y, x) * RAD
        // atan2 returns -180..180, and adding 360 then taking the remainder maps, for example, -45
        // to 315.
        return (theta + 360.0) % 360.0
    }

    /** Cihazın heading açısına göre kıbleye sapma (-180..180). */
    fun deviation(deviceHeading: Double, lat: Double, lon: Double): Double {
        var dev = bearing(lat, lon) - deviceHeading
        // This wraps the difference into -180..180 so the shorter turn is reported. Bearing 10
        // with heading 350 gives -340, which becomes +20.
        if (dev > 180) dev -= 360
        if (dev < -180) dev += 360
        return dev
    }

    /** Sapma eşik altında ise true. */
    fun isAligned(deviceHeading: Double, lat: Double, lon: Double, tolerance: Double = 5.0): Boolean =
        abs(deviation(deviceHeading, lat, lon)) <= tolerance

    /** Haversine mesafe (km). */
    fun distanceKm(lat: Double, lon: Double): Double {
        // R is the mean Earth radius in kilometres, so the result is in km.
        val R = 6371.0
        val dLat = DEG * (KAABA_LAT - lat) / 2
        val dLon = DEG * (KAABA_LON - lon) / 2
        val h = sin(dLat) * sin(dLat) +
            cos(DEG * lat) * cos(DEG * KAABA_LAT) * sin(dLon) * sin(dLon)
        val c = 2 * atan2(sqrt(h), sqrt(1 - h))
        return R * c
    }

    /** Pusula yön kısaltmaları. */
    val cardinalLabels: List<Cardinal> = listOf(
        Cardinal(0.0, "Şm"),
        Cardinal(45.0, "ŞrŞm"),
        Cardinal(90.0, "Şr"),
        Cardinal(135.0, "CŞr"),
        Cardinal(180.0, "C"),
        Cardinal(225.0, "CQ"),
        Cardinal(270.0, "Q"),
        Cardinal(315.0, "ŞmQ")
    )

    data class Cardinal(val degrees: Double, val label: String)
}
