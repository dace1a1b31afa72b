package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import app.selmera.contact.mvp.ui.activity.RecommendCallActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The love bell: while my device is connected, a host comes online and the server rings me with
 * the host's card (its notice on the chat socket); the app shows the recommended call of that
 * host, marked as one my balance does not cover (type 100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class LoveBellJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aHostComingOnlineRingsMe() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject host = signIn.signIn("15550131");
        String hostId = host.get("user_id").getAsString();
        PaidChatHost.setUp(30);
        api.server().setUserType(hostId, 10);
        JsonObject me = signIn.signIn("15550132");
        ServiceController<MessagePushService> push = ChatDevice.connect(me, "15550132", 1);

        PeerSocket hostDevice = new PeerSocket(signIn, host, me);
        Intent ring = await(SignInScreens::nextStarted);
        assertEquals(RecommendCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(hostId, ring.getStringExtra("userId"));
        assertEquals(100, ring.getIntExtra("type", 0));
        hostDevice.close();
        push.destroy();
    }
}
