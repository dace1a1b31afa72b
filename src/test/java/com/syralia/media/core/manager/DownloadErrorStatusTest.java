package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download whose server answers "not found" fails and leaves no file behind. */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorStatusTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        com.syralia.media.core.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.utils.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aNotFoundPageIsReportedAsFailureAndNotSaved() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("<html>Not Found</html>"));
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.zip");
        List<String> outcome = new ArrayList<>();

        DownloadManager.INSTANCE.download(server.url("/albums/1.zip").toString(), album.getAbsolutePath(),
                true, null, null,
                () -> {
                    outcome.add("failure");
                    return Unit.INSTANCE;
                },
                file -> {
                    outcome.add("success");
                    return Unit.INSTANCE;
                });
        long until = System.currentTimeMillis() + 10_000;
        while (outcome.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("failure"), outcome);
        assertFalse(album.exists());
    }
}
