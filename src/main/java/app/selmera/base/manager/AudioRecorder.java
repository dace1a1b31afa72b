/*
 * Records mono 16 kHz 16-bit PCM from the microphone into a temporary ".amr" file, reports
 * progress, then produces an MP3. startRecording builds the AudioRecord and a Handler, then starts
 * a writer thread. That thread reads into the shared audioBuffer, appends every sample to the file
 * and posts volume messages to the Handler. The Handler turns those messages into volume,
 * elapsed-time and auto-stop callbacks. stopAndSave ends capture, checks the minimum duration,
 * waits for the writer on a helper thread and then encodes. The result comes back to the Handler,
 * which copies the MP3 to a content-named file and passes it to RecordCallback.
 */
package app.selmera.base.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import app.selmera.base.R;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;

import com.csf.lame4android.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public class AudioRecorder {

    private static final String TAG = "RecorderManager";
    private static final int CHANNEL_COUNT = 1; // 单声道
    private static final int SAMPLE_RATE = 16000;
    private static final int ENCODING_BITS = 16; // 位量化
    private static final int MSG_VOLUME = 1;
    /**
     * volumeScale divided by volumeStep gives the divisor 100 that computeVolume applies to the
     * RMS amplitude.
     */
    private static int volumeScale = 1000;
    private static int volumeStep = 10;

    private static final int MSG_FINISHED = 3;
    private static final int MSG_FAILED = 4;
    private static final int MSG_DURATION_LIMIT = 5;
    public static AudioRecorder instance;

    //音频输入-麦克风

    private AudioRecord audioRecord;
    private File mp3File;
    private File amrFile;
    private short[] audioBuffer;
    private long startTime;

    private RecordCallback callback;
    private Dialog dialog;

    /**
     * Defaults are 60 s and 1 s and setDurationLimits replaces both. The maximum is checked in the
     * MSG_VOLUME handler and the minimum in stopAndSave.
     */
    private int maxDurationMs = 60000;
    private int minDurationMs = 1000;

    /**
     * Volatile because the writer thread polls it in its loop while the handler or caller thread
     * clears it.
     */
    private volatile boolean recording = false;
    private Thread writerThread;

    private Handler handler;
    /**
     * Whole seconds already passed to onElapsed. Each second boundary fires the elapsed callback
     * once.
     */
    private long lastSecond = 0;

    /**
     * Returns the RMS of the first readSize samples divided by 100. Example: every sample is 1000,
     * so the mean square is 1e6, its square root is 1000 and the result is 10. A zero or negative
     * readSize (an error code from AudioRecord.read) skips the loop and returns 0. Each squared
     * short fits in an int, since 32768² is below Integer.MAX_VALUE.
     */
    private int computeVolume(short[] audioData, int readSize) {
        float sum = 0.0F;
        for (int i = 0; i < readSize; i++) {
            //这里没有做运算的优化，为了更加清晰的展示代码
            sum = sum + audioData[i] * audioData[i];
        }
        if (readSize > 0) {
            float amplitude = sum / readSize;
            //震动最大归一化
            int magicNumber = volumeScale / volumeStep;
            return Math.round((float) Math.sqrt(amplitude) / magicNumber);
        }
        return 0;
    }

    /**
     * Runs on the helper thread from stopAndSave after the writer thread has closed the raw file.
     * Failure to find raw data, or an empty result, goes to the Handler as MSG_FAILED.
     */
    private void encodeToMp3(long duration) {
        if (amrFile == null || amrFile.length() == 0) {
            handler.sendEmptyMessage(MSG_FAILED);
            return;
        }

        File targetFile = CachePathUtil.toFile(StoragePaths.getAudioDir(), System.currentTimeMillis() + ".mp3");

        // The constructor arguments repeat the capture format: one channel, SAMPLE_RATE and 16
        // bits.
        final FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 16);
        lameUtils.d(amrFile.getAbsolutePath(), targetFile.getAbsolutePath());
        // The raw file is deleted before the result is checked, whatever the outcome. Success is
        // judged only by the MP3 being non-empty.
        amrFile.delete();
        this.mp3File = targetFile;
        if (mp3File.length() > 0) {
            Message message = handler.obtainMessage(MSG_FINISHED);
            message.obj = duration;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Lazily creates the shared recorder under a class lock. The second null check stops two
     * racing callers from both constructing one.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 设置录音时长
     *
     * @param max 录音时长(ms) 最大长度
     * @param min 录音时长(ms) 最小长度
     * @return this
     */
    public AudioRecorder setDurationLimits(int max, int min) {
        this.maxDurationMs = max;
        this.minDurationMs = min;
        return this;
    }

    @SuppressLint("HandlerLeak")
    private void createRecorder() {
        // The minimum buffer size from AudioRecord is used both as the short array length and as
        // the AudioRecord buffer size.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioBuffer = new short[bufferSize];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // The no-argument Handler binds to the Looper of the thread calling startRecording, so
        // that thread must have one. Every message case below runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_VOLUME: {
                        if (callback != null) {
                            callback.onVolume(computeVolume(audioBuffer, (Integer) msg.obj));
                        }
                        long end = new Date().getTime();
                        long total = end - startTime;
                        // The elapsed time is reported only when a new whole second is reached.
                        // Example: lastSecond is 1 and total is 2350, so 2 > 1 reports 2350 ms and
                        // stores 2.
                        if (total / 1000 > lastSecond) {
                            lastSecond = total / 1000;
                            if (callback != null) {
                                callback.onElapsed(total);
                            }
                        }
                        // Going past the maximum stops and saves once. stopAndSave clears
                        // recording, so volume messages still queued do not trigger it again.
                        if (recording && total > maxDurationMs) {
                            stopAndSave();
                            if (callback != null) {
                                callback.onAutoStop();
                            }
                        }
                        break;
                    }
                    case MSG_FAILED: {
                        ToastUtils.showRes(R.string.record_failed);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    }
                    case MSG_DURATION_LIMIT:
                        ToastUtils.showRes(R.string.message_record_duration_limit);
                        if (callback != null) {
                            callback.onDurationLimit();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case MSG_FINISHED:
                        // The final name is the MD5 of the MP3 content, so identical recordings
                        // land on the same file. The timestamped MP3 is removed after the copy.
                        File finalFile = CachePathUtil.getThumbnailFile(Md5Utils.md5File(mp3File) + ".mp3");
                        FileUtils2.copyFile(mp3File, finalFile);
                        mp3File.delete();
                        if (callback != null) {
                            callback.onFinished((long) msg.obj, finalFile);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }

            }
        };
    }

    /**
     * Loops while recording is set and the recorder captured at entry exists. Each read is
     * appended as big-endian shorts by DataOutputStream. A volume message with the read count is
     * posted 100 ms later. On an IOException, capture is stopped and released if still active, and
     * MSG_FAILED is sent.
     */
    private void writeAudio(File targetFile) {
        try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile)))) {

            AudioRecord record = audioRecord;
            while (recording && record != null) {
                // Blocks until samples arrive. A negative error code writes nothing and is still
                // posted as the read size.
                int readSize = record.read(audioBuffer, 0, audioBuffer.length);
                for (int i = 0; i < readSize; i++) {
                    dos.writeShort(audioBuffer[i]);
                }

                Message message = handler.obtainMessage(MSG_VOLUME);
                message.obj = readSize;
                handler.sendMessageDelayed(message, 100);
            }

            // The try-with-resources closes the file when this method returns. stopAndSave relies
            // on that by joining this thread before encoding.
            dos.flush();
        } catch (IOException e) {
            LogUtils.logError(e.getMessage());

            recording = false;
            if (audioRecord == null) {
                return;
            }

            releaseRecorder();
            handler.sendEmptyMessage(MSG_FAILED);
        }

    }

    private void finishEncoding(long duration) {
        encodeToMp3(duration);

    }

    /**
     * Requires a non-null audioRecord; every caller checks for null first. Clearing the field
     * makes later stop calls return early.
     */
    private void releaseRecorder() {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    private void startWriting(File targetFile) {
        writerThread = new Thread(() -> {
            writeAudio(targetFile);
        });
        writerThread.start();

    }

    /**
     * Ends capture without encoding or reporting. The raw file stays on disk, and the writer
     * thread exits after its current read.
     */
    public void stopRecording() {
        recording = false;
        if (audioRecord == null) {
            return;
        }

        releaseRecorder();
    }

    public AudioRecorder setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Any earlier recorder is released and a fresh recorder and Handler are built. The elapsed
     * counter is reset and 0 ms is reported on the calling thread. Capture starts before the
     * writer thread, which writes into a new UUID-named file.
     */
    public void startRecording(RecordCallback callback) {
        if (audioRecord != null) {
            releaseRecorder();
        }

        createRecorder();
        lastSecond = 0;
        this.callback = callback;
        if (callback != null) {
            callback.onElapsed(0);
        }
        startTime = new Date().getTime();
        recording = true;
        audioRecord.startRecording();

        File targetFile = CachePathUtil.toFile(StoragePaths.getAudioDir(), UUID.randomUUID().toString() + ".amr");
        this.amrFile = targetFile;
        startWriting(targetFile);
    }

    /**
     * Ignored once audioRecord is already null. Example: minimum 1000 ms and a stop at 800 ms
     * sends MSG_DURATION_LIMIT and deletes the raw file. Otherwise encoding runs on a new thread
     * after the writer ends.
     */
    public void stopAndSave() {
        recording = false;
        if (audioRecord == null) {
            return;
        }
        releaseRecorder();
        final long total = new Date().getTime() - startTime;
        if (total < minDurationMs) {
            handler.sendEmptyMessage(MSG_DURATION_LIMIT);
            amrFile.delete();
            return;
        }

        // Captured locally so a later startRecording that replaces writerThread does not change
        // which thread is awaited.
        final Thread writer = writerThread;
        new Thread(() -> {
            try {
                writer.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; encoding still proceeds with the file as written so
                // far.
                Thread.currentThread().interrupt();
            }
            finishEncoding(total);
        }).start();
    }

    /**
     * Methods are called on the Handler's thread, apart from onElapsed(0), which startRecording
     * calls directly. Durations are in milliseconds.
     */
    public interface RecordCallback {
        void onElapsed(long l);

        void onVolume(int volume);

        void onDurationLimit();

        void onAutoStop();

        void onFinished(long duration, File outputFile);

        void onFailed();
    }
}
