package app.selmera.lib.ringtone.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.net.Uri;

/**
 * Short sounds (message tones, beeps) on one audio stream: a raw resource through a SoundPool,
 * or the system notification sound.
 */
public class BeepManager {

    private final Context context;
    private final int streamType;
    private SoundPool soundPool;
    private int streamId;
    private Ringtone systemTone;
    private int playToken;

    public BeepManager(Context context, int streamType) {
        this.context = context.getApplicationContext();
        this.streamType = streamType;
    }

    /** On the music stream. */
    public static BeepManager create(Context context) {
        return new BeepManager(context, AudioManager.STREAM_MUSIC);
    }

    public static BeepManager create(Context context, int streamType) {
        return new BeepManager(context, streamType);
    }

    /**
     * Stops the sound playing now, then plays the raw resource once at volume (0 to 1) as soon as
     * it is loaded; listener hears when loading ends.
     */
    public synchronized void play(int resId, float volume, SoundPool.OnLoadCompleteListener listener) {
        stop();
        final int token = playToken;
        SoundPool pool = pool();
        pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0) {
                synchronized (BeepManager.this) {
                    if (token == playToken) {
                        streamId = soundPool.play(sampleId, volume, volume, 1, 0, 1f);
                    }
                }
            }
            if (listener != null) {
                listener.onLoadComplete(soundPool, sampleId, status);
            }
        });
        pool.load(context, resId, 1);
    }

    public void playResource(int resId, SoundPool.OnLoadCompleteListener listener) {
        play(resId, 1f, listener);
    }

    /** The user's default notification sound. */
    public synchronized void playSystemTone() {
        stop();
        Uri uri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        systemTone = android.media.RingtoneManager.getRingtone(context, uri);
        if (systemTone != null) {
            systemTone.setStreamType(streamType);
            systemTone.play();
        }
    }

    public synchronized void stop() {
        playToken++;
        if (soundPool != null && streamId != 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
        if (systemTone != null) {
            systemTone.stop();
            systemTone = null;
        }
    }

    public synchronized void release() {
        stop();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    private SoundPool pool() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build())
                    .build();
        }
        return soundPool;
    }
}
