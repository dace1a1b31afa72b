/*
 * Draws each frame through the superclass and, while recording, draws it a second time into a
 * video encoder's input surface so the rendered output is written to a file. prepareRecord stores
 * the output settings. startRecord raises the recording flag and queues a task that captures the
 * current EGL display, context and draw surface. The first onDraw after that builds the video
 * encoder, the record filter on its surface, the muxer and, if requested, a microphone audio
 * encoder, whose callbacks forward formats, data and end of stream to the muxer. stopRecord
 * drains, stops and releases them all, and the shared lock keeps it from running during an encoder
 * draw.
 */
package com.syralia.media.core.filter;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import com.syralia.media.core.mediacodec.AudioEncoder;
import com.syralia.media.core.mediacodec.BaseEncoder;
import com.syralia.media.core.mediacodec.EncoderStateListener;
import com.syralia.media.core.mediacodec.MediaMuxerManager;
import com.syralia.media.core.mediacodec.VideoEncoder;
import com.syralia.media.core.opengl.model.GlRecordFilter;

public class MovieRecordFilter extends c0_2 {

    private final String TAG = MovieRecordFilter.class.getSimpleName();
    private String outputPath;
    private int width;
    private int height;
    private int bitRate;
    private int fps;
    private int gop;
    private boolean recordMic;
    private EncoderStateListener recordState;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private GlRecordFilter recordFilter;
    /**
     * Set by startRecord and cleared only at the end of stopRecord. Start and stop each return
     * early when the flag already has the state they would set.
     */
    boolean recording;

    VideoEncoder videoEncoder;
    AudioEncoder audioEncoder;
    MediaMuxerManager muxer;

    /**
     * Guards the encoders, muxer and record filter between the drawing thread in onDraw and
     * whichever thread calls stopRecord.
     */
    final Object lock = new Object();

    public void prepareRecord(String filePath, int width, int height, int fps, int gop, int bitRate, boolean recordMic, EncoderStateListener state) {
        Log.d(TAG, String.format("prepareMovieRecord: size = %dx%d fps = %d gop = %d bitrate = %d", width, height, fps, gop, bitRate));
        this.outputPath = filePath;
        this.width = width;
        this.height = height;
        // A zero or negative bit rate means one is derived from size and frame rate.
        if (bitRate <= 0) {
            this.bitRate = calculateBitRate(this.width, this.height, fps);
        } else {
            this.bitRate = bitRate;
        }
        this.fps = fps;
        this.gop = gop;
        this.recordMic = recordMic;
        this.recordState = state;
    }

    public void startRecord() {
        if (recording) return;
        recording = true;
        Log.d(TAG, "startRecord: ");

        // Remember the GL thread's current EGL state so it can be restored after drawing to the encoder surface
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                egl = (EGL10) EGLContext.getEGL();
                eglDisplay = egl.eglGetCurrentDisplay();
                eglContext = egl.eglGetCurrentContext();
                eglSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
            }
        });

        // The listener is told at once, before any frame is encoded, because the encoders are only
        // created later in onDraw.
        if (recordState != null) {
            recordState.onStart();
        }
    }

    public void stopRecord() {
        if (!recording) return;
        Log.d(TAG, "stopRecord: ");
        synchronized (lock) {

            // Video is drained with the end-of-stream flag before audio and the muxer are stopped,
            // and nothing is released until all three have been stopped.
            if (videoEncoder != null) {
                videoEncoder.drainEncoder(true);
            }

            if (audioEncoder != null) {
                audioEncoder.stop();
            }
            if (muxer != null) {
                muxer.stop();
            }


            if (audioEncoder != null) {
                audioEncoder.release();
                audioEncoder = null;
            }
            if (videoEncoder != null) {
                videoEncoder.release();
                videoEncoder = null;
            }

            if (muxer != null) {
                muxer.release();
                muxer = null;
            }

            if (recordFilter != null) {
                recordFilter.release();
                recordFilter = null;
            }

            // Cleared inside the lock, so a later onDraw sees the flag off and does not touch the
            // released objects.
            recording = false;
        }

        if (recordState != null) {
            recordState.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        synchronized (lock) {
            if (!recording) return;
            // Nothing is built until the first draw after startRecord, so creation happens here on
            // the drawing thread while its EGL context is current.
            if (videoEncoder == null) {
                videoEncoder = new VideoEncoder(new BaseEncoder.Callback() {
                    @Override
                    public void onError(int err, String errMsg) {

                    }

                    @Override
                    public void onOutputFormatChanged(MediaFormat mediaFormat) {
                        // These callbacks read the muxer field when they run, so it has to be
                        // assigned before encoded output arrives. It is set a few lines below,
                        // before the first drain.
                        muxer.setVideoFormat(mediaFormat);
                    }

                    @Override
                    public void onEndOfStream() {
                        muxer.onVideoEos();
                    }

                    @Override
                    public void onEncodedData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                        muxer.writeVideo(buffer, bufferInfo);
                    }
                });

                videoEncoder.configure(width, height, bitRate, fps, gop);

                recordFilter = new GlRecordFilter("GPUImageRecordFilter");
                recordFilter.init(videoEncoder.getInputSurface(), EGL14.eglGetCurrentContext());

                muxer = new MediaMuxerManager(outputPath, true, recordMic);

                if (recordMic) {
                    audioEncoder = new AudioEncoder(new BaseEncoder.Callback() {
                        @Override
                        public void onError(int err, String errMsg) {
                        }

                        @Override
                        public void onOutputFormatChanged(MediaFormat mediaFormat) {
                            muxer.setAudioFormat(mediaFormat);
                        }

                        @Override
                        public void onEndOfStream() {
                            muxer.onAudioEos();
                        }

                        @Override
                        public void onEncodedData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                            muxer.writeAudio(buffer, bufferInfo);
                        }
                    });
                    audioEncoder.start();
                }
            }
            // Draw the frame a second time into the encoder's input surface, then restore the previous EGL state
            recordFilter.makeCurrent();
            // The viewport is switched to the encoder size for the second draw and then back to
            // the output size, so the next on-screen draw is unaffected.
            GLES20.glViewport(0, 0, width, height);
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            recordFilter.swapBuffers();
            videoEncoder.drainEncoder(false);
            // Uses the EGL state captured by the task queued in startRecord, restoring the surface
            // and context that were current before makeCurrent.
            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    // Scales 1.5 Mbps at 1280x720 and 25 fps by pixel count and frame rate, with a floor of 1536000
    public static int calculateBitRate(int width, int height, int fps) {
        // The frame rate is clamped to 10..120 for the formula. For 1920x1080 at 30 fps: 2073600 /
        // 921600 = 2.25, times 1500000 is 3375000, times 30/25 is 4050000. For 640x480 at 30 fps
        // the result is 600000, which is raised to the floor.
        if (fps < 10)
            fps = 10;

        float bitrateAdjust = fps > 120 ? 120f : fps;
        int bitrate = (int) (width * height / (1280.0f * 720.0f) * 1500000f * (bitrateAdjust / 25f));
        if (bitrate < 1500 * 1024)
            bitrate = 1500 * 1024;
        return bitrate;
    }
}
