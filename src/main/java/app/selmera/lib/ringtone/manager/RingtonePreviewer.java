package app.selmera.lib.ringtone.manager;

import android.content.Context;

/** Stops the tone that a picker screen plays as a preview of the chosen option. */
public class RingtonePreviewer {
    private final Context context;

    public RingtonePreviewer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void stopPreview() {
        RingtoneManager2 player = RingtoneManager2.getInstance(context);
        if (player.isPlaying()) {
            player.stop();
        }
    }
}
