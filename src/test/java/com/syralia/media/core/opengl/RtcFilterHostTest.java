package com.syralia.media.core.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syralia.media.core.AppContextHolderKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Camera frames that come faster than they are filtered: a frame the full ring buffer refuses is
 * dropped, and no filtering runs for it on the buffer thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcFilterHostTest {

    private static final int WIDTH = 64, HEIGHT = 48;

    private static void push(RtcFilterHost host, long timestampNs) {
        host.pushI420Frame(ByteBuffer.allocateDirect(WIDTH * HEIGHT), WIDTH,
                ByteBuffer.allocateDirect(WIDTH * HEIGHT / 4), WIDTH / 2,
                ByteBuffer.allocateDirect(WIDTH * HEIGHT / 4), WIDTH / 2, WIDTH, HEIGHT, 270, timestampNs);
    }

    private static void awaitBufferThread(RtcFilterHost host) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        host.i420Buffers.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aRefusedFrameIsNotFiltered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolderKt.setAppContext(app);
        RtcFilterHost host = new RtcFilterHost(app);
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            push(host, 0L);
            awaitBufferThread(host);
            crashes.clear();

            // While the buffer thread is busy, four frames come: the three slots take three, and the
            // fourth is refused.
            CountDownLatch busy = new CountDownLatch(1);
            host.i420Buffers.post(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            for (int i = 1; i <= 4; i++) {
                push(host, i * 40_000_000L);
            }
            busy.countDown();
            awaitBufferThread(host);

            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
