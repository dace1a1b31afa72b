/*
 * Adapts WorkListener to the presenter: each onOutputData call passes the worker's Data straight
 * to AssistantDetailPresenter.forwardWorkerOutput for the held presenter.
 */
package qualevan;

import androidx.work.Data;

import workcallback.WorkListener;

/**
 * <p>工作器结果回调, 将输出数据转交给 {@link AssistantDetailPresenter}</p>
 */
public final class DndWorkCallback implements WorkListener {
    public final AssistantDetailPresenter presenter;
    public DndWorkCallback(AssistantDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onOutputData(Data data) {
        AssistantDetailPresenter.forwardWorkerOutput(this.presenter, data);
    }
}
