/*
 * Converts camera frames in I420, NV12 or NV21 layout to RGB on the GPU. The load methods queue a
 * runnable through runOnDraw that passes each plane to d_2.a and keeps the returned texture ids.
 * onDrawArraysPre binds those ids to texture units 1 to 3 and sets the sampler uniforms, and
 * onInit sends the layout as the yuvType uniform. Until a Y texture exists, blankMode is set to 0
 * instead. I420 and NV21 loads drop a frame while another is still queued; NV12 loads pair with
 * awaitUpload for callers that must wait.
 */
package com.syralia.media.core.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;

/**
 * GLES filter that converts YUV buffers uploaded from the CPU to RGB.
 */
public class GPUImageYUVFilter extends c0_2 {
    /**
     * Y is shifted by 0.0627 and scaled by 1.1643. U and V are centred by subtracting 0.5 and then
     * added with per-channel weights. yuvType 0 samples separate U and V textures, 1 reads U from
     * .r and V from .a of the interleaved texture, and any other value swaps the two.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;" +
            "uniform sampler2D yTexture;" +
            "uniform sampler2D uTexture;" +
            "uniform sampler2D vTexture;" +
            "uniform sampler2D uvTexture;" +
            "uniform int yuvType;" +
            "varying vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture;" +

            "void main() {" +
            "  vec4 c = vec4((texture2D(yTexture, textureCoordinate).r - 0.0627) * 1.1643);" +
            "  vec4 U; vec4 V;" +
            "  if (yuvType == 0){" +
            "    U = vec4(texture2D(uTexture, textureCoordinate).r - 0.5);" +
            "    V = vec4(texture2D(vTexture, textureCoordinate).r - 0.5);" +
            "  } else if (yuvType == 1){" +
            "    U = vec4(texture2D(uvTexture, textureCoordinate).r - 0.5);" +
            "    V = vec4(texture2D(uvTexture, textureCoordinate).a - 0.5);" +
            "  } else {" +
            "    U = vec4(texture2D(uvTexture, textureCoordinate).a - 0.5);" +
            "    V = vec4(texture2D(uvTexture, textureCoordinate).r - 0.5);" +
            "  } " +

            "  c += V * vec4(1.596, -0.813, 0, 0);" +
            "  c += U * vec4(0, -0.392, 2.017, 0);" +
            "  c.a = 1.0;" +
            "  gl_FragColor = c;" +
            "}";

    private final String TAG = GPUImageYUVFilter.class.getSimpleName();
    private String fragmentShaderPath = "shaders/fragment_yuv2rgb.glsl";

    public enum YUVType {
        I420, NV12, NV21,
    }

    private YUVType yuvType;

    private int blankModeLocation;
    private int yuvTypeLocation;
    private int yTextureLocation;
    private int uTextureLocation;
    private int vTextureLocation;
    private int uvTextureLocation;
    /**
     * -1 means no texture yet. Each id is passed back to d_2.a on every upload, and
     * onDrawArraysPre tests the Y id.
     */
    private int yTextureId = -1;
    private int uTextureId = -1;
    private int vTextureId = -1;
    private int uvTextureId = -1;

    /**
     * True from the moment an I420 or NV21 upload is queued until its runnable has run; volatile
     * because the load methods and the runnable may run on different threads.
     */
    volatile boolean pushing = false;

    public GPUImageYUVFilter(Context context, YUVType type) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);

        String shader = null;
        try {
            shader = z(context, fragmentShaderPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        K(shader);
        yuvType = type;
    }

    public void loadI420ByteBuffers(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        // While an upload is still queued, this frame is dropped with a warning, keeping at most
        // one such upload pending.
        if (pushing) {
            Log.w(TAG, "loadI420Buffer: isPush false");
            return;
        }
        pushing = true;

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                yTextureId= jp.co.cyberagent.android.gpuimage.util.d_2.a(yBuffer, width, height, yTextureId, GLES20.GL_LUMINANCE);
                // Chroma planes are half size in both directions, so 640x480 gives 320x240 U and V
                // planes; odd sizes round down.
                uTextureId= jp.co.cyberagent.android.gpuimage.util.d_2.a(uBuffer, width / 2, height / 2, uTextureId, GLES20.GL_LUMINANCE);
                vTextureId= jp.co.cyberagent.android.gpuimage.util.d_2.a(vBuffer, width / 2, height / 2, vTextureId, GLES20.GL_LUMINANCE);
                pushing = false;
            }
        });
    }

    public void loadNV21ByteBuffers(ByteBuffer yBuffer, ByteBuffer uvBuffer, int width, int height) {
        if (pushing) {
            Log.w(TAG, "loadNV21ByteBuffer: isPush false");
            return;
        }

        pushing = true;

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                yTextureId = jp.co.cyberagent.android.gpuimage.util.d_2.a(yBuffer, width, height, yTextureId, GLES20.GL_LUMINANCE);
                // The interleaved chroma plane is half width and half height in byte pairs, passed
                // with GL_LUMINANCE_ALPHA, so the shader reads the first byte of each pair as .r
                // and the second as .a.
                uvTextureId = jp.co.cyberagent.android.gpuimage.util.d_2.a(uvBuffer, width / 2, height / 2, uvTextureId, GLES20.GL_LUMINANCE_ALPHA);
                pushing = false;
            }
        });
    }

    public void loadNV21Bytes(byte[] data, int width, int height) {
        // data must hold a Y plane of width * height bytes followed by half that many interleaved
        // chroma bytes; 640x480 gives sz = 307200 and a 153600-byte copy, and a shorter array
        // throws. Y wraps data without copying, so the caller must not overwrite it until the
        // queued upload has run.
        int sz = width * height;
        ByteBuffer y = ByteBuffer.wrap(data, 0, sz);
        ByteBuffer vu = ByteBuffer.allocate(sz >> 1);
        System.arraycopy(data, sz, vu.array(), 0, vu.capacity());
        loadNV21ByteBuffers(y, vu, width, height);
    }

    public void loadNV12ByteBuffers(ByteBuffer yBuffer, ByteBuffer uvBuffer, int width, int height) {
        // No pushing check here: every call queues an upload, and each finished upload sets
        // uploadDone for awaitUpload.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                yTextureId = jp.co.cyberagent.android.gpuimage.util.d_2.a(yBuffer, width, height, yTextureId, GLES20.GL_LUMINANCE);
                uvTextureId = jp.co.cyberagent.android.gpuimage.util.d_2.a(uvBuffer, width / 2, height / 2, uvTextureId, GLES20.GL_LUMINANCE_ALPHA);
                synchronized (lock) {
                    uploadDone = true;
                    lock.notify();
                }
            }
        });
    }

    /**
     * Guards uploadDone, which is only read and written while this lock is held.
     */
    Object lock = new Object();
    private boolean uploadDone = false;

    /**
     * Blocks until a queued NV12 upload has finished since the last return, returning at once if
     * one already has. An interrupt is printed and the method returns.
     */
    public void awaitUpload() {
        synchronized (lock) {
            try {
                // The loop covers spurious wakeups and also a notify that arrived before wait,
                // since the flag stays true until it is consumed below.
                while (!uploadDone) {
                    lock.wait();
                }
                uploadDone = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ids are deleted one at a time through a reused one-element array and reset to -1, so a
        // later draw takes the blank path.
        int[] textures = new int[1];
        textures[0] = yTextureId;
        GLES20.glDeleteTextures(1, textures, 0);
        yTextureId = -1;

        textures[0] = uTextureId;
        GLES20.glDeleteTextures(1, textures, 0);
        uTextureId = -1;

        textures[0] = vTextureId;
        GLES20.glDeleteTextures(1, textures, 0);
        vTextureId = -1;

        textures[0] = uvTextureId;
        GLES20.glDeleteTextures(1, textures, 0);
        uvTextureId = -1;
    }

    @Override
    protected void r(int previousTexture, FloatBuffer textureBuffer) {
        super.r(previousTexture, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // I420 uses three textures on units 1 to 3; NV12 and NV21 share the else branch, with Y on
        // unit 1 and interleaved chroma on unit 2.
        if (yuvType == YUVType.I420) {
            if (yTextureId != -1) {
                // 1 means the planes are bound; 0 is sent until the first Y upload has run.
                GLES20.glUniform1i(blankModeLocation, 1);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureId);
                GLES20.glUniform1i(yTextureLocation, 1);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTextureId);
                GLES20.glUniform1i(uTextureLocation, 2);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTextureId);
                GLES20.glUniform1i(vTextureLocation, 3);

            } else {
                GLES20.glUniform1i(blankModeLocation, 0);
            }
        } else {
            if (yTextureId != -1) {
                GLES20.glUniform1i(blankModeLocation, 1);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureId);
                GLES20.glUniform1i(yTextureLocation, 1);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uvTextureId);
                GLES20.glUniform1i(uvTextureLocation, 2);

            } else {
                GLES20.glUniform1i(blankModeLocation, 0);
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        blankModeLocation = GLES20.glGetUniformLocation(getProgram(), "blankMode");
        yuvTypeLocation = GLES20.glGetUniformLocation(getProgram(), "yuvType");
        yTextureLocation = GLES20.glGetUniformLocation(getProgram(), "yTexture");
        uTextureLocation = GLES20.glGetUniformLocation(getProgram(), "uTexture");
        vTextureLocation = GLES20.glGetUniformLocation(getProgram(), "vTexture");
        uvTextureLocation = GLES20.glGetUniformLocation(getProgram(), "uvTexture");
        int value = 0;
        // NV12 stores U before V, so 1 reads U from .r. NV21 stores V first, so 2 reads V from .r
        // and U from .a. I420 and the default use 0, which samples the separate planes.
        switch (yuvType) {
            case NV21:
                value = 2;
                break;
            case NV12:
                value = 1;
                break;
            case I420:
                value = 0;
                break;
            default:
                value = 0;
                break;
        }
        setInteger(yuvTypeLocation, value);
    }
}
