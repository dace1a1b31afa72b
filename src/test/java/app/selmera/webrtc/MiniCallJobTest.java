package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.selmera.comp.base.util.CallState;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.media.video.manager.FloatWindowManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.service.WebRtcCallService;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * A minimised call: Alice's call with Bob runs; she minimises it (the overlay permission granted), her
 * call screen closes and the call shows in the floating window; a tap there brings the screen back with
 * the call running, and her hangup there ends the call on both sides. A second call, minimised, ends
 * when Bob hangs up; the window and the mini state go with each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MiniCallJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aMinimisedCallShowsInTheFloatingWindowUntilATapOrItsEnd() throws Exception {
        OutgoingCallJobTest.Callers callers = new OutgoingCallJobTest.Callers(api, "15550125", "15550126");
        PeerSocket bobDevice = callers.bobDevice;
        for (boolean bobHangsUp : new boolean[]{false, true}) {
            FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ActivityController<WebRtcCallActivity> screen = OutgoingCallJobTest.dial(chat, callers.bobId);
            ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                    OutgoingCallJobTest.engineIntent("LOCAL_OUTGOING_CALL")).create().startCommand(0, 1);
            ChatDevice.sendCallSignal();
            String token = next(bobDevice, CallMessage.Type.OFFER).getToken();
            bobDevice.answer(callers.aliceId, false, token, "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            SignInScreens.await(() -> screen.get().getCallScreen().isCallActive() ? true : null);
            ShadowSettings.setCanDrawOverlays(true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            // A second into the call, Alice minimises it: her screen closes, the call shows in the floating window.
            View window = minimise(screen, engine);
            if (bobHangsUp) {
                // Minimised, the call ends when Bob hangs up.
                bobDevice.hangUp(callers.aliceId, false, token);
                engine.withIntent(OutgoingCallJobTest.engineIntent("REMOTE_HANGUP")).startCommand(0, 4);
            } else {
                // A tap on the window brings her call screen back, the call connected there.
                View tapped = window.findViewById(R.id.miniWindow);
                long now = SystemClock.uptimeMillis();
                tapped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
                tapped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
                assertNull(FloatWindowManager.getInstance().getContentView());
                Intent back = SignInScreens.started(WebRtcCallActivity.class);
                assertTrue(back.getBooleanExtra("RESUME_ACTIVITY", false));
                ActivityController<WebRtcCallActivity> resumed = Robolectric.buildActivity(WebRtcCallActivity.class, back).setup();
                engine.withIntent(OutgoingCallJobTest.engineIntent("LOCAL_MINI_UPDATE_UI")).startCommand(0, 3);
                assertTrue(resumed.get().getCallScreen().isCallActive());
                assertFalse(CallState.isMiniModeWorking);

                // She hangs up there: the screen closes and Bob's device hears the end of the call.
                resumed.get().findViewById(R.id.tvHangup).performClick();
                engine.withIntent(OutgoingCallJobTest.engineIntent("LOCAL_HANGUP")).startCommand(0, 4);
                ChatDevice.sendCallSignals();
                assertEquals(token, next(bobDevice, CallMessage.Type.REJECT).getToken());
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertTrue(resumed.get().isFinishing());
                resumed.pause().stop().destroy();
            }
            // Either way her line is free, with no window and no mini state left.
            assertTrue(WebRtcCallService.isCallIdle());
            assertNull(FloatWindowManager.getInstance().getContentView());
            assertFalse(CallState.isMiniModeWorking);
            assertFalse(CallState.isCalling);
        }
        bobDevice.close();
        callers.push.destroy();
    }

    /** Bob's device's next voice-call signal of that type, those before it passed over. */
    private static CallMessage next(PeerSocket device, CallMessage.Type type) throws Exception {
        CallMessage signal = device.nextCall(false);
        while (signal.getType() != type) {
            signal = device.nextCall(false);
        }
        return signal;
    }

    /** Taps the call screen's minimise button; the floating window's view once the screen has closed. */
    private static View minimise(ActivityController<WebRtcCallActivity> screen,
            ServiceController<WebRtcCallService> engine) throws InterruptedException {
        screen.get().findViewById(R.id.resizeIb).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        engine.withIntent(OutgoingCallJobTest.engineIntent("LOCAL_QUICK_SEND_MSG")).startCommand(0, 2);
        assertTrue(CallState.isMiniModeWorking);
        View window = FloatWindowManager.getInstance().getContentView();
        assertNotNull(window);
        return window;
    }
}
