package com.alvario.app.feature.qibla

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import com.alvario.app.AhliApp
import com.alvario.app.location.CompassController
import com.alvario.app.location.LocationController
import kotlinx.coroutines.flow.StateFlow

/**
 * Qibla ekranının veri akışı. Konum uygulamanın [LocationController]'ından okunur;
 * pusula ([CompassController]) yalnızca [startCompass] ile [stopCompass] arasında sensör dinler.
 */
class QiblaViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The location controller is shared app-wide; the compass belongs to this ViewModel alone.
     */
    private val locationController = getAhli().locationController
    private val compass = CompassController(app)

    /** Aktif pusula yönü. */
    val heading: StateFlow<Double> = compass.heading

    /** Son bilinen konum. */
    val location: StateFlow<Location?> = locationController.location

    val compassAvailable: Boolean get() = compass.isAvailable
    fun hasPermission(): Boolean = locationController.hasPermission()

    /** İzin sonucu: verildiyse aktif güncellemeyi başlat. */
    fun onPermissionResult(granted: Boolean) {
        // A denial changes nothing, so location keeps its last value.
        if (granted) locationController.start()
    }

    /** Sensörü dinlemeye başlar; izin varsa konum güncellemesini de başlatır. */
    fun startCompass() {
        // Without permission only the compass starts; location updates start later through
        // onPermissionResult.
        if (hasPermission()) locationController.start()
        compass.start()
    }

    /** Sensörü durdurur. */
    fun stopCompass() = compass.stop()

    /**
     * Throws ClassCastException if the application class is not AhliApp.
     */
    private fun getAhli(): AhliApp = getApplication<AhliApp>()
}
