/*
 * Prompt set for a plain scan login: the login_confirm message, the login_official_plaform button,
 * the cancel_login and rescan_login labels, and no extra text. It differs from the device-binding
 * set in the message, the confirm button and the rescan label. Errors and "got it" come from the
 * base class.
 */
package valvalio;

import app.selmera.base.BaseApplication;
import app.selmera.login.R;

/**
 * 登录操作提示消息实现类
 * 提供与标准登录操作上下文相关的用户界面标签
 */
public class LoginConfirmPrompts extends BaseScanLoginPrompts {

    /**
     * 获取登录确认操作的消息文本
     * 
     * @return 标准登录确认的本地化字符串
     */
    @Override
    public String getConfirmMessage() {
        return BaseApplication.getContext().getString(R.string.login_confirm);
    }

    /**
     * 获取登录确认按钮的文本
     * 
     * @return 官方平台登录按钮的本地化字符串
     */
    @Override
    public String getConfirmButtonText() {
        return BaseApplication.getContext().getString(R.string.login_official_plaform);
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
     * 获取登录操作的取消按钮文本
     * 
     * @return 取消登录按钮的本地化字符串
     */
    @Override
    public String getCancelButtonText() {
        // Shares cancel_login with BondDevicePrompts and PcCamchatLoginPrompts.
        return BaseApplication.getContext().getString(R.string.cancel_login);
    }

    /**
     * 获取登录操作的重新扫描按钮文本
     * 
     * @return 重新扫描按钮的本地化字符串
     */
    @Override
    public String getRescanButtonText() {
        // Uses rescan_login, as the PC chat set does, while the binding and password sets use
        // normal_rescan.
        return BaseApplication.getContext().getString(R.string.rescan_login);
    }

    /**
     * 获取标准登录操作的额外文本
     * 
     * @return 标准登录时为空字符串
     */
    @Override
    public String getExtraText() {
        // Returns an empty string rather than null, so the result is never null.
        return ""; // 标准登录不需要额外的提示
    }
}
