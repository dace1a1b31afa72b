/*
 * Plays a notification sound and/or a short vibration for incoming envelopes, gated by the current
 * account's notification settings. onEnvelope reloads those settings from the stored account's
 * JSON extension into the shared notification field. The is*Enabled getters read that field and
 * return true for every flag while it is null. notifyUser stays silent during a call, while
 * ringing or while AgencyRouter reports active; when a sound is requested, the vibration waits
 * until the ringtone sample has loaded.
 */
package app.selmera.remote.util;

import android.media.SoundPool;

import agency.AgencyRouter;
import app.selmera.base.BaseApplication;
import app.selmera.base.manager.PlayRingtoneManager;
import app.selmera.comp.base.util.CallState;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.ringtone.manager.VibrationHelper;
import app.selmera.remote.bean.Envelope;

public abstract class BaseNotifier {
    protected PlayRingtoneManager soundManager;
    protected VibrationHelper ringtoneManager;
    /**
     * Null until loadNotificationSettings parses an account extension; a later load that finds no
     * account or no parsable extension keeps the previous value instead of clearing it.
     */
    protected AccountExt.Notification notification;

    protected BaseNotifier(){
        soundManager = new PlayRingtoneManager(BaseApplication.getContext());
        ringtoneManager = new VibrationHelper(BaseApplication.getContext());
    }

    /**
     * Runs as the SoundPool load-complete callback, so the short vibration starts once the
     * ringtone sample is loaded rather than ahead of the sound.
     */
    private void onSoundLoaded(boolean vibrator, SoundPool soundPool, int sampleId, int status){
        if (vibrator){
            ringtoneManager.vibrateShort();
        }
    }

    /**
     * Refreshes the settings on every envelope, so the getters reflect the latest saved account
     * settings when a subclass decides how to notify.
     */
    protected void onEnvelope(Envelope msg){
        loadNotificationSettings();
    }

    /**
     * With no settings loaded this and the other getters default to true, so notifications start
     * out fully enabled.
     */
    protected boolean isMsgDetailEnabled() {
        if (notification != null) {
            return notification.msgDetail;
        } else {
            return true;
        }
    }

    protected boolean isNotifyEnabled() {
        if (notification != null) {
            return notification.enabled;
        } else {
            return true;
        }
    }

    protected boolean isVibrateEnabled() {
        if (notification != null) {
            return notification.vibrator;
        } else {
            return true;
        }
    }

    protected boolean isFrontVibrateEnabled() {
        if (notification != null) {
            return notification.frontVibrator;
        } else {
            return true;
        }
    }

    protected boolean isVoiceEnabled() {
        if (notification != null) {
            return notification.voice;
        } else {
            return true;
        }
    }

    protected boolean isFrontVoiceEnabled() {
        if (notification != null) {
            return notification.frontVoice;
        } else {
            return true;
        }
    }


    /**
     * With voice true the ringtone plays and any requested vibration is deferred to the load
     * callback; with voice false only the vibration runs, immediately; with both false nothing
     * happens.
     */
    public void notifyUser(boolean voice, boolean vibrator) {
        // Checked first, so neither the sound nor the vibration runs while a call is in progress,
        // ringing, or AgencyRouter is active.
        if (CallState.isCalling || CallState.isRinging || AgencyRouter.isActive()){
            return;
        }

        if (voice) {
            SoundPool.OnLoadCompleteListener listener = (tempSoundPool, sampleId, status) -> {
                onSoundLoaded(vibrator, tempSoundPool, sampleId, status);
            };
            soundManager.playRingtone(listener);
        } else {
            if (vibrator) {
                ringtoneManager.vibrateShort();
            }
        }
    }

    protected void loadNotificationSettings() {
        Account account = DatabaseManager.getAccountManager().getAccount(true);
        if (account != null) {
            // The account keeps its extension as JSON text; a null parse result leaves the
            // previously loaded notification settings in place.
            AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (accountExt != null) {
                notification = accountExt.notification;
            }
        }
    }
}
