package com.syralia.media.core.opengl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syralia.media.core.AppContextHolderKt;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host destroyed after a frame stops its ring buffer thread once the teardown has run. */
@RunWith(RobolectricTestRunner.class)
public class RtcFilterHostReleaseTest {

    @Test
    public void destroyStopsTheBufferThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolderKt.setAppContext(app);
        RtcFilterHost host = new RtcFilterHost(app);
        int w = 64, h = 48;
        host.pushI420Frame(ByteBuffer.allocateDirect(w * h), w, ByteBuffer.allocateDirect(w * h / 4), w / 2,
                ByteBuffer.allocateDirect(w * h / 4), w / 2, w, h, 270, 0L);
        Thread[] worker = new Thread[1];
        CountDownLatch seen = new CountDownLatch(1);
        host.i420Buffers.post(() -> {
            worker[0] = Thread.currentThread();
            seen.countDown();
        });
        assertTrue(seen.await(10, TimeUnit.SECONDS));
        host.prepareDestroy();
        worker[0].join(10_000);
        assertFalse(worker[0].isAlive());
    }
}
