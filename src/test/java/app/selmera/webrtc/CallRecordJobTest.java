package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.message.service.CallResultInsertService;
import app.selmera.messager.ShadowRouteScan;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The call record in the chat: Bob calls Alice and hangs up before she answers; Alice hears the
 * call end and Bob's chat with her holds the cancelled call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallRecordJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aCallHungUpBeforeTheAnswerStandsInTheChatAsCancelled() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550101");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550102");
        ChatDevice.connect(bob, "15550102", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        Intent open = new Intent(app, WebRtcCallActivity.class)
                .putExtra("TYPE", 21).putExtra("TITLE", "Alice").putExtra("FROM_WHERE", aliceId);
        WebRtcCallActivity screen = Robolectric.buildActivity(WebRtcCallActivity.class, open).setup().get();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);
        ChatDevice.sendCallSignal();
        CallMessage offer = aliceDevice.nextCall(false);
        assertEquals(CallMessage.Type.OFFER, offer.getType());

        // Bob hangs up while it rings.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.endCallBtn).performClick();
        engine.withIntent(ChatDevice.started(WebRtcCallService.class)).startCommand(0, 2);
        ChatDevice.sendCallSignal();
        assertEquals(CallMessage.Type.HANGUP, aliceDevice.nextCall(false).getType());

        UserMessage record = record(aliceId, offer.getToken());
        assertTrue(record.getContent(), record.getContent().contains(screen.getString(R.string.webrtc_canceled)));
        aliceDevice.close();
    }

    /** Runs the call record the app hands to CallResultInsertService; the chat's record of that call with the peer. */
    static UserMessage record(String peerId, String token) throws InterruptedException {
        Robolectric.buildService(CallResultInsertService.class, ChatDevice.started(CallResultInsertService.class))
                .create().startCommand(0, 1);
        UserMessage record = null;
        for (int i = 0; i < 500 && (record == null || !token.equals(record.getUuid())); i++) {
            Thread.sleep(10);
            record = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(peerId);
        }
        assertEquals(token, record == null ? null : record.getUuid());
        return record;
    }
}
