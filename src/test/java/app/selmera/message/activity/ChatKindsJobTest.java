package app.selmera.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.R;
import app.selmera.message.fragment.ChatInputFragment;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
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
 * Send a voice note: beside texts and photos (ChatJobTest), a voice note sent from the chat screen
 * reaches the peer as audio, with its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatKindsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** The press-to-talk recorder hands its file and length (ms) to the sender when the finger lifts. */
    @Test
    public void sendAVoiceNote() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550311");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550312");
        ChatDevice.connect(bob, "15550312", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        Intent intent = new Intent(app, ChatActivity.class).putExtra("userId", aliceId);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInputFragment input = (ChatInputFragment) activity.getSupportFragmentManager().findFragmentById(R.id.input_wrap);

        input.getSendHelper().sendVideo(bytes(app, "voice.mp3", 3000).getAbsolutePath(), 2500L);
        ChatMessages.ChatMessage voice = aliceDevice.awaitNext(ChatMessages.ChatMessage.Type.AUDIO);
        assertNotNull("the voice note did not reach the peer", voice);
        assertEquals(2, ChatMessages.AudioMessage.parseFrom(voice.getContent()).getDuration());

        aliceDevice.close();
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
