/*
 * Carries a worker's output back to the notice settings presenter. It holds the presenter and the
 * NoticeInfo that was submitted, and passes each output Data to
 * NoticeSettingPresenter.dispatchWorkerData so a success can be saved locally.
 */
package app.selmera.mine.mvp.presenter;

import androidx.work.Data;

import app.selmera.mine.bean.NoticeInfo;
import workcallback.WorkListener;

public final class NoticeWorkListener implements WorkListener {

    public final NoticeSettingPresenter presenter;
    public final NoticeInfo noticeInfo;

    @Override
    public final void onOutputData(Data data) {
        NoticeSettingPresenter.dispatchWorkerData(this.presenter, this.noticeInfo, data);
    }

    public NoticeWorkListener(NoticeSettingPresenter presenter, NoticeInfo noticeInfo) {
        this.presenter = presenter;
        this.noticeInfo = noticeInfo;
    }
}
