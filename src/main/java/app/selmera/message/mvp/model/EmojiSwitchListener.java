/*
 * Forwards a WorkCallback result to EmojiViewModel.dismissDownloadDialog, together with the dialog
 * captured when the listener was built.
 */
package app.selmera.message.mvp.model;

import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog;

import workcallback.WorkCallback;

public final class EmojiSwitchListener implements WorkCallback {
    public final EmojiDownloadDialog dialog;

    public EmojiSwitchListener(EmojiDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(boolean enabled) {
        EmojiViewModel.dismissDownloadDialog(this.dialog, enabled);
    }
}
