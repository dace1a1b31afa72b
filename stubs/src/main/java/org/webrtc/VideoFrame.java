/*
 * Stand-in for WebRTC's org.webrtc.VideoFrame. The served WebRTC build needs its native library
 * (libjingle_peerconnection_so), which cannot load on the JVM, so only the members that the code
 * calls are here, as plain Java with no media or transport: a frame is its buffer, rotation and
 * time; an I420 buffer hands out its planes and strides and is released by its owner.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }
}
