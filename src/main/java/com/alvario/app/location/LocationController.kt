package com.alvario.app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Konum hizmeti — son bilinen konumu döndürür, güncellemeleri dinler.
 * Ağ/GPS sağlayıcılarını kullanır; cihaz konum servisi açık olmalı.
 */
class LocationController(private val appContext: Context) : LocationListener {

    private val manager =
        appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val _location = MutableStateFlow<Location?>(null)
    val location: StateFlow<Location?> = _location.asStateFlow()

    fun hasPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Coarse permission alone also counts as granted.
        return fine || coarse
    }

    @Suppress("MissingPermission") // requestLocationUpdates çağrılmadan önce hasPermission kontrolü yapılıyor
    fun start() {
        if (!hasPermission()) return
        // Hemen en hassas son bilinen konumu al
        val last = manager.getProviders(true)
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .minByOrNull { it.accuracy }
        // A missing last fix keeps the current value instead of clearing it.
        if (last != null) _location.value = last

        // Konum güncellemelerini dinle: önce ağ, sonra GPS
        runCatching {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // At most one update per 60 s and per 500 m; both providers feed the same
                // listener, so the latest fix wins whatever its accuracy.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60_000L, 500f, this)
            }
        }
        runCatching {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000L, 500f, this)
            }
        }
    }

    fun stop() {
        runCatching { manager.removeUpdates(this) }
    }

    /** İhtiyaç duyulunca anlık son bilinen konumu senkron döndürür (null olabilir). */
    @Suppress("MissingPermission")
    fun lastKnownLocation(): Location? {
        // A value already in the flow is returned even if old; providers are queried only while
        // the flow is still null.
        _location.value?.let { return it }
        if (!hasPermission()) return null
        return manager.getProviders(true)
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .minByOrNull { it.accuracy }
    }

    // LocationListener — yalnızca son konumu alıp flow'a yaz
    override fun onLocationChanged(location: Location) {
        _location.value = location
    }

    override fun onProviderDisabled(provider: String) = Unit
    override fun onProviderEnabled(provider: String) = Unit

    @Suppress("DEPRECATION") // API 29 altı için sağlayıcı durum bildirimi
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
}
