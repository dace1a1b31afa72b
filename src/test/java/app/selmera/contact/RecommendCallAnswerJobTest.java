package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import app.selmera.contact.mvp.ui.activity.RecommendCallActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * With 210 diamonds, a host (30 a minute) coming online rings me (the love bell); answering the
 * recommended call (the host known to the app from the ring's card alone) opens the video call
 * screen with the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class RecommendCallAnswerJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void answeringAHostMyBalanceCoversStartsTheVideoCall() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject host = signIn.signIn("15550143");
        String hostId = host.get("user_id").getAsString();
        PaidChatHost.setUp(30);
        api.server().setUserType(hostId, 10);
        JsonObject me = signIn.signIn("15550144");
        api.server().creditDiamonds(me.get("user_id").getAsString(), 210);
        MainScreen.grantAsked();
        ServiceController<MessagePushService> push = ChatDevice.connect(me, "15550144", 1);
        PeerSocket hostDevice = new PeerSocket(signIn, host, me);
        Intent ring = SignInScreens.started(RecommendCallActivity.class);
        RecommendCallActivity screen = Robolectric.buildActivity(RecommendCallActivity.class, ring).setup().get();
        // The answer button takes a click once half a second has passed since the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        screen.findViewById(app.selmera.webrtc.R.id.answerCallBtn).performClick();
        // On mobile data (Robolectric's network) a video call asks first; go on.
        Dialog mobileData = SignInScreens.await(ShadowDialog::getLatestDialog);
        assertEquals(screen.getString(app.selmera.webrtc.R.string.webrtc_in_the_mobile_network_enviroment),
                ((TextView) mobileData.findViewById(app.selmera.base.R.id.tv_content)).getText().toString());
        mobileData.findViewById(app.selmera.base.R.id.btn_positive).performClick();
        Intent call = SignInScreens.started(WebRtcCallActivity.class);
        assertEquals(hostId, call.getStringExtra("FROM_WHERE"));
        assertEquals(22, call.getIntExtra("TYPE", 0));
        hostDevice.close();
        push.destroy();
    }
}
