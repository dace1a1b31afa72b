package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Quick replies: the operators' phrases for Bob's language reach his device with the app settings;
 * in the chat the strip of phrases shows until closed, and the phrase button offers them; the one
 * Bob taps goes to Alice as a text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class QuickPhraseJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aTappedPhraseIsSentToThePeer() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        api.server().publishPhrases("en", "Hello from here", "Shall we talk?");
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550801");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550802");
        ChatDevice.connect(bob, "15550802", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        SignInScreens.await(() -> {
            java.util.List<String> stored = SpUtils.getArrayData("phrase_list", String.class);
            return stored == null || stored.isEmpty() ? null : stored;
        });

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        // the quick replies' strip shows its phrases, and its close icon closes it
        RecyclerView strip = chat.findViewById(R.id.phraseListRv);
        assertTrue(chat.findViewById(R.id.phraseWrap).isShown());
        SignInScreens.await(() -> strip.findViewHolderForAdapterPosition(0));
        assertTrue(strip.getHeight() > 0);
        chat.findViewById(R.id.close_iv).performClick();
        assertFalse(strip.isShown());
        chat.findViewById(R.id.phraseIv).performClick();
        Dialog phrases = ShadowDialog.getLatestDialog();
        RecyclerView list = phrases.findViewById(R.id.listRv);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = SignInScreens.await(() -> list.findViewHolderForAdapterPosition(1));
        second.itemView.performClick();

        ChatMessages.ChatMessage text = aliceDevice.awaitNext(ChatMessages.ChatMessage.Type.TEXT);
        assertNotNull("the phrase did not reach the peer", text);
        assertEquals("Shall we talk?", text.getContent().toStringUtf8());

        // The operators withdraw every phrase: told the new version, Bob's device forgets them.
        api.server().publishPhrases("en");
        SignInScreens.await(() -> {
            java.util.List<String> stored = SpUtils.getArrayData("phrase_list", String.class);
            return stored == null || stored.isEmpty() ? Boolean.TRUE : null;
        });
        aliceDevice.close();
    }
}
