/*
 * Call-ringtone version of the ringtone option screen. It fills its list through the presenter's
 * call-ringtone loader. When the user picks an entry, it finds that entry's ringtone resource by
 * its display text and applies it for the current user. It then saves the chosen resource name as
 * the calling voice setting.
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

/**********************************
 * 来电铃声界面
 **********************************/
public class CallRingtoneOptionActivity extends RingtoneOptionActivity {

    public static void startRingtoneOptionActivity(Context context) {
        Intent intent = new Intent(context, CallRingtoneOptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOptionSelected(SimpleAdapter.SimpleItem item, int position) {
        // The base selection handling runs first, before the ringtone is applied and saved.
        super.onOptionSelected(item, position);

        String name = item.text;
        String userId = AppPreferences.getInstance().getNowUserId();
        // The ringtone map is keyed by the item's display text; a name that is not in the map
        // gives null, and that null is passed to setRingtone as it is.
        String resStr = RingtoneManager.getInstance().getRingtoneMap(BaseApplication.getContext()).get(name);
        RingtoneManager.getInstance().setRingtone(activity, userId, resStr);

        SettingVoice voice = new SettingVoice();
        // Reads the resource name by adapter position, so the ringtones list must be in the same
        // order as the displayed items.
        voice.setCalling(ringtones.get(position).getResName());
        presenter.saveVoiceSettings(voice);
    }

    @Override
    public String getToolbarTitle() {
        return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.mine_call_tone);
    }

    @Override
    public void loadOptions() {
        presenter.loadCallRingtones();
    }

    @Override
    protected void onRingtoneSelected(int selectedPos, int resId, String resStr) {
        // The preview plays by list position with getDefaultResId; the resId and resStr arguments
        // are not used here.
        ringtonePlayer.playResource(selectedPos, getDefaultResId());
    }

    @Override
    public int getDefaultResId() {
        return 5;
    }
}
