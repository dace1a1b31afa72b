package app.selmera.message.mvp.ui.activity;

import androidx.work.Data;

import workcallback.WorkListener;

/**
 * Passes the finished work's output to the activity's onGiftLoaded. Keeps a strong reference to
 * the activity.
 */
public final class SendGiftObserver implements WorkListener {
    public final SendGiftActivity activity;

    public SendGiftObserver(SendGiftActivity sendGiftActivity) {
        this.activity = sendGiftActivity;
    }

    @Override
    public final void onOutputData(Data data) {
        SendGiftActivity.Companion.onGiftLoaded(this.activity, data);
    }
}
