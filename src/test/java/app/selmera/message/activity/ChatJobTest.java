package app.selmera.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.selmera.comp.base.bean.MediaBean;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.R;
import app.selmera.message.work.SendMsgWorker;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.StandInApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Open a conversation and send a text and a photo: the chat screen opens on a peer, a blank input
 * sends nothing, a text reaches the peer and the input is cleared; a photo picked in the album is
 * uploaded in two steps (a presigned address, then the bytes) and its address reaches the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private List<WorkInfo> queuedSends() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(SendMsgWorker.class.getName()).get();
    }

    @Test
    public void openAConversationAndSendATextAndAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDevice.Pair chat = new ChatDevice.Pair(api.server(), "15550301", "15550302");
        ChatActivity activity = chat.openChat();
        EditText input = activity.findViewById(R.id.extInputEt);

        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(0, queuedSends().size());

        input.setText(" hello ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", input.getText().toString());
        ChatMessages.ChatMessage text = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.TEXT);
        assertNotNull("the text did not reach the peer", text);
        assertEquals("hello", text.getContent().toStringUtf8().trim());

        // The album is opened for a result; the photo picked there comes back to the chat.
        activity.openAlbum();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaBean picked = new MediaBean();
        picked.mimeType = "image/png";
        picked.path = photo.getAbsolutePath();
        picked.width = 40;
        picked.height = 30;
        picked.size = photo.length();
        ArrayList<MediaBean> medias = new ArrayList<>();
        medias.add(picked);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("medias", medias));

        ChatMessages.ChatMessage image = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.IMAGE);
        assertNotNull("the photo did not reach the peer", image);
        String url = ChatMessages.ImageMessage.parseFrom(image.getContent()).getUrl();
        try (okhttp3.Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, uploaded.code());
            assertTrue("nothing was uploaded there", uploaded.body().bytes().length > 0);
        }
        chat.alice.close();
    }
}
