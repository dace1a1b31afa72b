/*
 * Integer delivery states for a message, mixing codes 0 to 7 with codes from 101 upward, and two
 * checks that group them.
 */
package app.selmera.database.constants;

public class SendStatus {

    public static final int FAIL = 101; //发送失败
    public static final int UPLOAD = 102; //正在上传
    public static final int DELIVERED = 3; //已送达,已发送
    public static final int READ = 5; //已读
    public static final int UNREACHED = 1; //未达
    public static final int REJECT = 2; //拒绝
    public static final int UNDELIVERED = 4; //未送达, 未发送
    @Deprecated
    public static final int PURCHASED = 7; //已购买,已过期，下线支付回来的
    public static final int SENDING = 0; //发送中
    public static final int CLEARED = 103; //已清除
    public static final int TAKE_BACK_UNEDITABLE = 6; //已撤回,不可编辑
    public static final int TAKE_BACK_EDITABLE = 106; //已撤回,可编辑
    public static final int DOWNLOADING = 107; //语音消息从未下载，显示下载中view
    public static final int DOWNLOAD_FAIL = 108; //语音消息从未下载，下载失败view

    /**
     * Treats UNREACHED, UNDELIVERED, REJECT and FAIL as failed; UPLOAD, SENDING and the download
     * states are not.
     */
    public static boolean isFail(int status) {
        return status == UNREACHED || status == UNDELIVERED || status == REJECT || status == FAIL;
    }

    /**
     * The result depends only on status: SENDING, FAIL and UPLOAD return true whatever isSecret
     * is.
     */
    public static boolean isUnavail(int status, boolean isSecret) {
        return status == SENDING || status == FAIL || status == UPLOAD;
    }
}
