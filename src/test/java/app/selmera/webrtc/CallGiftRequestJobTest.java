package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.comp.pay.bean.Goods;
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
import app.selmera.webrtc.bean.GoodsTipData;
import app.selmera.webrtc.service.WebRtcCallService;
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A gift asked for in a call: the host calling Alice asks for a gift (askForGift); the server's
 * notice reaches Alice's device over its chat socket and her call engine holds the gift to offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallGiftRequestJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theHostsGiftRequestReachesTheCallOnTheOtherDevice() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject host = signIn.account("15550111");
        JsonObject alice = signIn.signIn("15550112");
        String aliceId = alice.get("user_id").getAsString();
        ServiceController<MessagePushService> push = ChatDevice.connect(alice, "15550112", 1);

        // The host calls Alice; her call screen opens and her engine takes the call.
        PeerSocket hostDevice = new PeerSocket(signIn, host, alice);
        hostDevice.offer(aliceId, true, "call-111", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        Intent ring = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);

        // The host asks for the heart (10 diamonds).
        JsonObject ask = SignInScreens.call(api.server(), "POST", "v1/shop/product/askForGift",
                host.get("token").getAsString(), "{\"productId\":\"2\",\"toUserId\":\"" + aliceId + "\"}");
        assertEquals(0, ask.get("code").getAsInt());
        GoodsTipData tip = SignInScreens.await(WebRtcCallServiceHelper.Companion::getGoodsTip);
        Goods asked = tip.getGoods();
        assertNotNull(asked);
        assertEquals(2L, asked.getProductId());
        assertEquals(10, asked.getPrice());
        hostDevice.close();
        engine.destroy();
        push.destroy();
    }
}
