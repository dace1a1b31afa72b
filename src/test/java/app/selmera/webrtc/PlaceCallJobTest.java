package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.selmera.testing.MainScreen;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.selmera.webrtc.bean.Caller;
import app.selmera.webrtc.manager.WebRtcCallerManager;
import app.selmera.webrtc.service.WebRtcCallService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import common.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Placing a call: a dating call with the permissions granted reaches the call engine, which then
 * holds its token; a second call is refused while the first is in progress, and hanging up frees
 * the line again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallJobTest {

    private static Caller datingCall() {
        Caller caller = new Caller();
        caller.setCallId("42");
        caller.setMode(22);
        caller.setType(Caller.TYPE_SPEED_DATING_CHAT);
        caller.setToken(Caller.Companion.createTestDatingCallToken(true));
        return caller;
    }

    @Test
    public void datingCallReachesTheEngineAndHoldsTheLine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppHolder.init(activity.getApplication(), null);
        MainScreen.grantAsked();
        RxPermissions permissions = new RxPermissions(activity);

        Caller caller = datingCall();
        assertTrue(WebRtcCallerManager.INSTANCE.canStartCallWithRxPermissions(activity, permissions, caller));
        Intent placed = shadowOf(activity).getNextStartedService();
        assertEquals("LOCAL_DATING_CALL", placed.getAction());

        ServiceController<WebRtcCallService> engine =
                Robolectric.buildService(WebRtcCallService.class, placed).create().startCommand(0, 1);
        assertEquals(caller.getToken(), WebRtcCallService.callToken);
        assertFalse(WebRtcCallService.isCallIdle());

        assertFalse(WebRtcCallerManager.INSTANCE.canStartCallWithRxPermissions(activity, permissions, datingCall()));
        assertNull(shadowOf(activity).getNextStartedService());

        engine.withIntent(new Intent("LOCAL_HANGUP")).startCommand(0, 2);
        assertTrue(WebRtcCallService.isCallIdle());
        assertNull(WebRtcCallService.callToken);
    }
}
