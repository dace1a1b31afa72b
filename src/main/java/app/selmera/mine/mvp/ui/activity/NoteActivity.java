/*
 * Notification settings screen: switches mirror the fields of a NoticeInfo, and two rows open the
 * message and call ringtone pickers. The presenter delivers the loaded settings to showNoticeInfo,
 * which keeps an untouched copy and redraws the switches. Switch handlers then edit the working
 * NoticeInfo, and onDestroy hands both the copy and the edited object to the presenter. Turning
 * off background alerts, background sound or message details goes through a confirmation dialog,
 * while the other switches write straight through.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.StringRes;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.SettingItemView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.ringtone.manager.RingtoneManager;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.bean.NoticeInfo;
import app.selmera.mine.mvp.model.UserProfileModel;
import app.selmera.mine.mvp.presenter.NoticeSettingPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import notice.NoticeContract;

import contract.ChangeImageContract;

public class NoteActivity extends BaseActivity<NoticeSettingPresenter> implements NoticeContract.NoticeView<NoticeSettingPresenter>, ChangeImageContract.View<NoticeSettingPresenter> {

    @BindView(R2.id.mine_message_tone)
    SettingItemView mItemMsgTone;
    @BindView(R2.id.mine_call_tone)
    SettingItemView mItemCallTone;
    @BindView(R2.id.mine_note_note)
    SettingItemView mItemBackEnable;
    @BindView(R2.id.mine_note_shake)
    SettingItemView mItemBackVibrator;
    @BindView(R2.id.mine_note_voice)
    SettingItemView mItemBackVoice;
    @BindView(R2.id.mine_note_msg_detail)
    SettingItemView mItemShowDetail;
    @BindView(R2.id.mine_note_shake_open)
    SettingItemView mItemFrontVibrator;
    @BindView(R2.id.mine_note_voice_open)
    SettingItemView mItemFrontVoice;


    /**
     * Working settings that every switch handler writes to; they start as a fresh NoticeInfo and
     * are replaced by the loaded object in showNoticeInfo.
     */
    private NoticeInfo noticeInfo = new NoticeInfo();
    /**
     * Snapshot of the loaded settings, taken with copy so later edits to noticeInfo do not change
     * it; it stays null until showNoticeInfo runs.
     */
    private NoticeInfo savedNotice;

    /**
     * Shared handler for the three switches that need confirmation to turn off. switchType picks
     * the field: 0 is message details, 1 is background sound, 2 is background alerts. Turning a
     * switch on sets its field to true at once. Turning it off sets nothing here and only shows
     * the dialog, so only the confirm button clears the field. For example, unchecking
     * mItemBackVoice arrives as onSwitchChanged(false, mine_will_be_silence, mItemBackVoice, 1)
     * and opens a dialog titled with that string.
     */
    private void onSwitchChanged(boolean selected, @StringRes int messageResId, SettingItemView itemView, int switchType) {
        if (!selected) {
            new BottomMenuDialog(activity)
                    .setTitleText(getString(messageResId))
                    .setDeleteButton(R.string.base_confirm_close, v -> revertSwitchSetting(switchType, v))
                    .setOnDismissCallback(dialog -> restoreSwitchOnDismiss(itemView, dialog))
                    .show();
        } else {
            if (switchType == 0) {
                noticeInfo.isShowDetail = true;
            } else if (switchType == 1) {
                noticeInfo.isBackVoice = true;
            } else if (switchType == 2) {
                noticeInfo.isBackEnable = true;
                // Only the background-alert switch redraws, because it decides whether the three
                // background rows are shown.
                refreshSwitches();
            }
        }
    }

    /**
     * The three switches with a confirmation dialog route through onSwitchChanged; the others copy
     * their checked state straight into noticeInfo.
     */
    private void bindSwitchListeners() {
        mItemBackEnable.getSwitchButton().setOnCheckedChangeListener(this::onBackEnableChanged);
        mItemFrontVibrator.getSwitchButton().setOnCheckedChangeListener(this::onFrontVibratorChanged);
        mItemFrontVoice.getSwitchButton().setOnCheckedChangeListener(this::onFrontVoiceChanged);
        mItemBackVibrator.getSwitchButton().setOnCheckedChangeListener(this::onBackVibratorChanged);
        mItemBackVoice.getSwitchButton().setOnCheckedChangeListener(this::onBackVoiceChanged);
        mItemShowDetail.getSwitchButton().setOnCheckedChangeListener(this::onShowDetailChanged);
    }

    /**
     * Runs when the dialog's confirm button is pressed and clears the field chosen by switchType,
     * using the same codes as onSwitchChanged.
     */
    private void revertSwitchSetting(int switchType, View v) {
        if (switchType == 0) {
            noticeInfo.isShowDetail = false;
        } else if (switchType == 1) {
            noticeInfo.isBackVoice = false;
        } else if (switchType == 2) {
            noticeInfo.isBackEnable = false;
            refreshSwitches();
        }
    }

    /**
     * Runs whenever the confirmation dialog goes away and sets the switch back to checked;
     * setChecked calls the switch's change listener when the state actually changes.
     */
    private static void restoreSwitchOnDismiss(SettingItemView itemView, DialogInterface dialog) {
        itemView.getSwitchButton().setChecked(true);
    }

    private void onBackEnableChanged(CompoundButton buttonView, boolean isChecked) {
        onSwitchChanged(isChecked, R.string.mine_will_be_not_receive_new_message, mItemBackEnable, 2);
    }

    private void onFrontVibratorChanged(CompoundButton buttonView, boolean isChecked) {
        noticeInfo.isFrontVibrator = isChecked;
    }

    private void onFrontVoiceChanged(CompoundButton buttonView, boolean isChecked) {
        noticeInfo.isFrontVoice = isChecked;
    }

    private void onBackVibratorChanged(CompoundButton buttonView, boolean isChecked) {
        noticeInfo.isBackVibrator = isChecked;
    }

    private void onBackVoiceChanged(CompoundButton buttonView, boolean isChecked) {
        onSwitchChanged(isChecked, R.string.mine_will_be_silence, mItemBackVoice, 1);
    }

    private void onShowDetailChanged(CompoundButton buttonView, boolean isChecked) {
        onSwitchChanged(isChecked, R.string.mine_will_be_not_show_detail, mItemShowDetail, 0);
    }

    /**
     * Copies every noticeInfo field onto its switch, then shows the background vibration,
     * background sound and message-detail rows only while background alerts are on. The listeners
     * are already bound, so a setChecked call that changes a switch's state also runs its handler.
     */
    private void refreshSwitches() {
        mItemFrontVibrator.getSwitchButton().setChecked(noticeInfo.isFrontVibrator);
        mItemFrontVoice.getSwitchButton().setChecked(noticeInfo.isFrontVoice);
        mItemBackEnable.getSwitchButton().setChecked(noticeInfo.isBackEnable);
        mItemBackVibrator.getSwitchButton().setChecked(noticeInfo.isBackVibrator);
        mItemBackVoice.getSwitchButton().setChecked(noticeInfo.isBackVoice);
        mItemShowDetail.getSwitchButton().setChecked(noticeInfo.isShowDetail);

        mItemBackVibrator.setVisibility(noticeInfo.isBackEnable ? View.VISIBLE : View.GONE);
        mItemBackVoice.setVisibility(noticeInfo.isBackEnable ? View.VISIBLE : View.GONE);
        mItemShowDetail.setVisibility(noticeInfo.isBackEnable ? View.VISIBLE : View.GONE);
        mItemBackEnable.setArrowDownVisible(noticeInfo.isBackEnable);
    }

    public static void startNoteActivity(Activity source) {
        source.startActivity(new Intent(source, NoteActivity.class));
    }

    @Override
    public String getPageName() {
        return NoteActivity.class.getSimpleName();
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_note;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //监听switch变化
        bindSwitchListeners();
        // The presenter is built here with a new UserProfileModel and this view. Its loaded
        // settings arrive later through showNoticeInfo.
        presenter = new NoticeSettingPresenter(new UserProfileModel(), this);
        presenter.loadNoticeSettings();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showNoticeInfo(NoticeInfo info) {
        // The loaded object itself becomes the working settings, so switch edits change it
        // directly.
        this.noticeInfo = info;
        savedNotice = info.copy();
        refreshSwitches();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        // Hands the presenter both the snapshot taken at load time and the edited settings before
        // the activity is torn down.
        presenter.updateNoticeSettings(savedNotice, noticeInfo);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so the labels show a choice just made in a ringtone picker.
        // Each lookup uses the current user id.
        int messageRingtoneId = RingtoneManager.getInstance().getMessageRingtoneId(activity, AppPreferences.getInstance().getNowUserId());
        String messageToneName = RingtoneManager.getInstance().getMessageRingtoneName(activity, messageRingtoneId);

        // An empty name falls back to the default message sound string; the call row below does
        // the same with the default ringtone string.
        mItemMsgTone.setContentText(TextUtils.isEmpty(messageToneName) ? ResourceUtil.getStringWithContext(activity, R.string.notification_sound_0) : messageToneName);

        int callRingtoneId = RingtoneManager.getInstance().getCallRingtoneId(activity, AppPreferences.getInstance().getNowUserId());
        String callToneName = RingtoneManager.getInstance().getCallRingtoneName(activity, callRingtoneId);

        mItemCallTone.setContentText(TextUtils.isEmpty(callToneName) ? ResourceUtil.getStringWithContext(activity, R.string.ringtone_0) : callToneName);
    }

    @OnClick({R2.id.mine_call_tone})
    public void startCallToneActivity() {
        CallRingtoneOptionActivity.startRingtoneOptionActivity(activity);
    }

    @OnClick({R2.id.mine_message_tone})
    public void startMessageToneActivity() {
        MessageRingtoneOptionActivity.startRingtoneOptionActivity(activity);
    }
}
