package app.selmera.comp.base.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two videos prefetched at once, each on its own thread, are each cached whole. */
@RunWith(RobolectricTestRunner.class)
public class ConcurrentPrefetchTest {

    /** The prefetched range: the first 500 KB. */
    private static final int RANGE = 500 * 1024;

    @Test
    public void twoPrefetchesAtOnceEachCacheTheirVideo() throws Exception {
        byte[] slow = new byte[600 * 1024];
        byte[] quick = new byte[600 * 1024];
        Arrays.fill(slow, (byte) 1);
        Arrays.fill(quick, (byte) 2);
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return request.getPath().equals("/slow.mp4")
                            ? new MockResponse().setBody(new Buffer().write(slow)).throttleBody(32 * 1024, 100, TimeUnit.MILLISECONDS)
                            : new MockResponse().setBody(new Buffer().write(quick));
                }
            });
            String slowUrl = server.url("/slow.mp4").toString();
            String quickUrl = server.url("/quick.mp4").toString();
            SimpleCache cache = ExoVideoView.Companion.getSimpleCache();

            Thread first = new Thread(() -> ExoVideoView.Companion.startCaching(ExoVideoView.Companion.createCacheWriter(slowUrl)));
            first.start();
            server.takeRequest();
            Thread.sleep(300); // the first video is being read
            Thread second = new Thread(() -> ExoVideoView.Companion.startCaching(ExoVideoView.Companion.createCacheWriter(quickUrl)));
            second.start();
            second.join(10_000);
            first.join(10_000);
            assertFalse(first.isAlive() || second.isAlive());

            assertArrayEquals(Arrays.copyOf(slow, RANGE), cached(cache, slowUrl));
            assertArrayEquals(Arrays.copyOf(quick, RANGE), cached(cache, quickUrl));
        }
    }

    /** The range as the cache holds it; reading what it lacks fails. */
    private static byte[] cached(SimpleCache cache, String url) throws Exception {
        CacheDataSource source = new CacheDataSource(cache, null);
        byte[] bytes = new byte[RANGE];
        source.open(new DataSpec(Uri.parse(url), 0, RANGE));
        for (int at = 0, read; at < RANGE; at += read) {
            read = source.read(bytes, at, RANGE - at);
        }
        source.close();
        return bytes;
    }
}
