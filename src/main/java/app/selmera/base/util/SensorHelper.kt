/*
 * Watches the proximity sensor while a FragmentActivity is resumed, and holds a proximity
 * screen-off wake lock while the sensor is covered during an operation. startMonitoring ties this
 * to the lifecycle. ON_RESUME registers a CoverListener and builds the lock. ON_PAUSE unregisters
 * the listener, clears the covered flag and releases the lock with isPause true. The listener
 * turns each reading into the covered flag and acquires or releases the lock on every change. The
 * flag and the lock live in this singleton, so every activity that monitors shares them.
 */
package app.selmera.base.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.selmera.lib.base.util.LogUtils

object SensorHelper {

    /**
     * Stays null when the device has no proximity sensor, and then acquire and release skip the
     * lock.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var covered = false

    private var wakeLockHeld = false

    /**
     * Acquires the lock and reports covered only when a lock exists and is not already held. The
     * timeout of 10 * 60 * 1000 ms lets the lock lapse after ten minutes.
     */
    private fun acquireWakeLock(beCovered: (covered: Boolean, isPause: Boolean) -> Unit) {
        wakeLock?.takeIf { !it.isHeld }?.apply {
            acquire(10 * 60 * 1000L)
            wakeLockHeld = true
            LogUtils.logDebug("onCovered: ")
            beCovered(true, false)
        }
    }

    /**
     * Always reports not covered, even when no lock was held. So the callback also fires when a
     * covered reading is ignored because no operation is running.
     */
    private fun releaseWakeLock(
        beCovered: (covered: Boolean, isPause: Boolean) -> Unit,
        isPause: Boolean = false,
    ) {
        wakeLock?.takeIf { it.isHeld }?.apply {
            release()
            wakeLockHeld = false
        }
        LogUtils.logDebug("onNotCovered: ")
        beCovered(false, isPause)
    }

    private fun createWakeLock(activity: FragmentActivity, manager: SensorManager) {
        if (manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null)
            return

        // The lock is not reference-counted, so one release drops it however many acquires came
        // before.
        wakeLock  = (activity.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, activity::class.java.simpleName)
            .apply { setReferenceCounted(false) }
    }

    fun isCovered() = covered

    fun setCovered(covered: Boolean) {
        this.covered = covered
    }

    /**
     * @param disableSensor returns true to skip sensor monitoring
     * @param isOperating provides operation status to process covered event
     * @param beCovered the first param indicates covered status, the second whether it was triggered by a pause
     */
    fun startMonitoring(
        activity: FragmentActivity,
        disableSensor: () -> Boolean,
        isOperating: () -> Boolean,
        beCovered: (covered: Boolean, isPause: Boolean) -> Unit
    ) {
        val manager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val a1 = CoverListener(isOperating, beCovered)

        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (disableSensor())
                    return@LifecycleEventObserver
                manager.registerListener(a1, manager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL)
                createWakeLock(activity, manager)
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (disableSensor())
                    return@LifecycleEventObserver
                manager.unregisterListener(a1)
                setCovered(false)
                releaseWakeLock(beCovered, isPause = true)
            }
        })
    }

    class CoverListener(
        private val isOperating: () -> Boolean,
        private val beCovered: (cover: Boolean, isPause: Boolean) -> Unit
    ) : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent?) {
            event?.takeIf { it.sensor?.type == Sensor.TYPE_PROXIMITY }
                ?.let {
                    // A reading below the sensor's maximum range counts as covered; the maximum
                    // range counts as uncovered.
                    val covered = it.values[0] < it.sensor.maximumRange
                    if (isCovered() == covered)
                        return

                    setCovered(covered)
                    // When the sensor is covered but isOperating is false, this takes the release
                    // path. The flag stays true while beCovered reports false.
                    if (isCovered() && isOperating()) acquireWakeLock(beCovered) else releaseWakeLock(beCovered)
                }
        }
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
