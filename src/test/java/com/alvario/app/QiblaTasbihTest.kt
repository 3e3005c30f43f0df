/*
 * Tests the Qibla compass and the tasbih counter through the UI, and QiblaService's maths
 * directly. A Robolectric shadow rotation-vector sensor is added before the Qibla tab opens, then
 * fed headings as quaternions. After each heading the test reads the turn hint and the shadow
 * vibrator's last duration. The tasbih test counts taps up to the 33 target, then checks rounds,
 * reset and the switch to a 100 target. The maths test checks the bearing, the distance, the wrap
 * of deviation into the shorter turn, and the alignment threshold.
 */
package com.alvario.app

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvario.app.qibla.QiblaService
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(AndroidJUnit4::class)
class QiblaTasbihTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The default vibrator is fetched through VibratorManager, and its Robolectric shadow reports
     * isVibrating and the last pulse's milliseconds.
     */
    private val vibrator: Vibrator
        get() = compose.activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator

    @Test
    fun compassGuidesTowardsTheKaabaAndBuzzesWhenAligned() {
        // The sensor must be registered before the Qibla screen starts listening; until an event
        // arrives it shows "Kompas hazırlanır".
        val sensors = compose.activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        compose.onNodeWithText("Qiblə").performClick()
        compose.onNodeWithText("Kompas hazırlanır").assertExists()

        val bearing = QiblaService.bearing(AppHost.BAKU_LAT, AppHost.BAKU_LON)
        // The quaternion is a rotation about the z axis by -heading: (0, 0, sin(half), cos(half)).
        // For heading 90, half is -45° in radians, so z ≈ -0.707 and w ≈ 0.707.
        fun face(heading: Double) {
            // A flat phone turned about the vertical axis: its azimuth is minus the rotation angle.
            val half = Math.toRadians(-heading) / 2
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, sin(half).toFloat(), cos(half).toFloat())).build(),
            )
            // Lets the screen recompose after the event before its text is asserted.
            compose.waitForIdle()
        }
        // Facing 40° short of the bearing must give a 40° turn to the right, with no vibration
        // while misaligned.
        face(bearing - 40)
        compose.onNodeWithText("Sağa 40° dönün").assertExists()
        compose.onNodeWithText("${QiblaService.distanceKm(AppHost.BAKU_LAT, AppHost.BAKU_LON).roundToInt()} km").assertExists()
        assertFalse(shadowOf(vibrator).isVibrating)
        face(bearing + 30)
        compose.onNodeWithText("Sola 30° dönün").assertExists()
        // 3° off counts as aligned and triggers a 40 ms pulse.
        face(bearing + 3)
        compose.onNodeWithText("Kəbə düz qarşınızdadır").assertExists()
        assertEquals(40L, shadowOf(vibrator).milliseconds)
        // Turning left past a full circle takes the accumulated dial angle below zero.
        listOf(10.0, 300.0, 200.0, 100.0, 20.0, 300.0, 200.0, 100.0, 20.0).forEach(::face)
        // From heading 20°, the shorter way to the bearing is to the left by 360 − (bearing − 20),
        // which is the number expected here.
        compose.onNodeWithText("Sola ${(360 - bearing + 20).roundToInt()}° dönün").assertExists()
    }

    @Test
    fun withoutLocationPermissionQiblaAsksForIt() {
        // Both fine and coarse location are denied, so the screen shows its no-permission text
        // instead of the compass.
        shadowOf(compose.activity.application).denyPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        compose.onNodeWithText("Qiblə").performClick()
        compose.onNodeWithText("Məkan icazəsi yoxdur").assertExists()
    }

    @Test
    fun bearingDeviationAndDistanceRules() {
        // Reference bearings are checked within 0.5° and the distance within 5 km.
        assertEquals(119.0, QiblaService.bearing(51.5074, -0.1278), 0.5) // London
        assertEquals(58.5, QiblaService.bearing(40.7128, -74.0060), 0.5) // New York
        assertEquals(339.0, QiblaService.distanceKm(24.4686, 39.6142), 5.0) // Medina
        val b = QiblaService.bearing(AppHost.BAKU_LAT, AppHost.BAKU_LON)
        // The shorter turn is reported across north: 350° to the right is 10° to the left.
        assertEquals(-10.0, QiblaService.deviation(b - 350, AppHost.BAKU_LAT, AppHost.BAKU_LON), 1e-9)
        // Here the raw difference is -350, which wraps to a 10° turn to the right.
        assertEquals(10.0, QiblaService.deviation(b + 350, AppHost.BAKU_LAT, AppHost.BAKU_LON), 1e-9)
        // The threshold lies between 5° and 5.5°, and exactly 5° still counts as aligned.
        assertTrue(QiblaService.isAligned(b + 5, AppHost.BAKU_LAT, AppHost.BAKU_LON))
        assertFalse(QiblaService.isAligned(b + 5.5, AppHost.BAKU_LAT, AppHost.BAKU_LON))
    }

    @Test
    fun tasbihCountsRoundsAndResets() {
        compose.onNodeWithText("Təsbeh").performScrollTo().performClick()
        // The counter itself carries the "/ 33" label, so it is both clicked and checked.
        compose.onNodeWithText("/ 33").assertExists()
        repeat(32) { compose.onNodeWithText("/ 33").performClick() }
        compose.onNodeWithText("32").assertExists()
        // Each ordinary tap pulses for 18 ms.
        assertEquals(18L, shadowOf(vibrator).milliseconds)
        compose.onNodeWithText("/ 33").performClick()
        // The 33rd tap completes a round: the count returns to 0, "1 dövrə" appears, and a longer
        // 60 ms pulse is given.
        compose.onNodeWithText("1 dövrə").assertExists()
        compose.onNodeWithText("0").assertExists()
        assertEquals(60L, shadowOf(vibrator).milliseconds)
        compose.onNodeWithText("/ 33").performClick()
        compose.onNodeWithText("Sıfırla").performClick()
        // Reset clears the round count as well as the taps.
        compose.onNodeWithText("0 dövrə").assertExists()
        compose.onNodeWithText("/ 33").performClick()
        compose.onNodeWithText("Salavat").performClick()
        // Switching to "Salavat" sets a 100 target and zeroes the count left by the tap before it.
        compose.onNodeWithText("/ 100").assertExists()
        compose.onNodeWithText("0").assertExists()
    }
}
