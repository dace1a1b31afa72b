package com.syralia.media.core.ringbuffer;

import java.nio.ByteBuffer;

/**
 * Ring buffer of NV21 frames: a full-size Y plane followed by interleaved V/U samples at half
 * resolution, in one buffer of width * height * 3 / 2 bytes. Direct buffers suit GL and native
 * readers; heap buffers give the face tracker its byte array.
 */
public class NV21RingBufferManager extends RingBufferManager<NV21RingBufferManager.NV21Frame> {

    public static class NV21Frame extends RingBufferManager.Frame {
        private ByteBuffer buffer;
        private final boolean direct;

        NV21Frame(int width, int height, boolean direct) {
            this.direct = direct;
            resize(width, height);
        }

        void resize(int width, int height) {
            if (buffer == null || this.width != width || this.height != height) {
                int length = width * height * 3 / 2;
                buffer = direct ? ByteBuffer.allocateDirect(length) : ByteBuffer.allocate(length);
                this.width = width;
                this.height = height;
            }
            buffer.clear();
        }

        /** The whole frame, Y then VU. */
        public ByteBuffer getBuffer() {
            buffer.position(0);
            return buffer;
        }

        public int getLength() {
            return width * height * 3 / 2;
        }

        /** The Y plane. */
        public ByteBuffer getY() {
            ByteBuffer y = buffer.duplicate();
            y.position(0).limit(width * height);
            return y.slice();
        }

        /** The interleaved VU plane. */
        public ByteBuffer getUV() {
            ByteBuffer uv = buffer.duplicate();
            uv.position(width * height).limit(getLength());
            return uv.slice();
        }
    }

    private final boolean direct;

    public NV21RingBufferManager(int capacity, int width, int height, boolean direct) {
        super(capacity, width, height);
        this.direct = direct;
    }

    @Override
    protected NV21Frame createFrame(int width, int height) {
        // Called from the super constructor, before the direct field is set: frames start as heap
        // buffers and are reallocated on first fill when direct ones are wanted.
        return new NV21Frame(width, height, false);
    }

    private NV21Frame obtain(int width, int height) {
        NV21Frame frame = obtainFrame();
        if (frame == null) {
            return null;
        }
        if (frame.direct != direct) {
            frame = new NV21Frame(width, height, direct);
        }
        frame.resize(width, height);
        return frame;
    }

    /** Copies an NV21 frame held in one byte array. */
    public boolean pushNV21Bytes(byte[] bytes, int width, int height, long timestamp, int rotation) {
        NV21Frame frame = obtain(width, height);
        if (frame == null) {
            return false;
        }
        frame.buffer.put(bytes, 0, frame.getLength());
        queueFrame(frame, timestamp, rotation);
        return true;
    }

    public boolean pushNV21Buffer(byte[] buffer, int width, int height, long timestamp, int rotation) {
        return pushNV21Bytes(buffer, width, height, timestamp, rotation);
    }

    /** Copies an NV21 frame given as a Y plane and an interleaved VU plane. */
    public boolean pushNV21ByteBuffer(ByteBuffer y, ByteBuffer uv, int width, int height, long timestamp, int rotation) {
        NV21Frame frame = obtain(width, height);
        if (frame == null) {
            return false;
        }
        copy(y, width * height, frame.buffer);
        copy(uv, width * height / 2, frame.buffer);
        queueFrame(frame, timestamp, rotation);
        return true;
    }

    /** Converts an I420 frame (three planes, each with its row stride) to NV21 while copying. */
    public boolean pushI420ByteBuffer(ByteBuffer y, int yStride, ByteBuffer u, int uStride,
                                      ByteBuffer v, int vStride, int width, int height,
                                      long timestamp, int rotation) {
        NV21Frame frame = obtain(width, height);
        if (frame == null) {
            return false;
        }
        ByteBuffer out = frame.buffer;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out.put(y.get(y.position() + row * yStride + col));
            }
        }
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                out.put(v.get(v.position() + row * vStride + col));
                out.put(u.get(u.position() + row * uStride + col));
            }
        }
        queueFrame(frame, timestamp, rotation);
        return true;
    }

    static void copy(ByteBuffer src, int length, ByteBuffer dst) {
        ByteBuffer part = src.duplicate();
        part.limit(part.position() + length);
        dst.put(part);
    }
}
