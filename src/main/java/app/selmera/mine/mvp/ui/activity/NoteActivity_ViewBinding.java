/*
 * Connects NoteActivity's setting rows to their views, wires the two ringtone rows to click
 * handlers, and undoes all of it in unbind. The six switch rows are only looked up and typed. The
 * message-tone and call-tone rows are also kept in fields here so their listeners can be removed
 * later.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoteActivity_ViewBinding implements Unbinder {
    private NoteActivity target;

    /**
     * Kept apart from the activity's fields so that unbind can still detach the click listeners
     * after it has nulled those fields.
     */
    private View msgToneView;
    private View callToneView;

    @UiThread
    public NoteActivity_ViewBinding(NoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteActivity_ViewBinding(final NoteActivity target, View source) {
        this.target = target;

        target.mItemBackEnable = Utils.findRequiredViewAsType(source, R.id.mine_note_note, "field 'mItemBackEnable'", SettingItemView.class);
        target.mItemFrontVibrator = Utils.findRequiredViewAsType(source, R.id.mine_note_shake_open, "field 'mItemFrontVibrator'", SettingItemView.class);
        target.mItemFrontVoice = Utils.findRequiredViewAsType(source, R.id.mine_note_voice_open, "field 'mItemFrontVoice'", SettingItemView.class);
        target.mItemBackVibrator = Utils.findRequiredViewAsType(source, R.id.mine_note_shake, "field 'mItemBackVibrator'", SettingItemView.class);
        target.mItemBackVoice = Utils.findRequiredViewAsType(source, R.id.mine_note_voice, "field 'mItemBackVoice'", SettingItemView.class);
        target.mItemShowDetail = Utils.findRequiredViewAsType(source, R.id.mine_note_msg_detail, "field 'mItemShowDetail'", SettingItemView.class);
        // The lookup and the cast are separate steps so the raw view can be kept in msgToneView
        // for the listener. The description names both the field and the click method, for the
        // error raised if the view is missing.
        target.mItemMsgTone = Utils.castView(
                msgToneView = Utils.findRequiredView(
                        source,
                        R.id.mine_message_tone,
                        "field 'mItemMsgTone' and method 'startMessageToneActivity'"
                ),
                R.id.mine_message_tone,
                "field 'mItemMsgTone'",
                SettingItemView.class
        );

        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap opens the picker once.
        msgToneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startMessageToneActivity();
            }
        });

        target.mItemCallTone = Utils.castView(
                callToneView = Utils.findRequiredView(
                        source,
                        R.id.mine_call_tone,
                        "field 'mItemCallTone' and method 'startCallToneActivity'"
                ),
                R.id.mine_call_tone,
                "field 'mItemCallTone'",
                SettingItemView.class
        );

        callToneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCallToneActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemBackEnable = null;
        target.mItemFrontVibrator = null;
        target.mItemFrontVoice = null;
        target.mItemBackVibrator = null;
        target.mItemBackVoice = null;
        target.mItemShowDetail = null;
        target.mItemMsgTone = null;
        target.mItemCallTone = null;

        // Removing the listeners stops a later click from calling into an activity whose view
        // fields are already null.
        msgToneView.setOnClickListener(null);
        msgToneView = null;
        callToneView.setOnClickListener(null);
        callToneView = null;
    }
}
