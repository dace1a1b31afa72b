/*
 * Tracks device pose and ambient light and pushes them into a CameraController. On construction it
 * always registers for light readings if a light sensor exists. If orientationType is non-zero and
 * a TYPE_ORIENTATION sensor exists, it listens to that sensor directly; otherwise it builds an
 * OrientationEventListener. Both paths turn the pose into an orientation in degrees, a rotation
 * value, and a display-rotation code that depends on whether the camera is front or back, then
 * call setOrientation on the camera. Only the listener path also invokes zoomCallback. The
 * OrientationEventListener reports nothing until enableOrientationListener runs.
 */
package com.syralia.media.core.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.OrientationEventListener

/**
 * 方向控制器
 */
class OrientationController(
    context: Context,
    private val iCamera: CameraController?,
    private val orientationType: Int = 0
) {

    /**
     * 传感器管理对象
     */
    private var sensorManager: SensorManager? = null

    /**
     * 方向监听器，用于监听方向变化
     */
    private var orientationListener: OrientationEventListener? = null

    /**
     * 传感器事件监听器
     */
    private val sensorListener = object : SensorEventListener {
        // TYPE_ORIENTATION readings go to handleAccelerometer, and light readings send values[0]
        // to the camera.
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ORIENTATION -> handleAccelerometer(event)
                Sensor.TYPE_LIGHT -> handleLightValue(event.values[0])
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

    /**
     * 方向角度
     */
    private var orientation = 0

    /**
     * Invoked only from the OrientationEventListener path, never from handleAccelerometer.
     */
    private var zoomCallback: ((orientation: Int, rotation: Int) -> Unit)? = null

    /**
     * 用于ZoomView的方向
     */
    private var rotation = 0

    init {
        registerSensors(context)
    }

    /**
     * 注册传感器监听器
     */
    private fun registerSensors(context: Context) {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // Used only when orientationType is non-zero.
        val accelerometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION)

        // 根据方向传感器的存在状态及是否开启方向传感器探测，选择相应的方向监视器。
        if (orientationType != 0 && accelerometerSensor != null) {
            // 方向传感器存在且需要探测，则注册方向传感器监视
            sensorManager?.registerListener(
                sensorListener,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else {
            // 方向传感器不存在或已被设置为不使用，则注册方向监视器
            startOrientationListener(context)
        }


        //注册light传感器
        sensorManager?.run {
            val lightSensor = getDefaultSensor(Sensor.TYPE_LIGHT)
            // The light listener is registered in both branches, so light values reach the camera
            // whichever orientation source is active.
            if (lightSensor != null) {
                // 采样周期以微秒计
                registerListener(
                    sensorListener,
                    lightSensor,
                    5
                )
            }
        }
    }

    /**
     * 开启方向监听器
     */
    private fun startOrientationListener(context: Context) {
        orientationListener =
            object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    // The platform reports ORIENTATION_UNKNOWN when the device lies flat; skipping
                    // it leaves the last state and skips the camera update.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return
                    }
                    // Readings between the bands, such as 45, match no branch. In that case the
                    // previous orientation and rotation are kept, but they are still re-sent to
                    // the camera and zoomCallback. Example: a reading of 95 gives orientation 90
                    // and rotation 180, with display code 3 on the back camera or ROTATION_90 on
                    // the front camera.
                    when (orientation) {
                        in 81..99 -> {
                            setOrientation(90)
                            setRotation(180)
                            if (iCamera?.getCameraType() == CameraType.BACK) {
                                iCamera?.setDisplayRotation(3)
                            } else {
                                iCamera?.setDisplayRotation(
                                    CameraController.ROTATION_90
                                )
                            }
                        }
                        in 171..189 -> {
                            setOrientation(180)
                            setRotation(270)
                            iCamera?.setDisplayRotation(CameraController.ROTATION_180)
                        }
                        in 261..279 -> {
                            setOrientation(270)
                            setRotation(0)
                            if (iCamera?.getCameraType() == CameraType.BACK) {
                                iCamera?.setDisplayRotation(
                                    CameraController.ROTATION_90
                                )
                            } else {
                                iCamera?.setDisplayRotation(3)
                            }
                        }
                        // Covers 0..9 and 351..359, the upright portrait band.
                        !in 10..350 -> {
                            setOrientation(0)
                            setRotation(90)
                            iCamera?.setDisplayRotation(0)
                        }
                    }
                    iCamera?.setOrientation(getOrientation())
                    zoomCallback?.invoke(getOrientation(), getRotation())
                }
            }
    }

    /**
     * 处理环境光值
     */
    private fun handleLightValue(light: Float) {
        iCamera?.setLightValue(light)
    }


    /**
     * 处理方向传感器数据
     */
    private fun handleAccelerometer(event: SensorEvent) {
        // For TYPE_ORIENTATION, values[2] is roll and values[1] is pitch.
        val x = event.values[2]
        val y = event.values[1]
        // Roll is tested before pitch. A reading with roll 60 and pitch 70 therefore yields
        // orientation 90, and any pose matching no threshold falls to the upright case.
        if (x > 55) {  // 手机左倾斜
            orientation = 90
            rotation = 180
            if (iCamera?.getCameraType() == CameraType.BACK) {
                iCamera?.setDisplayRotation(3)
            } else {
                iCamera?.setDisplayRotation(CameraController.ROTATION_90)
            }
        } else if (x < -55) { // 手机右倾斜
            orientation = 270
            rotation = 0
            if (iCamera?.getCameraType() == CameraType.BACK) {
                iCamera?.setDisplayRotation(CameraController.ROTATION_90)
            } else {
                iCamera?.setDisplayRotation(3)
            }
        } else if (y > 60) { // 手机底端倾斜
            orientation = 180
            rotation = 270
            iCamera?.setDisplayRotation(CameraController.ROTATION_180)
        } else { // 手机顶端倾斜
            orientation = 0
            rotation = 90
            iCamera?.setDisplayRotation(CameraController.ROTATION_0)
        }

        // Unlike the listener path, this path does not invoke zoomCallback.
        iCamera?.setOrientation(orientation)
    }


    /**
     * 反注册sensorManager
     */
    fun unregisterSensors() {
        // Detaches sensorListener from both the orientation and light sensors. The
        // OrientationEventListener is not touched here and needs disableOrientationListener.
        sensorManager?.unregisterListener(sensorListener)
    }

    fun getRotation(): Int {
        return rotation
    }

    fun getZoomCallback(): ((orientation: Int, rotation: Int) -> Unit)? {
        return zoomCallback
    }

    fun getOrientation(): Int {
        return orientation
    }

    fun disableOrientationListener() {
        orientationListener?.disable()
    }

    fun enableOrientationListener() {
        // Enabling is skipped when the device cannot report orientation, so the listener stays
        // silent.
        if (orientationListener?.canDetectOrientation() == true) {
            orientationListener?.enable()
        }
    }


    fun setRotation(rotation: Int) {
        this.rotation = rotation
    }

    fun setZoomCallback(zoomCallback: ((orientation: Int, rotation: Int) -> Unit)?) {
        this.zoomCallback = zoomCallback
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }
}
