/*
 * Stand-in for WebRTC's org.webrtc.JavaI420Buffer (the served WebRTC build needs a native library
 * that cannot load on the JVM): an I420 frame held in three direct byte buffers, Y at full size and
 * U and V at half width and height, allocated by allocate().
 */
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {

    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideUV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.strideY = width;
        this.strideUV = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        this.dataY = ByteBuffer.allocateDirect(strideY * height);
        this.dataU = ByteBuffer.allocateDirect(strideUV * chromaHeight);
        this.dataV = ByteBuffer.allocateDirect(strideUV * chromaHeight);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideUV;
    }

    @Override
    public int getStrideV() {
        return strideUV;
    }

    @Override
    public void release() {
    }
}
