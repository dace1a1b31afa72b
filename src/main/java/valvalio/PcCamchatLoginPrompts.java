/*
 * Prompt set for logging into the PC desktop chat: the login_pc_camchat_confirm message, the
 * login_pc_camchat button, and the cancel_login and rescan_login labels. It is the only shown set
 * whose extra text is not empty, so getExtraText returns a real line here.
 */
package valvalio;

import app.selmera.base.BaseApplication;
import app.selmera.login.R;

/**
 * PC桌面直聊操作提示消息实现类
 * 提供与PC桌面直聊登录操作上下文相关的用户界面标签
 */
public class PcCamchatLoginPrompts extends BaseScanLoginPrompts {

    /**
     * 获取PC桌面直聊登录确认操作的消息文本
     * 
     * @return PC桌面直聊登录确认的本地化字符串
     */
    @Override
    public String getConfirmMessage() {
        return BaseApplication.getContext().getString(R.string.login_pc_camchat_confirm);
    }

    /**
     * 获取PC桌面直聊确认按钮的文本
     * 
     * @return PC桌面直聊登录按钮的本地化字符串
     */
    @Override
    public String getConfirmButtonText() {
        return BaseApplication.getContext().getString(R.string.login_pc_camchat);
    }    /**
 * 获取无效二维码提示文本
 * 
 * @return 二维码无效提示的本地化字符串
 */
    @Override
    public String getInvalidQrCodeText() {
        return BaseApplication.getContext().getString(R.string.qrcode_invalid_please_rescan);
    }

    /**
     * 获取PC桌面直聊操作的取消按钮文本
     * 
     * @return 取消登录按钮的本地化字符串
     */
    @Override
    public String getCancelButtonText() {
        return BaseApplication.getContext().getString(R.string.cancel_login);
    }

    /**
     * 获取PC桌面直聊操作的重新扫描按钮文本
     * 
     * @return 重新扫描按钮的本地化字符串
     */
    @Override
    public String getRescanButtonText() {
        return BaseApplication.getContext().getString(R.string.rescan_login);
    }

    /**
     * 获取PC桌面直聊操作的额外文本
     * 
     * @return PC桌面直聊退出登录提示
     */
    @Override
    public String getExtraText() {
        // The extra line is the logout_pc_camchat resource, looked up on each call like the other
        // strings.
        return BaseApplication.getContext().getString(R.string.logout_pc_camchat);
    }
}
