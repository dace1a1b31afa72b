/*
 * Listens to the magnetometer and the accelerometer through one shared listener and turns their
 * latest readings into orientation angles. register attaches both sensors at the normal rate, and
 * unregister detaches that listener from both. Magnetic readings are only stored. Each
 * accelerometer event triggers computeOrientation with whatever magnetic values arrived last.
 */
package com.syralia.helper

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

// 手机方向传感器

class OrientationSensor(private val context: Context) {
    private var sensorManager: SensorManager? = null
    private var magneticSensor: Sensor? = null
    private var accelSensor: Sensor? = null

    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)
    private var accelValues = FloatArray(3) // g值
    private var magneticValues = FloatArray(3) // 地磁强度值


    init {
        // The service or either sensor may be missing, so all three stay nullable and are used
        // through safe calls.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        accelSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    fun unregister() {
        sensorManager?.unregisterListener(sensorListener)
    }

    fun register() {
        sensorManager?.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(sensorListener, accelSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private val sensorListener = object : SensorEventListener{
        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return

            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values
            }

            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                accelValues = event.values
                computeOrientation()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }


    fun computeOrientation() {
        // The gravity and geomagnetic vectors give a 3x3 rotation matrix. The inclination matrix
        // is not requested, so null is passed.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)
        // getOrientation fills azimuth, pitch and roll in radians, which are converted to degrees
        // below.
        SensorManager.getOrientation(rotationMatrix, orientation)
        val azimuth = Math.toDegrees(orientation[0].toDouble())
        val pitch = Math.toDegrees(orientation[1].toDouble())
        val roll = Math.toDegrees(orientation[2].toDouble())
    }

    fun getContext() = context
}
