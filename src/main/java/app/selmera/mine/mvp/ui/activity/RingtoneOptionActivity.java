/*
 * Base for single-choice ringtone screens built on SingleOptionActivity. Each subclass supplies
 * the title, a default resource id, loadOptions and onRingtoneSelected. initView sets the title,
 * creates the presenter and audio helpers, then calls loadOptions. A tap maps the list position
 * into ringtones, resolves the raw resource id, stops any preview and hands the result to the
 * subclass. Volume keys are handled by hand, and onPause and onDestroy stop and release the
 * players.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.ringtone.bean.Ringtone;
import app.selmera.lib.ringtone.manager.BeepManager;
import app.selmera.lib.ringtone.manager.RingtoneManager2;
import app.selmera.lib.ringtone.manager.RingtonePreviewer;
import app.selmera.mine.mvp.presenter.RingtoneOptionPresenter;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

import java.util.List;

public abstract class RingtoneOptionActivity extends SingleOptionActivity<RingtoneOptionPresenter> {

    /**
     * Shared instance from getInstance; it asks for audio focus once, in initView.
     */
    protected RingtoneManager2 ringtonePlayer;
    /**
     * Set through setRingtones. The adapter position in onOptionSelected indexes it directly, so
     * its order must match the shown options.
     */
    protected List<Ringtone> ringtones;
    protected BeepManager ringtoneManager;
    /**
     * Created on the first selection and reused after that.
     */
    private RingtonePreviewer ringtonePreviewer;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set before super.initView runs.
        toolbarView.setTitle(getToolbarTitle());
        super.initView(savedInstanceState);
        presenter = new RingtoneOptionPresenter(this);
        ringtonePlayer = RingtoneManager2.getInstance(activity);
        ringtonePlayer.requestFocus();
        ringtoneManager = BeepManager.create(activity);
        // While this screen is in front, hardware volume keys act on the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadOptions();
    }

    protected abstract void loadOptions();

    @Override
    public void onOptionSelected(SimpleAdapter.SimpleItem item, int position) {
        // Example: tapping row 2 reads ringtones.get(2).getResName() and looks up its raw resource
        // id. ringtones must already be set, or this line fails.
        int resId = ResourceUtil.getRawIdFiltered(activity, ringtones.get(position).getResName());
        if (ringtonePreviewer == null) {
            ringtonePreviewer = new RingtonePreviewer(this);
        }
        // Any preview still playing is stopped before the subclass handles the new pick.
        ringtonePreviewer.stopPreview();
        onRingtoneSelected(resId, position, ringtones.get(position).getResName());
    }

    public abstract String getToolbarTitle();

    public abstract int getDefaultResId();

    protected abstract void onRingtoneSelected(int resId, int position, String resName);

    public void setRingtones(List<Ringtone> ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onDestroy() {
        ringtonePlayer.playDisconnectedTone(false);
        ringtoneManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From Android N on, without notification-policy access, a volume press opens that
        // settings page instead of changing volume. In every case the key still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent =
                        new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            } else {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        // 1 is the value of AudioManager.ADJUST_RAISE. Flag 0 changes the DTMF
                        // stream without showing the volume panel.
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_DTMF, 1, 0);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_DTMF, AudioManager.ADJUST_LOWER, 0);
                        break;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Playback stops and BeepManager is released each time the screen is paused; onDestroy
     * releases it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ringtonePlayer.stop();
        ringtoneManager.release();
    }
}
