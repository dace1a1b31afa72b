/*
 * Passes a work item's output Data, together with the activity and anchor view captured at
 * construction, to MessageAgency's gift preview step.
 */
package app.selmera.message.service;

import android.app.Activity;
import android.view.View;

import androidx.work.Data;

import workcallback.WorkListener;

public final class GiftDownloadCallback implements WorkListener {
    public final Activity activity;
    public final View view;

    public GiftDownloadCallback(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onOutputData(Data data) {
        MessageAgency.onGiftFileDownloaded(this.activity, this.view, data);
    }
}
