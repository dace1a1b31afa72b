package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.selmera.database.DatabaseManager;
import app.selmera.message.activity.ChatSearchActivity;
import app.selmera.message.mvp.ui.activity.ConversationManageActivity;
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
 * Search in a chat: of two texts Alice sent Bob, the chat settings' search finds the one with the
 * word Bob types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatSearchJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theSearchFindsTheTextWithTheWord() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550701");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550702");
        ChatDevice.connect(bob, "15550702", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.text(bob.get("user_id").getAsString(), "good night");
        SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId));
        aliceDevice.text(bob.get("user_id").getAsString(), "see you at the pizza place");
        SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId)
                .getContent().contains("pizza") ? true : null);

        ConversationManageActivity settings = Robolectric.buildActivity(ConversationManageActivity.class,
                new Intent(app, ConversationManageActivity.class).putExtra("userId", aliceId)).setup().get();
        settings.findViewById(R.id.search_content_tv).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSearchActivity.class.getName(), started.getComponent().getClassName());
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started).setup().get();
        View screen = search.getWindow().getDecorView();
        EditText input = firstEditText(screen);
        input.setText("pizza");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A result row shows the text with its whitespace dropped.
        SignInScreens.await(() -> ReceiveJobTest.shows(screen, "pizzaplace") ? true : null);
        assertFalse(ReceiveJobTest.shows(screen, "goodnight"));
        aliceDevice.close();
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
