/*
 * Adapts a WorkListener callback to PaychatDetailActivity: each output Data is passed, together
 * with the activity held in the field, to the static handleWorkResult.
 */
package app.selmera.mine.mvp.ui.activity;

import androidx.work.Data;

import workcallback.WorkListener;

/**
 * 将任务结果转交给 PaychatDetailActivity 处理
 */
public final class PaychatDetailWorkObserver implements WorkListener {

    public final PaychatDetailActivity activity;

    public PaychatDetailWorkObserver(final PaychatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOutputData(final Data workResult) {
        PaychatDetailActivity.handleWorkResult(activity, workResult);
    }

}
