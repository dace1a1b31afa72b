package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selmera.base.util.TokenCache;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.service.WebRtcCallService;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A call's billing notices: Bob video-calls Alice, who charges per minute; once she answers, the
 * stand-in server tells Bob's device how long his balance still lasts as it runs out, and his call
 * screen warns him and then asks him to recharge; an operator's warning shows on his screen; when
 * the call ends his record of it gets its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallBillingJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown dialog that shows this text, running the main looper while it waits (ten seconds at most). */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                    return dialog;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog shows " + text);
    }

    @Test
    public void anAnsweredCallWarnsTheCallerAsTheBalanceRunsOutAndIsRecordedWithItsLength() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.signIn("15550081");
        PaidChatHost.setUp(10);
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550082");
        String bobId = bob.get("user_id").getAsString();
        // one diamond at Alice's ten a minute pays for six seconds
        api.server().creditDiamonds(bobId, 1);
        ChatDevice.connect(bob, "15550082", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        // Bob video-calls Alice from the call screen.
        Intent open = new Intent(app, WebRtcCallActivity.class)
                .putExtra("TYPE", 22).putExtra("TITLE", "Alice").putExtra("FROM_WHERE", aliceId);
        WebRtcCallActivity screen = Robolectric.buildActivity(WebRtcCallActivity.class, open).setup().get();
        Robolectric.buildService(WebRtcCallService.class, ChatDevice.started(WebRtcCallService.class))
                .create().startCommand(0, 1);
        ChatDevice.sendCallSignal();
        CallMessage offer = aliceDevice.nextCall(true);
        assertEquals(CallMessage.Type.OFFER, offer.getType());

        // Alice answers; an operator warns Bob during the call, and his screen shows the warning.
        aliceDevice.answer(bobId, true, offer.getToken(), "v=0\r\n");
        assertTrue(api.server().warnInCall(bobId, "Keep it decent"));
        dialogShowing(screen.getString(R.string.webrtc_warn));
        // Five seconds before his balance runs out he is told so, at three he is asked to recharge.
        dialogShowing(screen.getString(R.string.video_call_no_money));
        dialogShowing(screen.getString(R.string.video_call_recharge));

        // Alice hangs up: Bob's record of the call gets its length from the server.
        aliceDevice.hangUp(bobId, true, offer.getToken());
        String over = screen.getString(R.string.webrtc_call_over) + ":";
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            UserMessage record = DatabaseManager.getProfileRepository().findByUuidAndPeer(offer.getToken(), aliceId);
            if (TokenCache.getToken(offer.getToken()) != null || (record != null && record.getContent().contains(over))) {
                break;
            }
            Thread.sleep(10);
        }
        UserMessage record = DatabaseManager.getProfileRepository().findByUuidAndPeer(offer.getToken(), aliceId);
        assertTrue(TokenCache.getToken(offer.getToken()) != null || (record != null && record.getContent().contains(over)));
        aliceDevice.close();
    }
}
