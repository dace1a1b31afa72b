package app.selmera.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.UserMessage;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.components.conversation.ItemEmojiView;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.mvp.ui.activity.EmojiPackDetailActivity;
import app.selmera.message.mvp.ui.activity.EmojiPackForMeActivity;
import app.selmera.message.mvp.ui.activity.EmojiPackManagerActivity;
import app.selmera.message.mvp.ui.activity.PreviewEmojiActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Emoji packs: the manager lists the pack the operators published, its detail shows its pictures,
 * its download stores them on the device, and then "mine" lists the pack; a picture of the pack
 * that Alice sends Bob opens in the preview from his chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class EmojiPackJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aDownloadedPackStandsAmongMine() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551401");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551402");
        ChatDevice.connect(bob, "15551402", 1);
        // The pack's icon, then its three pictures.
        api.server().publishEmojiPack("Cats", square(0xFF9800), square(0xE91E63), square(0x3F51B5), square(0x4CAF50));

        // As the chat's emoji panel opens it.
        EmojiPackManagerActivity manager = Robolectric.buildActivity(EmojiPackManagerActivity.class,
                new Intent(app, EmojiPackManagerActivity.class)).setup().get();
        RecyclerView packs = manager.findViewById(R.id.listRv);
        View row = SignInScreens.await(() -> ShareIntoChatJobTest.rowShowing(packs, "Cats"));

        row.performClick();
        EmojiPackDetailActivity detail = ShareIntoChatJobTest.next(EmojiPackDetailActivity.class);
        RecyclerView pictures = detail.findViewById(R.id.listRv);
        SignInScreens.await(() -> ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData().size() == 3 ? true : null);

        row.findViewById(R.id.optionsIv).performClick();
        long id = ((EmojiPackage.Category) ((BaseQuickAdapter<?, ?>) packs.getAdapter()).getData().get(0)).getId();
        SignInScreens.await(() -> DatabaseManager.getMessageRepository().getEmojisByCatalog(id).size() == 3 ? true : null);

        manager.findViewById(R.id.toolbar_r_txt).performClick();
        EmojiPackForMeActivity mine = ShareIntoChatJobTest.next(EmojiPackForMeActivity.class);
        SignInScreens.await(() -> ShareIntoChatJobTest.rowShowing(mine.findViewById(R.id.listRv), "Cats"));

        // Alice sends Bob a picture of the pack; tapped in his chat, it opens in the preview.
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        Emoji cat = DatabaseManager.getMessageRepository().getEmojisByCatalog(id).get(0);
        aliceDevice.emoticon(bob.get("user_id").getAsString(), cat.getUrl(), cat.getMd5(), 24, 24);
        UserMessage stored = SignInScreens.await(() -> {
            UserMessage m = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId);
            return m != null && m.getType() == 8 ? m : null;
        });
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        ItemEmojiView emoji = SignInScreens.await(() -> MediaGalleryJobTest.find(chat.findViewById(R.id.listRv), ItemEmojiView.class));
        emoji.findViewById(R.id.emoji_parent).performClick();
        PreviewEmojiActivity preview = ShareIntoChatJobTest.next(PreviewEmojiActivity.class);
        assertEquals((long) stored.getId(), preview.getIntent().getLongExtra("id", -1));
        aliceDevice.close();
    }

    /** A 24 px PNG of one colour. */
    public static byte[] square(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 24 * 24; i++) {
            image.setRGB(i % 24, i / 24, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
