/*
 * Offers a static hook for showing a NoticeInfo on a notice view; its body is empty, so calls have
 * no effect.
 */
package notice;

import app.selmera.mine.bean.NoticeInfo;

public final class NoticeHelper {
    public static void showNotice(NoticeContract.NoticeView view, NoticeInfo noticeInfo) {
    }
}
