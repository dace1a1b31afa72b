package app.selmera.lib.ringtone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one sound over and over, waiting loopDelayMs after each end, until stop().
 */
public class RingtonePlayer {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean playing;

    public RingtonePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Stops what plays now, then plays uri, again loopDelayMs after each end. */
    public synchronized void play(Uri uri, int loopDelayMs) {
        stop();
        playing = true;
        start(uri, loopDelayMs);
    }

    private synchronized void start(Uri uri, int loopDelayMs) {
        if (!playing) {
            return;
        }
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnCompletionListener(mp -> {
                release(mp);
                handler.postDelayed(() -> start(uri, loopDelayMs), Math.max(0, loopDelayMs));
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            playing = false;
            if (mediaPlayer != null) {
                release(mediaPlayer);
            }
        }
    }

    public synchronized void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            release(player);
        }
    }

    private synchronized void release(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // Not started yet, or already stopped.
        }
        mediaPlayer.release();
        if (player == mediaPlayer) {
            player = null;
        }
    }
}
