package app.selmera.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.selmera.database.DatabaseManager;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.R;
import app.selmera.message.fragment.ChatInputFragment;
import app.selmera.message.mvp.ui.activity.TransferMessageActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Send a voice note and a card: beside texts and photos (ChatJobTest), a voice note and a contact's
 * card sent from the chat screen reach the peer with their kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatKindsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /**
     * The chat sends a voice note (the press-to-talk recorder hands its file and length (ms) to the
     * sender when the finger lifts) and the card of a contact picked for it (through the forward page).
     */
    @Test
    public void sendAVoiceNoteAndACard() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550311");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject carol = signIn.account("15550313");
        String carolId = carol.get("user_id").getAsString();
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", carol.get("token").getAsString(), "{\"nick_name\":\"Carol\"}");
        JsonObject bob = signIn.signIn("15550312");
        ChatDevice.connect(bob, "15550312", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        PeerSocket carolDevice = new PeerSocket(signIn, carol, bob);
        carolDevice.text(bob.get("user_id").getAsString(), "hi Bob");
        SignInScreens.await(() -> DatabaseManager.getSyncRepository().findUser(carolId));

        Intent intent = new Intent(app, ChatActivity.class).putExtra("userId", aliceId);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInputFragment input = (ChatInputFragment) activity.getSupportFragmentManager().findFragmentById(R.id.input_wrap);

        input.getSendHelper().sendVideo(bytes(app, "voice.mp3", 3000).getAbsolutePath(), 2500L);
        ChatMessages.ChatMessage voice = aliceDevice.awaitNext(ChatMessages.ChatMessage.Type.AUDIO);
        assertNotNull("the voice note did not reach the peer", voice);
        assertEquals(2, ChatMessages.AudioMessage.parseFrom(voice.getContent()).getDuration());

        // The contact picked for a card comes back to the chat, which opens the forward page on it.
        activity.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("userId", carolId));
        Intent forward = SignInScreens.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || TransferMessageActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        TransferMessageActivity transfer = Robolectric.buildActivity(TransferMessageActivity.class, forward).setup().get();
        transfer.findViewById(R.id.tofriend_send_bt).performClick();
        ChatMessages.ChatMessage card = aliceDevice.awaitNext(ChatMessages.ChatMessage.Type.CONTACTS);
        assertNotNull("the card did not reach the peer", card);
        ChatMessages.ContactsMessage contact = ChatMessages.ContactsMessage.parseFrom(card.getContent());
        assertEquals(carolId, contact.getId());
        assertEquals("Carol", contact.getName().toStringUtf8());
        aliceDevice.close();
        carolDevice.close();
    }

    private static File bytes(Application app, String name, int length) throws Exception {
        File file = new File(app.getCacheDir(), name);
        byte[] data = new byte[length];
        new java.util.Random(length).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
