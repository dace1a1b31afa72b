package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selmera.lib.message.bean.protobuf.ChatMessages.CallMessage;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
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
 * A call's billing dialog on its notice: Bob video-calls Alice, who charges per minute; when she
 * answers, the stand-in server tells Bob's device how long his balance lasts (nothing), and his
 * call screen asks him to recharge.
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

    @Test
    public void anAnsweredCallWithoutBalanceAsksTheCallerToRecharge() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.signIn("15550081");
        PaidChatHost.setUp(10);
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550082");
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

        // Alice answers; Bob's balance pays for no time, so his screen asks him to recharge.
        aliceDevice.answer(bob.get("user_id").getAsString(), true, offer.getToken(), "v=0\r\n");
        Dialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull("no billing dialog", dialog);
        String recharge = screen.getString(R.string.video_call_recharge);
        assertEquals(true, shows(dialog.getWindow().getDecorView(), recharge));
        aliceDevice.close();
    }
}
