package app.selmera.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.selmera.gift.ui.game.GameStatus;
import app.selmera.gift.ui.manager.GameManager;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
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
import app.selmera.webrtc.service.WebRtcCallService;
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
 * A game in a call over the chat socket: Alice's dice invite reaches the peer, the peer's accept
 * starts the game on her device and the peer's roll comes back as the peer's result there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class GameResultJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void thePeersAcceptAndRollReachTheGameOnThisDevice() throws Exception {
        StartupProviders.run();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject peer = signIn.account("15550121");
        JsonObject alice = signIn.signIn("15550122");
        String aliceId = alice.get("user_id").getAsString();
        ServiceController<MessagePushService> push = ChatDevice.connect(alice, "15550122", 2);

        // The peer calls Alice; her engine takes the call.
        PeerSocket peerDevice = new PeerSocket(signIn, peer, alice);
        peerDevice.offer(aliceId, false, "call-121", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        Intent ring = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        Robolectric.buildService(WebRtcCallService.class, ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);

        GameManager game = GameManager.INSTANCE;
        game.invite("dice");
        ChatDevice.sendCallSignals();
        ChatMessages.GameMessage invite = ChatMessages.GameMessage.parseFrom(
                peerDevice.next(ChatMessages.ChatMessage.Type.GAME).getContent());
        assertEquals("dice", invite.getGame());

        peerDevice.game(aliceId, GameManager.TYPE_ACCEPT, "dice", invite.getToken(), "");
        SignInScreens.await(() -> game.isPlaying() ? true : null);
        assertEquals(0, game.getSelfUser().getColor());

        peerDevice.game(aliceId, GameManager.TYPE_RESULT, "dice", invite.getToken(), "{\"action\":\"dice\",\"value\":4}");
        GameStatus rolled = SignInScreens.await(() -> game.getMyUser().getOperateResult() == 4 ? game.getMyUser() : null);
        assertTrue(rolled.getState() == GameStatus.STATE_PLAYING);
        peerDevice.close();
        push.destroy();
    }
}
