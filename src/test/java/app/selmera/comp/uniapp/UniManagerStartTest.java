package app.selmera.comp.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.messager.SyraliaApplication;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The mini-program SDK's start in the Application: in the main process it is set up and receives
 * the mini programs' events; in the mini-program process (":unimp…") it is set up and the rest of
 * the app's start is skipped, with no event receiver there.
 */
@RunWith(RobolectricTestRunner.class)
public class UniManagerStartTest {

    /** The app started in a mini-program process; the SDK's receiver is cleared first. */
    public static class MiniProgramProcessApp extends SyraliaApplication {
        @Override
        public void onCreate() {
            ShadowApplication.setProcessName(getPackageName() + ":unimp0");
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null);
            super.onCreate();
        }
    }

    private static DCUniMPSDK.IOnUniMPEventCallBack eventReceiver() throws Exception {
        Field field = DCUniMPSDK.class.getDeclaredField("eventCallBack");
        field.setAccessible(true);
        return (DCUniMPSDK.IOnUniMPEventCallBack) field.get(DCUniMPSDK.getInstance());
    }

    @Test
    public void mainProcessStartsTheSdkAndHandsAMiniProgramsEventToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(DCUniMPSDK.getInstance().isInitialize());

        JSONObject data = new JSONObject();
        data.put("content", "see this");
        eventReceiver().onUniMPEventReceive("__UNI__A1", "systemShare", data, reply -> { });

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("see this", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(application = MiniProgramProcessApp.class)
    public void miniProgramProcessStartsTheSdkOnlyWithNoEventReceiver() throws Exception {
        SyraliaApplication app = (SyraliaApplication) RuntimeEnvironment.getApplication();
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertNull(eventReceiver());
        // The main process's start after the SDK is skipped here.
        Field handler = SyraliaApplication.class.getDeclaredField("mainHandler");
        handler.setAccessible(true);
        assertNull(handler.get(app));
    }
}
