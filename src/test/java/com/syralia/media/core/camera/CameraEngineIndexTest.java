package com.syralia.media.core.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Camera;

import com.syralia.media.core.AppContextHolderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The camera index is the id of the lens opened, whatever frame rate was set. */
@RunWith(RobolectricTestRunner.class)
public class CameraEngineIndexTest {

    @Test
    public void theIndexIsTheOpenedLens() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolderKt.setAppContext(app);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        CameraEngineWebRtc engine = new CameraEngineWebRtc(app);
        engine.setFrameRate(30);
        engine.openCamera(CameraType.FRONT);
        assertEquals(1, engine.getCameraIndex());
        engine.destroy();
    }
}
