package app.selmera.comp.base.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** One view plays a net URL and a local file one after the other, whichever comes first. */
@RunWith(RobolectricTestRunner.class)
public class ExoVideoViewSourceTest {

    private final boolean[] ready = new boolean[1];
    private final boolean[] error = new boolean[1];

    @Test
    public void aLocalFileAfterANetUrlPlaysAndANetUrlAfterAFileIsCached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] wav = wav();
        File file = new File(activity.getCacheDir(), "voice.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
        ExoVideoView view = new ExoVideoView(activity);
        activity.setContentView(view);
        view.setOnReady(() -> { ready[0] = true; return Unit.INSTANCE; });
        view.setOnError(() -> { error[0] = true; return Unit.INSTANCE; });
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(wav)));
            server.enqueue(new MockResponse().setBody(new Buffer().write(wav)));

            play(view, server.url("/first.wav").toString());
            play(view, file.getAbsolutePath());
            assertTrue(ready[0]);
            assertFalse(error[0]);
            view.release();

            play(view, file.getAbsolutePath());
            String url = server.url("/second.wav").toString();
            play(view, url);
            view.release();
            assertFalse(ExoVideoView.Companion.getSimpleCache().getCachedSpans(url).isEmpty());
        }
    }

    private void play(ExoVideoView view, String source) throws InterruptedException {
        ready[0] = false;
        error[0] = false;
        view.setSource(source, false);
        for (int i = 0; i < 500 && !ready[0] && !error[0]; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Half a second of silence: 16-bit mono PCM at 8 kHz. */
    private static byte[] wav() {
        int data = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        return b.array();
    }
}
