package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.gift.SendGiftJobTest;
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
import app.selmera.webrtc.adapter.InteractiveRecordAdapter;
import app.selmera.webrtc.bean.GiftRecord;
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
 * A gift in a call: Bob calls Alice, she answers; the gift he pays for and sends her reaches her
 * device, stands in the call screen's gift record and its animation plays there; when he hangs up
 * her screen ends the call and her chat holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallGiftJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aGiftSentInTheCallShowsOnTheCallScreen() throws Exception {
        StartupProviders.run();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject bob = signIn.account("15550131");
        JsonObject alice = signIn.signIn("15550132");
        String aliceId = alice.get("user_id").getAsString();
        ServiceController<MessagePushService> push = ChatDevice.connect(alice, "15550132", 1);

        // Bob calls Alice; her call screen opens and she answers.
        PeerSocket bobDevice = new PeerSocket(signIn, bob, alice);
        bobDevice.offer(aliceId, false, "call-131", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        Intent ring = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        ActivityController<WebRtcCallActivity> screen = Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(R.id.answerCallBtn).performClick();
        engine.withIntent(OutgoingCallJobTest.engineIntent("LOCAL_ANSWER_CALL")).startCommand(0, 2);

        // Bob pays for the heart and sends it to her; the server hands it to her device.
        api.server().creditDiamonds(bob.get("user_id").getAsString(), 10);
        SignInScreens.toastText();
        JsonObject paid = SignInScreens.call(api.server(), "POST", "v1/shop/buyAndGive", bob.get("token").getAsString(),
                "{\"productId\":2,\"receiveUserId\":\"" + aliceId + "\",\"quantity\":1}");
        assertEquals(0, paid.get("code").getAsInt());

        RecyclerView record = screen.get().findViewById(R.id.recordView);
        InteractiveRecordAdapter records = (InteractiveRecordAdapter) record.getAdapter();
        GiftRecord gift = SignInScreens.await(() -> records.getData().stream()
                .filter(r -> r.getGiftMessage() != null).findFirst().orElse(null));
        assertEquals("2", gift.getGiftMessage().getId());
        record.measure(0, 0);
        record.layout(0, 0, 1080, 1920);
        TextView title = record.findViewHolderForAdapterPosition(records.getData().indexOf(gift)).itemView
                .findViewById(R.id.tvTitle);
        assertEquals(screen.get().getString(R.string.ask_perform), title.getText().toString());
        // Its animation plays on her screen.
        SendGiftJobTest.assertGiftPlayed();

        // Bob hangs up after a few seconds: Alice's screen ends the call, her line is free and her chat
        // with him holds the call that ran.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        bobDevice.hangUp(aliceId, false, "call-131");
        engine.withIntent(OutgoingCallJobTest.engineIntent("REMOTE_HANGUP")).startCommand(0, 3);
        assertTrue(WebRtcCallService.isCallIdle());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        assertTrue(CallCancelJobTest.record("call-131").contains(screen.get().getString(R.string.webrtc_call_over)));
        bobDevice.close();
        push.destroy();
    }
}
