package app.selmera.message.mvp.ui.activity;

import androidx.work.Data;
import androidx.work.WorkInfo;

import work.WorkListener;
import work.WorkListeners;

/**
 * Passes work results to the activity's static onWorkData. Status updates go to
 * WorkListeners.dispatchStatus. Keeps a strong reference to the activity.
 */
public final class SendGiftObserver implements WorkListener {
    public final SendGiftActivity activity;

    public SendGiftObserver(SendGiftActivity sendGiftActivity) {
        this.activity = sendGiftActivity;
    }

    @Override
    public final void onResult(Data data) {
        SendGiftActivity.onWorkData(this.activity, data);
    }

    @Override
    public void onStatus(WorkInfo workInfo) {
        WorkListeners.dispatchStatus(this, workInfo);
    }
}
