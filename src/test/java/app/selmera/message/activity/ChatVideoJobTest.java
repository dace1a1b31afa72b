package app.selmera.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.selmera.comp.base.bean.MediaBean;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.StandInApi;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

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
 * Send a video: a video picked in the album is converted to H.264/AAC mp4, uploaded, and its address
 * reaches the peer, where the converted file is served.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatVideoJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void sendAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDevice.Pair chat = new ChatDevice.Pair(api.server(), "15550321", "15550322");
        ChatActivity activity = chat.openChat();

        // A one-second clip with sound, as a camera leaves it in the album.
        File clip = new File(app.getCacheDir(), "picked.mp4");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                clip.getAbsolutePath()}));
        activity.openAlbum();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        MediaBean picked = new MediaBean();
        picked.mimeType = "video/mp4";
        picked.path = clip.getAbsolutePath();
        picked.width = 64;
        picked.height = 48;
        picked.duration = 1000;
        picked.size = clip.length();
        ArrayList<MediaBean> medias = new ArrayList<>();
        medias.add(picked);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("medias", medias));

        ChatMessages.ChatMessage message = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.VIDEO);
        assertNotNull("the video did not reach the peer", message);
        ChatMessages.VideoMessage video = ChatMessages.VideoMessage.parseFrom(message.getContent());
        assertEquals("video/mp4", video.getContentType());
        try (okhttp3.Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(video.getUrl()).build()).execute()) {
            assertEquals(200, uploaded.code());
            byte[] bytes = uploaded.body().bytes();
            assertEquals("the converted file was not uploaded", video.getMd5().toLowerCase(),
                    String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
            assertEquals(video.getSize(), bytes.length);
        }
        chat.alice.close();
    }
}
