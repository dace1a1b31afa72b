package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.components.conversation.ItemTextView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A shown translation, collapsed with the translate button, opens again on the next tap from the
 * stored result, without asking the server to translate it anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class TranslateCollapseJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aCollapsedTranslationOpensAgain() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551311");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551312");
        api.server().setTranslation(true, false);
        ChatDevice.connect(bob, "15551312", 1);
        SignInScreens.await(() -> AppPreferences.getInstance().isTextTranslation() ? true : null);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.text(bob.get("user_id").getAsString(), "你好朋友");
        long id = SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId)).getId();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        View list = chat.findViewById(R.id.listRv);
        SignInScreens.await(() -> ReceiveJobTest.shows(list, "你好朋友") ? true : null);
        MediaGalleryJobTest.find(list, ItemTextView.class).findViewById(R.id.translateBtn).performClick();
        SignInScreens.await(() -> translationShown(list) ? true : null);
        MediaGalleryJobTest.find(list, ItemTextView.class).findViewById(R.id.translateBtn).performClick();
        SignInScreens.await(() -> translationShown(list) ? null : true);

        MediaGalleryJobTest.find(list, ItemTextView.class).findViewById(R.id.translateBtn).performClick();
        MessageExt ext = GsonUtils.fromJson(DatabaseManager.getProfileRepository().findById(id).getExtra(), MessageExt.class);
        assertEquals(1, ext.getTranslateStatus());
        assertTrue(ext.isExpandStatus());
        SignInScreens.await(() -> translationShown(list) ? true : null);
        aliceDevice.close();
    }

    private static boolean translationShown(View list) {
        View text = MediaGalleryJobTest.find(list, ItemTextView.class).findViewById(R.id.translateText);
        return text.isShown() && ReceiveJobTest.shows(text, "hello friend");
    }
}
