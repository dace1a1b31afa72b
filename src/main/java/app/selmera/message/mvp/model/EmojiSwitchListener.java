package app.selmera.message.mvp.model;

import androidx.work.WorkInfo;

import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog;

/**
 * Toggling hands dismissal of the dialog to EmojiViewModel with the new flag. Work updates use the
 * default handler.
 */
public final class EmojiSwitchListener implements workstatus.WorkCallback {
    public final EmojiDownloadDialog dialog;

    public EmojiSwitchListener(EmojiDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onEmojiToggled(boolean enabled) {
        EmojiViewModel.dismissDownloadDialog(this.dialog, enabled);
    }

    @Override
    public void onWorkInfoChanged(WorkInfo info) {
        workstatus.WorkCallbackDefaults.onWorkInfoChanged(this, info);
    }
}
