/*
 * Turns rotation-vector sensor readings into a compass heading in degrees, published through a
 * StateFlow that holds -1 until the first reading. start registers this object as the listener at
 * game rate when the sensor exists, and stop unregisters it. Each event builds a rotation matrix,
 * remaps its axes to the current display rotation, takes the azimuth and shifts it into 0–360.
 */
package com.alvario.app.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Cihaz yönünü (kuzeye göre derece) yayınlar.
 * TYPE_ROTATION_VECTOR sensörünü kullanır ve ekran yönelimini hesaba katar.
 */
class CompassController(context: Context) : SensorEventListener {

    private val sensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val rotationSensor =
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val display =
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    private val _heading = MutableStateFlow(-1.0)

    /** Kuzeye göre cihaz yönü, derece cinsinden (0–360). -1 = henüz yok. */
    val heading: StateFlow<Double> = _heading.asStateFlow()

    /**
     * False when the device lacks a rotation vector sensor; start then registers nothing and
     * heading stays -1.
     */
    val isAvailable: Boolean get() = rotationSensor != null

    fun start() {
        rotationSensor?.let {
            sensorManager.registerListener(
                this,
                it,
                SensorManager.SENSOR_DELAY_GAME,
            )
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)

        // Ekran dönmesi (landscape/portrait) için matrisi yeniden eşle.
        val (axisX, axisY) = when (@Suppress("DEPRECATION") display?.rotation) {
            Surface.ROTATION_90 -> SensorManager.AXIS_Y to SensorManager.AXIS_MINUS_X
            Surface.ROTATION_180 -> SensorManager.AXIS_MINUS_X to SensorManager.AXIS_MINUS_Y
            Surface.ROTATION_270 -> SensorManager.AXIS_MINUS_Y to SensorManager.AXIS_X
            else -> SensorManager.AXIS_X to SensorManager.AXIS_Y
        }
        // remapCoordinateSystem writes into a separate array from its input, so rotationMatrix
        // cannot be reused here.
        val remapped = FloatArray(9)
        SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remapped)
        SensorManager.getOrientation(remapped, orientation)

        // Azimuth arrives in radians from -π to π; for example -π/2 gives -90, which becomes 270.
        var degrees = Math.toDegrees(orientation[0].toDouble())
        if (degrees < 0) degrees += 360.0
        _heading.value = degrees
    }

    /**
     * Accuracy changes are ignored, so low-accuracy readings are still published.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
