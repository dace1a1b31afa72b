package app.selmera.comp.uniapp;

import static org.junit.Assert.assertEquals;

import app.selmera.testing.SignInScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A mini program that cannot be opened tells the user so, and the app runs on. */
@RunWith(RobolectricTestRunner.class)
public class UniManagerOpenFailureTest {

    @Test
    public void aMiniProgramNotOnTheDeviceShowsTheLoadError() {
        UniManager.openApp("__UNI__NONE", null);
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_load_uni_app), SignInScreens.toastText());
    }
}
