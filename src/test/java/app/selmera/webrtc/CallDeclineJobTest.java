package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.service.WebRtcCallService;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A declined call: Alice's offer rings on Bob's device, he declines it; Alice hears the end and his
 * chat with her holds the declined call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallDeclineJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aDeclinedCallStandsInTheCalleesChat() throws Exception {
        StartupProviders.run();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550151");
        JsonObject bob = signIn.signIn("15550152");
        ServiceController<MessagePushService> push = ChatDevice.connect(bob, "15550152", 1);

        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.offer(bob.get("user_id").getAsString(), false, "call-151", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        Intent ring = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        ActivityController<WebRtcCallActivity> screen = Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);

        // Bob declines: Alice hears the end, his line is free and his chat holds the declined call.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(R.id.endCallBtn).performClick();
        engine.withIntent(OutgoingCallJobTest.engineIntent("LOCAL_DENY_CALL")).startCommand(0, 2);
        assertTrue(WebRtcCallService.isCallIdle());
        ChatDevice.sendCallSignal();
        assertEquals(CallMessage.Type.REJECT, aliceDevice.nextCall(false).getType());
        String declined = CallCancelJobTest.record("call-151");
        assertTrue(declined, declined.contains(screen.get().getString(R.string.webrtc_denied_call)));
        aliceDevice.close();
        push.destroy();
    }
}
