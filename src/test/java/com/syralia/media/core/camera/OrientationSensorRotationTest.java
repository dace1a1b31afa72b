package com.syralia.media.core.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The orientation sensor turns the back camera's display as the orientation listener does for the
 * same hold: left side up (listener 90 degrees) is index 3, right side up (270) is index 1.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationSensorRotationTest {

    @Test
    public void aSidewaysPhoneTurnsTheBackCameraAsTheListenerDoes() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        List<Object> rotations = new ArrayList<>();
        CameraController camera = (CameraController) Proxy.newProxyInstance(CameraController.class.getClassLoader(),
                new Class<?>[]{CameraController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCameraType")) {
                        return CameraType.BACK;
                    }
                    if (method.getName().equals("setDisplayRotation")) {
                        rotations.add(args[0]);
                    }
                    return null;
                });
        new OrientationController(app, camera, 1);

        // roll 70: left side up; roll -70: right side up
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{0f, 0f, 70f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{0f, 0f, -70f}).build());
        assertEquals(List.of(3, CameraController.ROTATION_90), rotations);
    }
}
