package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.message.activity.ChatActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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
 * A paid picture: Alice sends Bob a picture that costs diamonds; it reaches his chat locked with
 * its price. Without diamonds his unlock is refused; once he has them, the unlock is paid and
 * the picture's address stands in his chat.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox for the message services' client (built once, with this class's server).
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"app.selmera.message.network", "com.alibaba.android.arouter.utils"})
public class PaidPictureJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPaidPictureUnlocksOnlyWithDiamonds() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551001");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551002");
        String bobId = bob.get("user_id").getAsString();
        ChatDevice.connect(bob, "15551002", 1);

        // Alice uploads the picture in two steps and sends it as a paid one.
        String aliceToken = alice.get("token").getAsString();
        JsonObject slot = SignInScreens.call(api.server(), "PUT", "v1/attachments/image/1", aliceToken, "{}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        new OkHttpClient().newCall(new Request.Builder().url(slot.get("putUrl").getAsString())
                .put(RequestBody.create(picture, MediaType.get("image/png"))).build()).execute().close();
        String url = slot.get("getUrl").getAsString();
        JsonObject sent = SignInScreens.call(api.server(), "PUT", "v1/message/chat/pictureVideo/send", aliceToken,
                "{\"toUserId\":\"" + bobId + "\",\"uuid\":\"paid-1\",\"type\":2,\"info\":{\"url\":\"" + url
                        + "\",\"thumbnail\":\"" + url + "\",\"width\":40,\"height\":30}}");
        assertEquals(sent.toString(), 0, sent.get("code").getAsInt());

        UserMessage locked = SignInScreens.await(() -> {
            UserMessage m = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId);
            return m != null && m.getType() == 14 ? m : null;
        });
        PurchaseMessage purchase = new Gson().fromJson(locked.getContent(), PurchaseMessage.class);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();

        // No diamonds: the server refuses and the picture stays locked.
        unlock(chat, locked, purchase);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0L, new Gson().fromJson(DatabaseManager.getProfileRepository().findById(locked.getId()).getContent(),
                PurchaseMessage.class).getUnlockTime());

        api.server().creditDiamonds(bobId, purchase.getPrice());
        unlock(chat, locked, purchase);
        PurchaseMessage unlocked = SignInScreens.await(() -> {
            PurchaseMessage m = new Gson().fromJson(DatabaseManager.getProfileRepository().findById(locked.getId()).getContent(),
                    PurchaseMessage.class);
            return m.getUnlockTime() > 0 ? m : null;
        });
        assertTrue(unlocked.getData(), unlocked.getData().contains(url));
        JsonObject balance = SignInScreens.call(api.server(), "POST", "v1/shop/diamond/detail/list",
                bob.get("token").getAsString(), "{}");
        assertTrue(balance.toString(), balance.toString().contains("paid picture or video"));
    }

    /** What a tap on the locked picture does: the chat asks to pay, and Bob confirms. */
    private static void unlock(ChatActivity chat, UserMessage locked, PurchaseMessage purchase) {
        chat.unlock(locked.getId(), purchase.getId(), purchase.getPrice(), purchase.getType());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
    }
}
