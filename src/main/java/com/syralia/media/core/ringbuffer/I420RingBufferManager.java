package com.syralia.media.core.ringbuffer;

import java.nio.ByteBuffer;

/**
 * Ring buffer of I420 frames: Y, U and V planes without row padding, U and V at half
 * resolution, each in its own direct buffer.
 */
public class I420RingBufferManager extends RingBufferManager<I420RingBufferManager.I420Frame> {

    public static class I420Frame extends RingBufferManager.Frame {
        private ByteBuffer y;
        private ByteBuffer u;
        private ByteBuffer v;

        I420Frame(int width, int height) {
            resize(width, height);
        }

        void resize(int width, int height) {
            if (y == null || this.width != width || this.height != height) {
                y = ByteBuffer.allocateDirect(width * height);
                u = ByteBuffer.allocateDirect(width * height / 4);
                v = ByteBuffer.allocateDirect(width * height / 4);
                this.width = width;
                this.height = height;
            }
            y.clear();
            u.clear();
            v.clear();
        }

        public ByteBuffer getY() {
            y.position(0);
            return y;
        }

        public ByteBuffer getU() {
            u.position(0);
            return u;
        }

        public ByteBuffer getV() {
            v.position(0);
            return v;
        }
    }

    public I420RingBufferManager(int capacity, int width, int height) {
        super(capacity, width, height);
    }

    @Override
    protected I420Frame createFrame(int width, int height) {
        return new I420Frame(width, height);
    }

    /** Copies the three planes, dropping each row's stride padding. */
    public boolean pushI420ByteBuffer(ByteBuffer y, int yStride, ByteBuffer u, int uStride,
                                      ByteBuffer v, int vStride, int width, int height,
                                      long timestamp, int rotation) {
        I420Frame frame = obtainFrame();
        if (frame == null) {
            return false;
        }
        frame.resize(width, height);
        copyPlane(y, yStride, width, height, frame.y);
        copyPlane(u, uStride, width / 2, height / 2, frame.u);
        copyPlane(v, vStride, width / 2, height / 2, frame.v);
        queueFrame(frame, timestamp, rotation);
        return true;
    }

    private static void copyPlane(ByteBuffer src, int stride, int width, int height, ByteBuffer dst) {
        int start = src.position();
        for (int row = 0; row < height; row++) {
            ByteBuffer line = src.duplicate();
            line.position(start + row * stride);
            line.limit(start + row * stride + width);
            dst.put(line);
        }
    }
}
