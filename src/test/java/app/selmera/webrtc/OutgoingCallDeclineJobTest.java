package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.message.mvp.ui.dialog.CallDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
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
 * An outgoing call that ends before an answer: Alice dials Bob twice from the chat's call sheet; he
 * declines the first call, his device answers the second as busy; each time her dialing screen shows
 * why and closes, and her line is free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class OutgoingCallDeclineJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aDeclineOrABusyCalleeEndsTheCallersDialing() throws Exception {
        StartupProviders.run();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject bob = signIn.signIn("15550123");
        String bobId = bob.get("user_id").getAsString();
        JsonObject price = new JsonObject();
        price.addProperty("voiceMsgCost", 30);
        price.addProperty("voiceMsgEnable", true);
        HttpClientManager.INSTANCE.createService(CallBalanceJobTest.SetUp.class).setUpPaidChat(price).blockingFirst();
        JsonObject alice = signIn.signIn("15550124");
        String aliceId = alice.get("user_id").getAsString();
        api.server().creditDiamonds(aliceId, 100);
        ServiceController<MessagePushService> push = ChatDevice.connect(alice, "15550124", 1);
        PeerSocket bobDevice = new PeerSocket(signIn, bob, alice);
        User known = new User();
        known.setUserId(bobId);
        DatabaseManager.getSyncRepository().saveUser(known);

        for (boolean busy : new boolean[]{false, true}) {
            ActivityController<FragmentActivity> chat = Robolectric.buildActivity(FragmentActivity.class).setup();
            CallDialog sheet = new CallDialog();
            Bundle args = new Bundle();
            args.putString("userId", bobId);
            args.putInt("voicePrice", 30);
            sheet.setArguments(args);
            sheet.show(chat.get().getSupportFragmentManager(), "call");
            ShadowLooper.idleMainLooper();
            sheet.requireView().findViewById(app.selmera.message.R.id.voiceCallWrap).performClick();
            ActivityController<WebRtcCallActivity> screen = Robolectric.buildActivity(WebRtcCallActivity.class,
                    SignInScreens.await(SignInScreens::nextStarted)).setup();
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
                    : R.string.webrtc_remote_hangup_call_over), tip.getText().toString());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            chat.pause().stop().destroy();
        }
        bobDevice.close();
        push.destroy();
    }
}
