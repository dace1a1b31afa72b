/*
 * Process-wide singleton around a SoundPool that plays one sound file at a time. startPlayer stops
 * and unloads the previous sound, registers a load listener, then loads the path. Playback starts
 * in that listener, which also records the stream that pausePlayer and resumePlayer act on. loaded
 * keeps pause and resume from acting before a load has finished.
 */
package com.syralia.ffmpeg.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

public class SoundEffectPlayer {

    private static SoundEffectPlayer instance;

    private final String tag = SoundEffectPlayer.class.getSimpleName();
    private SoundPool soundPool;
    /**
     * Holds the sound id returned by SoundPool.load, which is used for play, stop and unload. It
     * is -1 before the first load.
     */
    private int streamId = -1;
    /**
     * Holds the value returned by SoundPool.play for the current sound.
     */
    private int playingStreamId = 0;
    private boolean loaded = false;

    private SoundEffectPlayer(int maxStreams) {
        // Builder on API 21 and later, and the older constructor on music streams below that. Both
        // use maxStreams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(maxStreams)
                    .build();
        } else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * maxStreams counts only on the first call. Later calls return the existing instance with its
     * original pool.
     */
    public synchronized static SoundEffectPlayer getInstance(int maxStreams) {
        if (instance == null) {
            instance = new SoundEffectPlayer(maxStreams);
        }
        return instance;
    }

    public void pausePlayer() {
        Log.d(tag, "-- pausePlayer: " + loaded);
        if (loaded) {
            soundPool.pause(playingStreamId);
        }
    }

    public void resumePlayer() {
        Log.d(tag, "-- resumePlayer: " + loaded);
        if (loaded) {
            soundPool.resume(playingStreamId);
        }
    }

    /**
     * 开始播放
     */
    public void startPlayer(String path, int loop) {
        stopPlayer();
        Log.d(tag, "-- startPlayer: " + path);
        loaded = false;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                Log.d(tag, "onLoadComplete: i= " + i + " i1= " + i1);
                loaded = true;
                // loop follows SoundPool rules: 0 plays once, -1 repeats forever, and n repeats n
                // more times. Both channels play at full volume, with priority 1 and normal rate
                // 1.
                playingStreamId = soundPool.play(streamId, 1, 1, 1, loop, 1);//播放音频
            }
        });
        streamId = soundPool.load(path, 1); // 加载音频
    }



    public void stopPlayer() {
        Log.d(tag, "-- stopPlayer: ");
        soundPool.stop(streamId);
        // Clearing the listener before unloading keeps a load that is still in progress from
        // starting playback after a stop.
        soundPool.setOnLoadCompleteListener(null);
        soundPool.unload(streamId);
    }
}
