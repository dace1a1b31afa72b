package qualevan;

import androidx.work.Data;
import androidx.work.WorkInfo;

import worklistener.WorkListener;
import worklistener.WorkListeners;

/**
 * <p>工作器结果回调, 将输出数据转交给 {@link AssistantDetailPresenter}</p>
 */
public final class DndWorkCallback implements WorkListener {
    public final AssistantDetailPresenter presenter;
    public DndWorkCallback(AssistantDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onWorkSuccess(Data data) {
        // Goes through a static forwarder because handleWorkerOutput is private to the presenter.
        AssistantDetailPresenter.forwardWorkerOutput(this.presenter, data);
    }

    @Override
    public void onWorkInfo(WorkInfo info) {
        // Work info is handed to WorkListeners as it is.
        WorkListeners.onWorkInfo(this, info);
    }
}
