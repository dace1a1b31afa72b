package app.selmera.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.gift.ui.activity.GiftsListActivity;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.MediaGalleryJobTest;
import app.selmera.message.components.conversation.ItemGiftView;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.mvp.ui.dialog.GiftPreviewDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Send a gift from another user's gift wall: the gift dialog's gift tab picks the first gift, send
 * pays it from my diamonds, it reaches the other user's wall and device and goes into our chat with the
 * server's words for it, where it shows as a gift with its picture and plays its animation; with no
 * diamonds left the mall
 * (the diamond charge dialog) opens instead.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the pay API service keeps the client of the first server it was built with.
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "app.selmera.comp.pay.network", "app.selmera.gift.ui.viewmodel"})
public class SendGiftJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not reached");
    }

    /**
     * The gift's animation, downloaded, plays: the gift player shows it in its SVGA view and closes
     * once it has finished, with no failure toast (as a file it cannot read gives).
     */
    public static void assertGiftPlayed() throws InterruptedException {
        GiftPreviewDialog player = SignInScreens.await(() -> (GiftPreviewDialog) ShadowDialog.getShownDialogs()
                .stream().filter(d -> d instanceof GiftPreviewDialog).findFirst().orElse(null));
        assertNotNull(MediaGalleryJobTest.find(player.getWindow().getDecorView(), SVGAImageView.class));
        SignInScreens.await(() -> player.isShowing() ? null : true);
        assertNull(SignInScreens.toastText());
    }

    @Test
    public void theFirstGiftLeavesMyBalanceForTheWallAndNoBalanceOpensTheMall() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(server);
        JsonObject bobLogin = signIn.account("15550092");
        String bob = bobLogin.get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550091");
        PeerSocket bobDevice = new PeerSocket(signIn, bobLogin, me);
        String myId = DeviceAccount.store(me);
        User myself = new User();
        myself.setUserId(myId);
        DatabaseManager.getSyncRepository().saveUser(myself);
        server.creditDiamonds(myId, 1);

        GiftsListActivity wall = Robolectric.buildActivity(GiftsListActivity.class,
                new Intent().putExtra("userId", bob)).setup().get();
        wall.findViewById(R.id.sendGift).performClick();
        DialogFragment dialog = await(() -> (DialogFragment) wall.getSupportFragmentManager()
                .findFragmentByTag("GiftDialogFragment"));
        View sheet = await(() -> dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.sendTv) == null
                ? null : dialog.getDialog().getWindow().getDecorView());
        ((TabLayout) sheet.findViewById(R.id.tabLayout)).getTabAt(0).select();
        View send = sheet.findViewById(R.id.sendTv);
        // The first gift of the first page (the rose, 1 diamond) is picked when the page shows.
        await(send::isSelected);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        send.performClick();

        String token = me.get("token").getAsString();
        JsonObject received = await(() -> {
            try {
                JsonObject list = SignInScreens.call(server, "GET", "v1/product/gifts/wall/" + bob + "/20/0", token, null)
                        .getAsJsonObject("data");
                return list.getAsJsonArray("list").size() == 0 ? null : list.getAsJsonArray("list").get(0).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, received.get("productId").getAsInt());
        assertEquals(myId, received.get("fromUserId").getAsString());
        // Bob's device gets the gift in our chat: which, how many, its name.
        ChatMessages.ChatMessage delivered = bobDevice.awaitNext(ChatMessages.ChatMessage.Type.GIFT);
        assertNotNull("the gift did not reach Bob", delivered);
        assertEquals(myId, delivered.getFromUserId());
        ChatMessages.GiftMessage gift = ChatMessages.GiftMessage.parseFrom(delivered.getContent());
        assertEquals("1", gift.getId());
        assertEquals(1, gift.getCount());
        assertEquals("Rose", gift.getNames(0).getName().toStringUtf8());
        bobDevice.close();
        // The gift goes into my chat with Bob with the server's name and line for it.
        UserMessage sent = await(() -> {
            UserMessage m = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(bob);
            return m != null && m.getContent().contains(" x1") ? m : null;
        });
        assertTrue(sent.getContent(), sent.getContent().contains("\"en\""));
        // and shows in the chat as the gift's row, with its name and picture; its animation plays
        SignInScreens.toastText();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", bob)).setup().get();
        ItemGiftView row = await(() -> MediaGalleryJobTest.find(chat.findViewById(R.id.listRv), ItemGiftView.class));
        assertTrue(((TextView) row.findViewById(R.id.giftNameTv)).getText().length() > 0);
        assertEquals(server.baseUrl() + "files/gift-1", GsonUtils.fromJson(sent.getContent(), GiftMessage.class).getImage());
        ImageView picture = row.findViewById(R.id.giftImageIv);
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertGiftPlayed();
        assertEquals(0, SignInScreens.call(server, "GET", "v1/profile/statis", token, null)
                .getAsJsonObject("data").get("diamonds").getAsInt());

        // Again, with no diamonds left: the server refuses (900001) and the mall opens.
        wall.findViewById(R.id.sendGift).performClick();
        DialogFragment again = await(() -> {
            Fragment f = wall.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
            return f != dialog && f != null ? (DialogFragment) f : null;
        });
        View sheet2 = await(() -> again.getDialog() == null ? null : again.getDialog().getWindow().getDecorView());
        ((TabLayout) sheet2.findViewById(R.id.tabLayout)).getTabAt(0).select();
        View send2 = sheet2.findViewById(R.id.sendTv);
        await(send2::isSelected);
        // A tap within 800 ms of the last one is not taken.
        Thread.sleep(900);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        send2.performClick();
        Fragment mall = await(() -> again.getChildFragmentManager().findFragmentByTag("chargeDiamond"));
        assertNotNull(mall);
        assertTrue(mall.getClass().getSimpleName().startsWith("DiamondCharge"));
    }
}
