/*
 * Captures stereo 16-bit PCM from the microphone on its own thread and feeds it to an AAC encoder,
 * whose output goes to the Callback through the base-class drain. start() configures and starts
 * the codec before launching the thread, because that thread both queues input and drains output
 * on the same codec. The volatile recording flag links the caller and the thread. stop() clears it
 * and joins. The thread then queues end of stream, drains until the end-of-stream buffer and
 * releases the recorder.
 */
package com.syralia.media.core.mediacodec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioEncoder extends BaseEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 2;
    private static final int BIT_RATE = 128000;

    /**
     * Bytes per read. With 4-byte stereo frames this is 1024 frames, about 23.2 ms at 44100 Hz
     * (1024 / 44100). It is also the unit the record buffer size is rounded to.
     */
    public static final int BUFFER_SIZE = 4096;

    private static final int[] AUDIO_SOURCES = new int[] {
            MediaRecorder.AudioSource.MIC,
    };

    private final String tag = AudioEncoder.class.getSimpleName();

    /**
     * Set before the thread starts, so its loop does not exit at once. Read by the record thread's
     * loops and written from the caller's thread, hence volatile.
     */
    private volatile boolean recording;

    private RecordThread recordThread;

    public AudioEncoder(Callback callback) {
        super(callback);
    }

    /**
     * Copies one PCM chunk into the next free codec input buffer and queues it with the given
     * timestamp. The dequeue is retried only while recording is true, so after stop the chunk is
     * dropped instead of blocking. A non-positive length queues an empty buffer flagged end of
     * stream.
     */
    private void queueInput(final ByteBuffer buffer, final int lengthRead, final long presentationTimeUs) {
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        while (recording) {
            // dequeueInputBuffer waits up to TIMEOUT_US on each call
            int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                if (lengthRead <= 0) {
                    Log.d(tag, "send BUFFER_FLAG_END_OF_STREAM");
                    codec.queueInputBuffer(inputBufferIndex, 0, 0,
                            presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    codec.queueInputBuffer(inputBufferIndex, 0, lengthRead,
                            presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    // sending empty frame with endOfStream flag
    private void sendEndOfStream(final long presentationTimeUs) {
        // Unlike queueInput this ignores recording, since it runs after the flag is cleared. It
        // retries until the codec frees an input buffer, each attempt waiting up to TIMEOUT_US.
        while (true) {
            int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inputBufferIndex < 0)
                continue;
            Log.d(tag, "send BUFFER_FLAG_END_OF_STREAM");
            codec.queueInputBuffer(inputBufferIndex, 0, 0,
                    presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            break;
        }
    }

    /**
     * Configures the first listed AAC encoder for 44100 Hz stereo AAC-LC at 128 kbit/s and starts
     * it. If none is listed it logs and returns with codec unset.
     */
    private void prepareEncoder() throws IOException {
        final MediaCodecInfo audioCodecInfo = selectCodec(MIME_TYPE);
        if (audioCodecInfo == null) {
            Log.e(tag, "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }
        Log.d(tag, "selected codec: " + audioCodecInfo.getName());

        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /**
     * select an encoder for the given MIME type
     *
     * @param mimeType
     * @return null if no appropriate encoder is available
     */
    private static MediaCodecInfo selectCodec(final String mimeType) {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }


    private void startRecording() {
        if (recording) return;
        recordThread = new RecordThread();
        recording = true;
        recordThread.start();
    }

    /**
     * Clearing the flag ends both the capture loop and any queueInput retry. join then waits until
     * the thread has sent end of stream, drained and released the AudioRecord. If interrupted
     * while waiting, this prints the exception and returns early.
     */
    private void stopRecording() {
        if (!recording) return;
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private class RecordThread extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            // Rounds up to the next multiple of 4096 strictly above the minimum. A minimum of 7000
            // gives 4096 × (1 + 1) = 8192, and an exact 8192 gives 12288. A negative error code
            // gives 4096.
            int bufferSize = BUFFER_SIZE * ((minBufferSize / BUFFER_SIZE) + 1);
            AudioRecord audioRecord = null;
            for (final int source: AUDIO_SOURCES) {
                try {
                    audioRecord = new AudioRecord(source, SAMPLE_RATE,
                            AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        audioRecord = null;
                    }
                } catch (final Exception e) {
                    audioRecord = null;
                }
                if (audioRecord != null) break;
            }
            if (audioRecord == null) {
                Log.e(tag, "failed to initialize AudioRecord");
                return;
            }
            // Direct buffer, as AudioRecord.read(ByteBuffer, int) requires; it is reused for every
            // chunk.
            final ByteBuffer buf = ByteBuffer.allocateDirect(BUFFER_SIZE);
            audioRecord.startRecording();
            while (recording) {
                // read audio data from internal mic
                buf.clear();
                // This read does not move the buffer position. So the code below sets position to
                // the count and flips, leaving position 0 and limit readBytes for the copy in
                // queueInput.
                int readBytes = audioRecord.read(buf, BUFFER_SIZE);
                if (readBytes >= 0) {
                    if (readBytes == 0) {
                        Log.d(tag, "audioRecord.read: 0");
                        continue;
                    }
                    // set audio data to encoder
                    buf.position(readBytes);
                    buf.flip();
                    final long pts = getPts(-1);
                    queueInput(buf, readBytes, pts);
                    drainEncoder(false);
                } else {
                    // A negative result is an error code. It is reported, the loop ends, and the
                    // same end-of-stream path as stop runs.
                    if (callback != null) {
                        callback.onError(readBytes, "audioRecord.read");
                    }
                    break;
                }
            }
            // Reached on stop or on a read error. sendEndOfStream blocks until an input buffer is
            // free, and the drain after it loops until the end-of-stream buffer has been passed
            // on. drainEncoder(true) is not used: it signals end of input, which only codecs fed
            // from a Surface accept.
            sendEndOfStream(getPts(-1));
            drainOutput(true);
            audioRecord.stop();
            audioRecord.release();
        }
    }

    public void start() {
        if (recording) {
            return;
        }
        try {
            prepareEncoder();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startRecording();
    }


    /**
     * Ends capture and waits for the thread. The codec is not stopped or released here; release()
     * does that.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        stopRecording();
    }
}
