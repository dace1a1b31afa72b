package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selmera.database.DatabaseManager;
import app.selmera.database.loader.ConversationLoaders;
import app.selmera.database.loader.CursorLoader;
import app.selmera.database.bean.UserMessage;
import app.selmera.message.activity.ChatActivity;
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
 * Receive a message: a text that Alice sends over her chat socket reaches Bob's device through
 * the stand-in server, is stored, shows in Bob's chat with her and stands in his conversation list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ReceiveJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPeersTextShowsInTheChatAndTheConversationList() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550401");
        String aliceId = alice.get("user_id").getAsString();
        // A conversation row is named after the peer: Alice has set her nickname.
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", alice.get("token").getAsString(), "{\"nick_name\":\"Alice\"}");
        JsonObject bob = signIn.signIn("15550402");
        ChatDevice.connect(bob, "15550402", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        aliceDevice.text(bob.get("user_id").getAsString(), "hello from alice");
        UserMessage stored = SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId));
        assertTrue(stored.getContent(), stored.getContent().contains("hello from alice"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        assertTrue("the chat does not show the text",
                SignInScreens.await(() -> shows(chat.findViewById(R.id.listRv), "hello from alice") ? true : null));

        // The MESSAGE tab's list shows the rows of this loader.
        CursorLoader list = (CursorLoader) ConversationLoaders.INSTANCE.createConversationLoader(app);
        try (Cursor rows = list.loadCursor()) {
            assertTrue("no conversation row", rows.getCount() >= 1);
        }
        assertEquals(aliceId, DatabaseManager.getGroupRepository().getConversation(aliceId, 1).getMessageId());
        aliceDevice.close();
    }

    /** Whether a text view under this view shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
