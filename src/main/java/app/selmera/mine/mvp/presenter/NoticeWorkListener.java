package app.selmera.mine.mvp.presenter;

import androidx.work.Data;
import androidx.work.WorkInfo;

import app.selmera.mine.bean.NoticeInfo;
import worker.WorkListener;
import worker.WorkListeners;

/**
 * Passes WorkManager output to the presenter. The values saved are read from this NoticeInfo when
 * the output arrives.
 */
public final class NoticeWorkListener implements WorkListener {

    public final NoticeSettingPresenter presenter;
    public final NoticeInfo noticeInfo;

    @Override
    public final void onWorkerData(Data data) {
        NoticeSettingPresenter.dispatchWorkerData(this.presenter, this.noticeInfo, data);
    }

    @Override
    public void onWorkInfo(WorkInfo workInfo) {
        // Work info is handled by the shared WorkListeners logic, not by the presenter.
        WorkListeners.dispatchWorkInfo(this, workInfo);
    }

    public NoticeWorkListener(NoticeSettingPresenter presenter, NoticeInfo noticeInfo) {
        this.presenter = presenter;
        this.noticeInfo = noticeInfo;
    }
}
