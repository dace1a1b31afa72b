package com.syralia.media.core.ringbuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera-to-worker hand-off that face tracking and the RTC filters read frames through. */
@RunWith(RobolectricTestRunner.class)
public class RingBufferManagerTest {

    private static byte[] nv21(int width, int height, int seed) {
        byte[] bytes = new byte[width * height * 3 / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed + i);
        }
        return bytes;
    }

    @Test
    public void fullPoolRefusesFramesAndFramesComeOutOldestFirst() {
        NV21RingBufferManager buffers = new NV21RingBufferManager(2, 4, 2, false);

        assertTrue(buffers.pushNV21Bytes(nv21(4, 2, 1), 4, 2, 100L, 90));
        assertTrue(buffers.pushNV21Bytes(nv21(4, 2, 50), 4, 2, 200L, 0));
        assertFalse(buffers.pushNV21Bytes(nv21(4, 2, 9), 4, 2, 300L, 0));

        NV21RingBufferManager.NV21Frame first = (NV21RingBufferManager.NV21Frame) buffers.popFrame();
        assertEquals(100L, first.getTimestamp());
        assertEquals(90, first.getRotate());
        assertArrayEquals(nv21(4, 2, 1), first.getBuffer().array());
        // A frame taken but not recycled still holds its buffer.
        assertFalse(buffers.pushNV21Bytes(nv21(4, 2, 9), 4, 2, 300L, 0));

        buffers.recycleFrame(first);
        assertTrue(buffers.pushNV21Bytes(nv21(4, 2, 9), 4, 2, 300L, 0));
        assertEquals(200L, buffers.takeFrame().getTimestamp());
        assertEquals(300L, buffers.takeFrame().getTimestamp());
        assertNull(buffers.takeFrame());
    }

    @Test
    public void i420IsInterleavedIntoNv21WithoutRowPadding() {
        int width = 4, height = 2, yStride = 6, cStride = 3;
        ByteBuffer y = ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 0, 0, 5, 6, 7, 8, 0, 0});
        ByteBuffer u = ByteBuffer.wrap(new byte[]{10, 11, 0});
        ByteBuffer v = ByteBuffer.wrap(new byte[]{20, 21, 0});
        NV21RingBufferManager buffers = new NV21RingBufferManager(1, width, height, true);

        assertTrue(buffers.pushI420ByteBuffer(y, yStride, u, cStride, v, cStride, width, height, 5L, 270));

        NV21RingBufferManager.NV21Frame frame = (NV21RingBufferManager.NV21Frame) buffers.takeFrame();
        byte[] luma = new byte[8];
        frame.getY().get(luma);
        byte[] chroma = new byte[4];
        frame.getUV().get(chroma);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, luma);
        // NV21 puts V before U.
        assertArrayEquals(new byte[]{20, 10, 21, 11}, chroma);
        assertEquals(270, frame.getRotation());
    }

    @Test
    public void i420FramesKeepTheirPlanesAndAFrameOfAnotherSizeIsResized() {
        I420RingBufferManager buffers = new I420RingBufferManager(1, 2, 2);
        ByteBuffer y = ByteBuffer.wrap(new byte[]{1, 2, 9, 3, 4, 9, 5, 6, 9, 7, 8, 9});
        ByteBuffer u = ByteBuffer.wrap(new byte[]{10, 11, 99, 12, 13, 99});
        ByteBuffer v = ByteBuffer.wrap(new byte[]{20, 21, 99, 22, 23, 99});

        assertTrue(buffers.pushI420ByteBuffer(y, 3, u, 3, v, 3, 2, 4, 7L, 0));

        I420RingBufferManager.I420Frame frame = (I420RingBufferManager.I420Frame) buffers.takeFrame();
        assertEquals(2, frame.getWidth());
        assertEquals(4, frame.getHeight());
        byte[] luma = new byte[8];
        frame.getY().get(luma);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, luma);
        byte[] cb = new byte[2];
        frame.getU().get(cb);
        assertArrayEquals(new byte[]{10, 12}, cb);
        byte[] cr = new byte[2];
        frame.getV().get(cr);
        assertArrayEquals(new byte[]{20, 22}, cr);
    }

    @Test
    public void postedTasksRunInOrderOnTheNamedWorkerThread() throws Exception {
        NV21RingBufferManager buffers = new NV21RingBufferManager(3, 2, 2, false);
        buffers.setName("NV21RingBufferManager");
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            buffers.post(() -> {
                seen.add(Thread.currentThread().getName() + "#" + n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        buffers.release();
        assertEquals(List.of("NV21RingBufferManager#0", "NV21RingBufferManager#1", "NV21RingBufferManager#2"), seen);
    }
}
