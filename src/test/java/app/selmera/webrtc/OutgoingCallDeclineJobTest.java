package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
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

/**
 * An outgoing call that ends before an answer: Alice dials Bob twice from the chat's call sheet; he
 * declines the first call, his device answers the second as busy; each time her dialing screen shows
 * why and closes, her line is free, and her chat with him keeps the call as declined or busy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class OutgoingCallDeclineJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aDeclineOrABusyCalleeEndsTheCallersDialing() throws Exception {
        OutgoingCallJobTest.Callers callers = new OutgoingCallJobTest.Callers(api, "15550123", "15550124");
        String aliceId = callers.aliceId;
        PeerSocket bobDevice = callers.bobDevice;

        for (boolean busy : new boolean[]{false, true}) {
            ActivityController<FragmentActivity> chat = Robolectric.buildActivity(FragmentActivity.class).setup();
            ActivityController<WebRtcCallActivity> screen = OutgoingCallJobTest.dial(chat.get(), callers.bobId);
            ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                    OutgoingCallJobTest.engineIntent("LOCAL_OUTGOING_CALL")).create().startCommand(0, 1);
            ChatDevice.sendCallSignal();
            CallMessage offer = bobDevice.nextCall(false);
            assertEquals(CallMessage.Type.OFFER, offer.getType());

            // Bob declines on his ring screen (his device hangs up), or his device answers busy.
            if (busy) {
                bobDevice.busy(aliceId, false, offer.getToken());
            } else {
                bobDevice.hangUp(aliceId, false, offer.getToken());
            }
            engine.withIntent(OutgoingCallJobTest.engineIntent(busy ? "REMOTE_FAILED" : "REMOTE_HANGUP")).startCommand(0, 2);
            assertTrue(WebRtcCallService.isCallIdle());
            TextView tip = screen.get().findViewById(R.id.tvCallState);
            assertEquals(screen.get().getString(busy ? R.string.webrtc_busy_please_try_later
                    : R.string.webrtc_remote_deny_video_call), tip.getText().toString());
            // Her chat with Bob keeps the call: busy, or declined by him.
            String record = CallRecordJobTest.record(callers.bobId, offer.getToken()).getContent();
            assertTrue(record, record.contains(screen.get().getString(busy ? R.string.webrtc_busy
                    : R.string.webrtc_remote_deny_video_call)));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            chat.pause().stop().destroy();
        }
        bobDevice.close();
        callers.push.destroy();
    }
}
