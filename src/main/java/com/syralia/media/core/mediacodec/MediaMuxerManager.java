/*
 * Writes encoded audio and video samples into one MPEG-4 file. Each encoder reports its output
 * format. Once every track requested at construction is added, the muxer starts and wakes writers
 * blocked in writeSample. Samples arriving before the start wait up to one second and are dropped
 * if it still has not started. After onAudioEos or onVideoEos, that track's samples are ignored.
 * Format setters synchronize on the instance, while writes, stop and release synchronize on lock.
 */
package com.syralia.media.core.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxerManager {

    private MediaMuxer muxer;
    private final String tag = MediaMuxerManager.class.getSimpleName();

    private final boolean recordVideo;
    private final boolean recordAudio;

    private volatile boolean videoEos;
    private volatile boolean audioEos;
    private volatile boolean muxerStarted;
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;

    private final Object lock = new Object();

    /**
     * A failure to create the output file surfaces as an unchecked RuntimeException wrapping the
     * IOException.
     */
    public MediaMuxerManager(String filePath, boolean recordVideo, boolean recordAudio) {

        Log.d(tag, "++MediaMuxerManager: ");
        this.recordVideo = recordVideo;
        this.recordAudio = recordAudio;

        try {
            muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (final IOException e) {
            throw new RuntimeException("MediaMuxer creation failed", e);
        }
    }


    //不同频率的音视频数据合成
    private void tryStartMuxer(){
        // Only requested tracks are waited for: with audio alone, the audio format by itself
        // starts the muxer.
        if ((recordAudio && audioTrackIndex == -1) || (recordVideo && videoTrackIndex == -1)) {
            return;
        }
        Log.d(tag, "isMuxerReady: ");
        muxer.start();

        muxerStarted = true;
        videoEos = false;
        audioEos = false;

        synchronized (lock) {
            // Wakes every writer waiting in writeSample.
            lock.notifyAll();
        }
    }

    public void onAudioEos() {
        Log.d(tag, "onAudioCodecStreamEof: ");
        audioEos = true;
    }

    public void onVideoEos() {
        Log.d(tag, "onVideoCodecStreamEof: ");
        videoEos = true;
    }

    public void release() {
        Log.d(tag, "--release: ");
        synchronized (lock) {
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        }
    }

    public synchronized void setAudioFormat(MediaFormat mediaFormat) {
        //muxer已启动后无法再添加轨道，直接返回
        if (muxerStarted) {
            return;
        }
        Log.d(tag, "--setAudioMediaFormat: ");
        //添加音频出口格式
        audioTrackIndex = muxer.addTrack(mediaFormat);
        //尝试开启合并音视频
        tryStartMuxer();
    }

    public synchronized void setVideoFormat(MediaFormat mediaFormat) {
        if (muxerStarted) {
            return;
        }
        Log.d(tag, "--setVideoMediaFormat: ");
        //添加视频出口格式
        videoTrackIndex = muxer.addTrack(mediaFormat);
        tryStartMuxer();
    }

    public void stop() {
        Log.d(tag, "--stop: ");
        synchronized (lock) {
            if (muxerStarted && muxer != null) {

                muxer.stop();
                muxerStarted = false;
            }
            // Wakes one waiting writer, which then finds the muxer stopped and drops its sample.
            lock.notify();
        }

    }

    public void writeAudio(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (audioEos) {
            return;
        }
        writeSample(audioTrackIndex, byteBuf, bufferInfo);
    }

    /**
     * Waits once, up to 1000 ms, if the muxer has not started. wait releases lock, so the
     * notifyAll in tryStartMuxer can reach it. Afterwards the sample is written only if the muxer
     * is started and not released; otherwise it is dropped.
     */
    public void writeSample(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (!muxerStarted) {
            //wait
            synchronized (lock) {

                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                e.printStackTrace();
            }
            }

        }
        synchronized (lock) {
            if (muxerStarted && muxer != null) {
                muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
            }
        }
    }

    public void writeVideo(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (videoEos) {
            return;
        }
        writeSample(videoTrackIndex, byteBuf, bufferInfo);
    }

}
