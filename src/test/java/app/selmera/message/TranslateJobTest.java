package app.selmera.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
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
 * Translate a message: with text translation on in the server's settings, a Chinese text from Alice
 * offers Bob its translation; asked for, the English text shows under it. Speech (sent for
 * transcription by AudioRecognitionService) is not part of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class TranslateJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aForeignTextShowsItsTranslation() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551301");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551302");
        api.server().setTranslation(true, false);
        ChatDevice.connect(bob, "15551302", 1);
        SignInScreens.await(() -> AppPreferences.getInstance().isTextTranslation() ? true : null);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.text(bob.get("user_id").getAsString(), "你好朋友");
        SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        View list = chat.findViewById(R.id.listRv);
        ItemTextView item = SignInScreens.await(() -> ReceiveJobTest.shows(list, "你好朋友") ? MediaGalleryJobTest.find(list, ItemTextView.class) : null);
        TextView translate = item.findViewById(R.id.translateBtn);
        assertEquals(View.VISIBLE, translate.getVisibility());
        translate.performClick();
        SignInScreens.await(() -> ReceiveJobTest.shows(list, "hello friend") ? true : null);
        aliceDevice.close();
    }
}
