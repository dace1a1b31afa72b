package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.selmera.comp.base.util.CallState;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.message.mvp.ui.dialog.CallDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.manager.HttpClientManager;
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
 * An outgoing call that connects: Alice voice-calls Bob, a host she knows, from the chat's call sheet with
 * diamonds enough; her offer reaches Bob's device, his answer connects the call on her screen (the
 * connected tip and the duration as it goes), and her hangup ends it on his device too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class OutgoingCallJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** Runs the main looper until the app starts the call engine with that action; its intent. */
    static Intent engineIntent(String action) throws InterruptedException {
        Intent next = ChatDevice.started(WebRtcCallService.class);
        while (!action.equals(next.getAction())) {
            next = ChatDevice.started(WebRtcCallService.class);
        }
        return next;
    }

    @Test
    public void theCalleesAnswerConnectsTheCallAndHangingUpEndsItOnBothSides() throws Exception {
        Callers callers = new Callers(api, "15550121", "15550122");
        String aliceId = callers.aliceId;
        PeerSocket bobDevice = callers.bobDevice;

        // Alice taps voice call on the chat's call sheet; the call screen opens and dials Bob.
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityController<WebRtcCallActivity> screen = dial(chat, callers.bobId);
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                engineIntent("LOCAL_OUTGOING_CALL")).create().startCommand(0, 1);
        ChatDevice.sendCallSignal();
        CallMessage offer = bobDevice.nextCall(false);
        assertEquals(CallMessage.Type.OFFER, offer.getType());
        assertEquals(WebRtcCallService.callToken, offer.getToken());

        // Bob answers: Alice's screen shows the call connected, then its duration.
        assertFalse(screen.get().getCallScreen().isCallActive());
        bobDevice.answer(aliceId, false, offer.getToken(), "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        SignInScreens.await(() -> screen.get().getCallScreen().isCallActive() ? true : null);
        assertTrue(CallState.isCalling);
        TextView duration = screen.get().findViewById(R.id.callDurationTv);
        assertEquals("", duration.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen.get().getString(R.string.video_call_duration, "00:01"), duration.getText().toString());
        String later = screen.get().getString(R.string.video_call_duration, "00:03");
        SignInScreens.until(() -> later.equals(duration.getText().toString()) ? true : null);

        // Alice hangs up: her line is free and Bob's device hears the end of the call.
        screen.get().findViewById(R.id.tvHangup).performClick();
        engine.withIntent(engineIntent("LOCAL_HANGUP")).startCommand(0, 2);
        ChatDevice.sendCallSignals();
        assertTrue(WebRtcCallService.isCallIdle());
        CallMessage end = bobDevice.nextCall(false);
        while (end.getType() != CallMessage.Type.REJECT) {
            end = bobDevice.nextCall(false);
        }
        assertEquals(offer.getToken(), end.getToken());
        bobDevice.close();
        callers.push.destroy();
    }

    /**
     * Bob, a host she knows whose voice calls cost 30 diamonds, and Alice, holding 100, signed in on
     * these numbers at that stand-in: her device connected to the chat server, his a socket.
     */
    static final class Callers {
        final String bobId;
        final String aliceId;
        final ServiceController<MessagePushService> push;
        final PeerSocket bobDevice;

        Callers(StandInApi api, String bobPhone, String alicePhone) throws Exception {
            StartupProviders.run();
            MainScreen.grantAsked();
            StandInSignIn signIn = new StandInSignIn(api.server());
            JsonObject bob = signIn.signIn(bobPhone);
            bobId = bob.get("user_id").getAsString();
            JsonObject price = new JsonObject();
            price.addProperty("voiceMsgCost", 30);
            price.addProperty("voiceMsgEnable", true);
            HttpClientManager.INSTANCE.createService(CallBalanceJobTest.SetUp.class).setUpPaidChat(price).blockingFirst();
            JsonObject alice = signIn.signIn(alicePhone);
            aliceId = alice.get("user_id").getAsString();
            api.server().creditDiamonds(aliceId, 100);
            push = ChatDevice.connect(alice, alicePhone, 1);
            bobDevice = new PeerSocket(signIn, bob, alice);
            User known = new User();
            known.setUserId(bobId);
            DatabaseManager.getSyncRepository().saveUser(known);
        }
    }

    /** Alice taps voice call on the chat's call sheet with Bob: the call screen that opens. */
    static ActivityController<WebRtcCallActivity> dial(FragmentActivity chat, String bobId) throws InterruptedException {
        CallDialog sheet = new CallDialog();
        Bundle args = new Bundle();
        args.putString("userId", bobId);
        args.putInt("voicePrice", 30);
        sheet.setArguments(args);
        sheet.show(chat.getSupportFragmentManager(), "call");
        ShadowLooper.idleMainLooper();
        sheet.requireView().findViewById(app.selmera.message.R.id.voiceCallWrap).performClick();
        Intent open = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(WebRtcCallActivity.class, open).setup();
    }
}
