/*
 * Lets the user choose the ringtone played for messages by filling in the hooks of
 * RingtoneOptionActivity. The presenter loads notification ringtones as the options. Tapping an
 * option previews it. Selecting one stores it in RingtoneManager for the current user and sends it
 * to the presenter as the SMS voice setting.
 */
package app.selmera.mine.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.ringtone.manager.RingtoneManager;
import app.selmera.mine.R;
import app.selmera.mine.bean.SettingVoice;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

public class MessageRingtoneOptionActivity extends RingtoneOptionActivity {

    public static void startRingtoneOptionActivity(Context context) {
        context.startActivity(new Intent(context, MessageRingtoneOptionActivity.class));
    }

    @Override
    public void onOptionSelected(SimpleAdapter.SimpleItem item, int realIndex) {
        super.onOptionSelected(item, realIndex);
        // The ringtone map is keyed by the option's display text, while the saved setting below
        // uses the resource name at realIndex, so both must describe the same entry.
        RingtoneManager.getInstance().setRingtone(activity, AppPreferences.getInstance().getNowUserId(), RingtoneManager.getInstance().getRingtoneMap(BaseApplication.getContext()).get(item.text));
        SettingVoice settingVoice = new SettingVoice();
        settingVoice.setSms(ringtones.get(realIndex).getResName());
        presenter.saveVoiceSettings(settingVoice);
    }

    @Override
    public String getToolbarTitle() {
        return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.mine_message_tone);
    }

    @Override
    public void loadOptions() {
        presenter.loadNotificationRingtones();
    }

    @Override
    protected void onRingtoneSelected(int realIndex, int position, String name) {
        // The first position only stops playback; every other position previews the ringtone at
        // realIndex.
        if (position == 0) {
            ringtoneManager.stop();
        } else {
            ringtoneManager.playResource(realIndex, null);
        }
    }

    @Override
    public int getDefaultResId() {
        return 1;
    }
}
