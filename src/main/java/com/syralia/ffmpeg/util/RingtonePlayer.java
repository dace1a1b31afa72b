/*
 * Plays a sound from a Uri or a file path through one MediaPlayer, repeating it repeatCount times.
 * playUri and playPath release any current player, create a new one, set its source and call
 * playRepeated. playRepeated prepares asynchronously and starts playback once prepared. On each
 * completion, the stored source is set again and prepared again until playedCount reaches
 * repeatCount. stop releases the player and clears the field, and the completion listener checks
 * that field, so stopping ends the cycle.
 */
package com.syralia.ffmpeg.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class RingtonePlayer {

    private static final String tag = "d";
    private Uri uri;
    private String sourcePath;
    /**
     * Read inside listener callbacks. stop sets it to null, which is what makes the completion
     * listener stop repeating.
     */
    private volatile MediaPlayer player;
    private final Context context;
    /**
     * Counts the plays started since the last playUri or playPath and is compared with
     * repeatCount.
     */
    private int playedCount = 0;

    public RingtonePlayer(@NonNull Context context) {
        this.context = context;
    }

    private void prepareUriSource(Uri uri) {
        try {
            // reset returns the player to its idle state, which setDataSource requires when the
            // player has already played.
            player.reset();
            player.setDataSource(context, uri);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Log.w(tag, "setRingtoneSource: ", e);
        }
    }

    private void preparePathSource(String path) {
        try {
            player.reset();
            player.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            Log.w(tag, "setRingtoneSource: ", e);
        }
    }

    private void playRepeated(int repeatCount) {
        if (player == null) {
            return;
        }
        // Counting before preparing means repeatCount 3 plays at counts 1, 2 and 3, and the third
        // completion sees 3 < 3 and stops. A repeatCount of 0 or 1 plays once.
        playedCount++;
        try {
            // prepareAsync returns at once, and playback begins only in onPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Looping stays off, so each play completes and the completion listener
                    // handles the repeats.
                    mp.setLooping(false);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player == null) {
                        return;
                    }
                    // The stored uri wins over sourcePath. playPath clears uri so that path
                    // sources take this else branch.
                    if (playedCount < repeatCount) {
                        if (uri != null) {
                            prepareUriSource(uri);
                        } else {
                            preparePathSource(sourcePath);
                        }
                        playRepeated(repeatCount);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.e(tag, String.format("播放铃声错误，what = %d, extra = %d", what, extra));
                    // Returning false makes MediaPlayer call the completion listener, so an error
                    // still moves on to the next repeat while any remain.
                    return false;
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Log.w(tag, "播放错误:" + e);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void playUri(@Nullable Uri uri, int repeatCount) {
        this.uri = uri;
        stop();
        Log.d(tag, "start: uri = " + uri);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playedCount = 0;
        prepareUriSource(uri);
        playRepeated(repeatCount);
    }

    public void playPath(@Nullable String path, int repeatCount) {
        stop();
        this.uri = null;
        this.sourcePath = path;
        Log.d(tag, "start: String = " + path);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playedCount = 0;
        preparePathSource(path);
        playRepeated(repeatCount);
    }

    public void stop() {
        if (player == null) {
            return;
        }
        Log.i(tag, "正在停止铃声...");
        try {
            // stop throws IllegalStateException in states such as still preparing. That is caught,
            // and release still runs in finally.
            player.stop();
        } catch (IllegalStateException e) {
            Log.w(tag, e);
        } finally {
            player.release();
        }

        player = null;
    }
}
