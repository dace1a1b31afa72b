/*
 * Adds proximity-sensor handling to the base screen. While resumed it listens for proximity
 * changes. Covering the sensor, when canTurnOffScreen allows, takes a screen-off wake lock with a
 * 10-minute timeout and calls onCovered. Uncovering, or a back press, releases the lock and calls
 * onUncovered. onPause stops listening and may release the lock and call onSensorStop. Returning
 * true from isSensorDisabled skips the pause and resume handling.
 */
package app.selmera.base.mvp.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

import app.selmera.comp.base.mvp.contract.base.MvpContracts.BasePresenter2;

/**
 * 具有传感功能的Activity
 */
public abstract class SensorActivity<P extends BasePresenter2> extends BaseActivity<P> implements SensorEventListener {

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * The last proximity state seen; a reading with the same state is ignored.
     */
    public boolean covered;
    /**
     * Set when covering takes the lock and cleared only in handleNotCovered, so it can stay true
     * after onPause releases the lock.
     */
    private boolean wakeLockHeld = false;

    // 判断是否关闭屏幕
    public abstract boolean canTurnOffScreen();

    // 贴近耳朵的回调
    public abstract void onCovered();

    // 离开耳朵的回调
    public abstract void onUncovered();

    // 停止传感器的回调
    public abstract void onSensorStop();

    /**
     * 初始化
     */
    protected void registerSensorListener() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Without a proximity sensor no wake lock is created, so covering can never turn the
        // screen off.
        if (sensor == null) {
            return;
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, className);
            // Not reference-counted, so a single release frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
        }
    }

    public boolean isSensorDisabled() {
        return false;
    }

    protected void handleNotCovered() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLockHeld = false;
        }
        Log.v(className, "onNotCovered: ");
        onUncovered();
    }

    /**
     * 退出Activity时屏幕恢复原始显示模式，也可重写该方法（如在贴近耳朵时，不回调{@link SensorActivity#onUncovered()}方法）
     */
    @Override
    public void onBackPressed() {
        handleNotCovered();
        super.onBackPressed();
    }


    /**
     * 退居后台时注销传感器
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isSensorDisabled()) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // This reduces to "not shouldReleaseOnPause, or no lock taken by covering". With the
        // default true, a screen darkened by covering keeps its lock through the pause and does
        // not get onSensorStop. Overriding with false always releases it.
        if (!shouldReleaseOnPause() || (shouldReleaseOnPause() && !wakeLockHeld)) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            onSensorStop();
        }
    }

    /**
     * 是否保留屏幕开关状态
     * @return true为暂停关闭，false为暂停开启
     */
    public boolean shouldReleaseOnPause() {
        return true;
    }

    /**
     * 切换回当前Activity时监听传感器
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSensorDisabled()) {
            return;
        }
        registerSensorListener();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * 监听传感器状态的变化，如贴近耳朵，靠近窗口时的反应
     *
     * @param event 监听对象
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only a distance of exactly 0 counts as covered.
            boolean newIsCovered = event.values[0] == 0;//贴近耳朵状态
            if (covered == newIsCovered) {
                return;
            }
            //贴近耳朵时关闭屏幕,因离开耳朵而开启屏幕
            covered = newIsCovered;
            if (covered && canTurnOffScreen()) {
                // onCovered fires only when a lock exists and is not already held.
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    wakeLockHeld = true;
                    Log.v(className, "onCovered: ");
                    onCovered();
                }
            } else {
                // Also reached when covered but canTurnOffScreen returns false, which calls
                // onUncovered.
                handleNotCovered();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving by the home key calls onSensorStop without releasing the wake lock.
        onSensorStop();
    }

}
