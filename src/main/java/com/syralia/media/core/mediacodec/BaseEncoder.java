/*
 * Shared MediaCodec plumbing for encoders. Subclasses create and start codec, then drainOutput or
 * drainEncoder hands each encoded buffer, format change and end of stream to the Callback.
 * Timestamps pass through getPts, which substitutes wall-clock time for -1, or returns a fixed
 * external value in external mode. release stops and frees the codec and clears it, so a second
 * call does nothing.
 */
package com.syralia.media.core.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class BaseEncoder {
    private final static String TAG = BaseEncoder.class.getSimpleName();
    protected static final boolean VERBOSE = false;
    /**
     * Microseconds each dequeue call waits: 10 ms.
     */
    protected static final int TIMEOUT_US = 10000;
    protected MediaCodec codec;
    protected Callback callback;
    /**
     * Allocated on the first drain and reused. Each dequeueOutputBuffer call overwrites it, so a
     * callback sees it valid only during the call.
     */
    private MediaCodec.BufferInfo bufferInfo;

    private boolean useExternalPts;
    private long externalPts;

    public BaseEncoder(Callback callback) {
        this.callback = callback;
    }

    /**
     * With true, signals end of input to the codec, then drains until the end-of-stream buffer.
     * False only drains what is ready.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            codec.signalEndOfInputStream();
        }
        drainOutput(endOfStream);
    }

    /**
     * Passes the codec's output on. With endOfStream false, this returns at the first empty poll;
     * with true, it loops until the end-of-stream buffer arrives, for a codec whose end of input
     * was already queued or signalled.
     */
    protected void drainOutput(boolean endOfStream) {
        if (bufferInfo == null) {
            bufferInfo = new MediaCodec.BufferInfo();
        }

        ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
        while (true) {
            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet; keep spinning only while awaiting EOS
                if (!endOfStream) {
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                final MediaFormat newFormat = codec.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + newFormat);
                if (callback != null) {
                    callback.onOutputFormatChanged(newFormat);
                }
            } else if (encoderStatus < 0) {
                // unexpected status
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else {
                // A non-negative status indexes the array fetched before the loop or refreshed
                // after a buffers-changed status.
                final ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // codec config data is not passed on as encoded data
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    // Keeps the codec's timestamp unless external mode is on, in which case every
                    // sample gets externalPts.
                    bufferInfo.presentationTimeUs = getPts(bufferInfo.presentationTimeUs);
                    if (callback != null) {
                        callback.onEncodedData(encodedData, bufferInfo);
                    }
                }

                // The buffer goes back to the codec here, so onEncodedData must consume or copy
                // the data before returning.
                codec.releaseOutputBuffer(encoderStatus, false);

                // Checked after the data is passed on, because an end-of-stream buffer may also
                // carry a final sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    }
                    if (callback != null) {
                        callback.onEndOfStream();
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * -1 means now: System.nanoTime() / 1000 in microseconds, so 5,000,000,000 ns gives 5,000,000
     * µs. Any other value passes through unchanged.
     */
    protected long getPts(final long presentationTimeUs) {
        if (useExternalPts) {
            return externalPts;
        }
        return presentationTimeUs == -1 ? System.nanoTime() / 1000 : presentationTimeUs;
    }

    public void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    public void setExternalPtsMode(boolean enabled) {
        useExternalPts = enabled;
    }

    public void setExternalPts(long pts) {
        externalPts = pts;
    }

    public interface Callback {
        void onOutputFormatChanged(final MediaFormat newFormat);
        void onEncodedData(final ByteBuffer encodedBuf, final MediaCodec.BufferInfo bufferInfo);
        void onError(final int error, final String message);
        void onEndOfStream();
    }
}
