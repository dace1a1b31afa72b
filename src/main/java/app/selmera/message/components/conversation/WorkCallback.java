package app.selmera.message.components.conversation;

import android.util.Pair;
import android.view.View;

import androidx.work.WorkInfo;

import workcallback.WorkInfoCallback;

/**
 * Follows the pay work that fetches a chat bubble for an item, and hands the finished work's
 * output back to that item.
 */
public class WorkCallback implements WorkInfoCallback {
    private final BaseItemView item;
    private final View view;
    private final Pair[] colors;

    public WorkCallback(BaseItemView item, View view, Pair[] colors) {
        this.item = item;
        this.view = view;
        this.colors = colors;
    }

    @Override
    public void onWorkInfoChanged(WorkInfo workInfo) {
        if (workInfo != null && workInfo.getState().isFinished()) {
            BaseItemView.dispatchWorkerOutput(item, view, colors, workInfo.getOutputData());
        }
    }
}
