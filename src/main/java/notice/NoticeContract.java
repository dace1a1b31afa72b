/*
 * Declares the view side of an MVP contract for notices. The view is bound to a presenter type P
 * and receives data, integer error codes, a close request or a NoticeInfo.
 */
package notice;

import app.selmera.mine.bean.NoticeInfo;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;

public interface NoticeContract {
    interface NoticeView<P extends MvpContracts.BasePresenter2> extends MvpContracts.BaseView<P> {
        void showData(Object data);
        void showError(int code);
        void close();
        void showNoticeInfo(NoticeInfo data);
    }
}
