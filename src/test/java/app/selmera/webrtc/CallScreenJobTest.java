package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.bean.Caller;
import app.selmera.webrtc.service.WebRtcCallService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The call screen: opened for an outgoing video call it dials the callee through the call engine,
 * which then holds the call's token; the screen's hangup button frees the line again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallScreenJobTest {

    private static Intent nextServiceWith(ShadowActivity screen, String action) {
        for (Intent started = screen.getNextStartedService(); started != null;
                started = screen.getNextStartedService()) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void anOutgoingCallDialsThroughTheEngineAndHangsUp() {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance().init(app, "call_screen");
        User me = new User();
        me.setUserId("1001");
        DatabaseManager.getSyncRepository().saveUser(me);
        AppPreferences.getInstance().setNowUserId("1001");
        MainScreen.grantAsked();

        Intent open = new Intent(app, WebRtcCallActivity.class)
                .putExtra("TYPE", 22).putExtra("TITLE", "Bob").putExtra("FROM_WHERE", "2001");
        ActivityController<WebRtcCallActivity> screen =
                Robolectric.buildActivity(WebRtcCallActivity.class, open).setup();
        ShadowActivity shadow = shadowOf(screen.get());

        Intent dial = nextServiceWith(shadow, "LOCAL_OUTGOING_CALL");
        assertNotNull(dial);
        Caller callee = dial.getParcelableExtra("remote_caller");
        assertEquals("2001", callee.getCallId());
        assertTrue(callee.isVideoCallMode());

        ServiceController<WebRtcCallService> engine =
                Robolectric.buildService(WebRtcCallService.class, dial).create().startCommand(0, 1);
        assertEquals(callee.getToken(), WebRtcCallService.callToken);
        assertFalse(WebRtcCallService.isCallIdle());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(R.id.endCallBtn).performClick();
        Intent hangup = nextServiceWith(shadow, "LOCAL_HANGUP");
        assertNotNull(hangup);
        engine.withIntent(hangup).startCommand(0, 2);
        assertTrue(WebRtcCallService.isCallIdle());
    }
}
