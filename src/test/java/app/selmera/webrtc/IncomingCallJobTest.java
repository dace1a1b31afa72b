package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.comp.base.util.CallState;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.lib.message.bean.protobuf.ChatMessages.ChatMessage;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PeerSocket;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * An incoming call while the app runs: Alice's offer reaches Bob's device over its chat socket,
 * his call screen rings (one screen, also after he leaves the app and comes back), his answer, his
 * busy answer to a second offer while the call runs, and his hangup reach Alice through the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class IncomingCallJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void anOfferRingsAndTheAnswerAndHangupReachTheCaller() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550071");
        JsonObject bob = signIn.signIn("15550072");
        String bobId = bob.get("user_id").getAsString();

        // Bob's device, signed in as the app stores it, connects to the chat server.
        ServiceController<MessagePushService> push = ChatDevice.connect(bob, "15550072", 2);

        // Alice calls Bob.
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.offer(bobId, false, "call-71", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");

        // Bob's call screen opens and rings.
        Intent ring = null;
        for (int i = 0; i < 500 && ring == null; i++) {
            ShadowLooper.idleMainLooper();
            ring = shadowApp.getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no call screen", ring);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        ActivityController<WebRtcCallActivity> screen = Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);
        assertEquals("call-71", WebRtcCallService.callToken);
        assertTrue(CallState.isRinging);

        // Bob leaves the app while it rings and comes back: his call screen stays the only one.
        screen.pause().stop();
        screen.restart().resume();
        assertNoSecondScreen();

        // Bob answers: Alice gets the answer and the call runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(R.id.answerCallBtn).performClick();
        engine.withIntent(ChatDevice.started(WebRtcCallService.class)).startCommand(0, 2);
        ChatDevice.sendCallSignal();
        CallMessage answer = aliceDevice.nextCall(false);
        assertEquals(CallMessage.Type.ANSWER, answer.getType());
        assertEquals("call-71", answer.getToken());
        assertTrue(CallState.isCalling);

        // A second offer while the call runs: Bob's device answers it busy and keeps the call.
        aliceDevice.offer(bobId, false, "call-72", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        CallMessage busy = CallMessage.parseFrom(aliceDevice.awaitNext(ChatMessage.Type.VOICE_CALL).getContent());
        assertEquals(CallMessage.Type.BUSY, busy.getType());
        assertEquals("call-72", busy.getToken());
        assertEquals("call-71", WebRtcCallService.callToken);

        // Bob hangs up: Alice hears the end and Bob's line is free.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(R.id.endCallBtn).performClick();
        engine.withIntent(ChatDevice.started(WebRtcCallService.class)).startCommand(0, 3);
        ChatDevice.sendCallSignal();
        assertEquals(CallMessage.Type.REJECT, aliceDevice.nextCall(false).getType());
        assertTrue(WebRtcCallService.isCallIdle());
        assertFalse(CallState.isCalling);
        aliceDevice.close();
        push.destroy();
    }

    /** No call screen was opened since the last look. */
    static void assertNoSecondScreen() {
        ShadowLooper.idleMainLooper();
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            assertNotEquals(WebRtcCallActivity.class.getName(), next.getComponent() == null ? null
                    : next.getComponent().getClassName());
        }
    }
}
