package app.selmera.lib.ringtone.manager;

import android.content.Context;

/**
 * The audio focus that media playback holds while prompt tones play (see AudioFocusManager).
 */
public class RingtoneHelper extends AudioFocusManager {

    public RingtoneHelper(Context context) {
        super(context);
    }

    /** Whether focus is held now. */
    public boolean isActive(Context context) {
        return hasAudioFocus(context);
    }

    public void reset() {
        resetFocus();
    }

    public void stop() {
        abandonFocus();
    }
}
