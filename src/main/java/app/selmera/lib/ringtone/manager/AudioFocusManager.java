package app.selmera.lib.ringtone.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Audio focus for playback: asks for it, gives it back, and tells a listener when it is gained or
 * lost.
 */
public class AudioFocusManager {

    /** Told true when focus is gained and false when it is lost. */
    public interface FocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    private final AudioManager audioManager;
    private final AudioFocusRequest request;
    private FocusListener focusListener;
    private boolean hasFocus;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setOnAudioFocusChangeListener(change -> {
                    if (change == AudioManager.AUDIOFOCUS_GAIN) {
                        setFocus(true);
                    } else if (change == AudioManager.AUDIOFOCUS_LOSS
                            || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                            || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        setFocus(false);
                    }
                })
                .build();
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    /** True when focus was granted. */
    public synchronized boolean requestFocus() {
        hasFocus = audioManager != null
                && audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return hasFocus;
    }

    public synchronized void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocusRequest(request);
        }
        hasFocus = false;
    }

    /** Gives focus back without telling the listener, ready for the next request. */
    public void resetFocus() {
        abandonFocus();
    }

    /** Whether this manager holds focus now. */
    public synchronized boolean hasAudioFocus(Context context) {
        return hasFocus;
    }

    private void setFocus(boolean focus) {
        synchronized (this) {
            hasFocus = focus;
        }
        FocusListener listener = focusListener;
        if (listener != null) {
            listener.onFocusChanged(focus);
        }
    }
}
