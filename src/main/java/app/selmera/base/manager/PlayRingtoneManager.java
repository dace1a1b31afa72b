/*
 * Plays the current user's chosen notification sounds through a BeepManager: playRingtone plays
 * the message tone and playMessageTone plays the secret-message tone. Sound names are looked up as
 * raw resources, with fallbacks for special names, empty names and names that have no resource.
 * The no-argument constructor leaves the BeepManager null, so only instances built with a Context
 * can play.
 */
package app.selmera.base.manager;

import android.content.Context;
import android.media.SoundPool;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.ringtone.manager.BeepManager;
import app.selmera.lib.ringtone.manager.RingtoneManager;

public class PlayRingtoneManager {
    private static final String TAG = "PlayRingToneManager";
    private BeepManager ringtoneManager;

    public PlayRingtoneManager() {
    }

    public PlayRingtoneManager(Context context) {
        this.ringtoneManager = BeepManager.create(context, 5);
    }

    public void playDefaultRingtone() {
        this.playRingtone((SoundPool.OnLoadCompleteListener) null);
    }

    public void playRingtone(SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
        String ringtone = RingtoneManager.getInstance().getMessageRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        // The name "msg", an empty name, or a name with no raw resource plays nothing. The player
        // is stopped, and the listener, if any, is still called with a null pool and zeros so that
        // callers waiting on it can continue.
        if (!TextUtils.isEmpty(ringtone) && !"msg".equals(ringtone)) {
            int soundFile = ResourceUtil.getRawIdWithContext(BaseApplication.getContext(), ringtone);
            if (soundFile == 0) {
                this.ringtoneManager.stop();
                if (null != onLoadCompleteListener) {
                    onLoadCompleteListener.onLoadComplete((SoundPool) null, 0, 0);
                }
            } else {
                this.ringtoneManager.playResource(soundFile, onLoadCompleteListener);
            }
        } else {
            this.ringtoneManager.stop();
            if (null != onLoadCompleteListener) {
                onLoadCompleteListener.onLoadComplete((SoundPool) null, 0, 0);
            }
        }

    }

    public void playMessageTone() {
        String ringtone = RingtoneManager.getInstance().getSecretRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        if (!TextUtils.isEmpty(ringtone) && !"secret_message".equals(ringtone)) {
            // "system" plays the device's system tone instead of a bundled resource.
            if ("system".equals(ringtone)) {
                this.ringtoneManager.playSystemTone();
            } else {
                int soundFile = ResourceUtil.getRawIdWithContext(BaseApplication.getContext(), ringtone);
                if (soundFile == 0) {
                    // A missing resource, an empty name or "secret_message" falls back to the
                    // message tone chosen in playRingtone.
                    this.playDefaultRingtone();
                } else {

                    this.ringtoneManager.playResource(soundFile,null);
                }
            }
        } else {
            this.playDefaultRingtone();
        }

    }
}
