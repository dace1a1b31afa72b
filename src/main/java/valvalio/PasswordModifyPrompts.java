/*
 * Prompt set for a password change reached through login. Every method returns the same resource
 * as in ModifyPasswordPrompts, so swapping one set for the other changes no visible text. Strings
 * are read on each call, and errors and "got it" come from the base class.
 */
package valvalio;

import app.selmera.base.BaseApplication;
import app.selmera.login.R;

/**
 * 密码修改登录操作提示消息实现类
 * 提供与密码修改登录操作上下文相关的用户界面标签
 */
public class PasswordModifyPrompts extends BaseScanLoginPrompts {

    /**
     * 获取密码修改确认操作的消息文本
     * 
     * @return 密码修改确认的本地化字符串
     */
    @Override
    public String getConfirmMessage() {
        return BaseApplication.getContext().getString(R.string.login_password_modify_confirm);
    }

    /**
     * 获取密码修改确认按钮的文本
     * 
     * @return 确认修改密码按钮的本地化字符串
     */
    @Override
    public String getConfirmButtonText() {
        return BaseApplication.getContext().getString(R.string.confirm_modify);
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
     * 获取密码修改登录操作的取消按钮文本
     * 
     * @return 取消按钮的本地化字符串
     */
    @Override
    public String getCancelButtonText() {
        // Uses the plain cancel label rather than cancel_login, the same as ModifyPasswordPrompts.
        return BaseApplication.getContext().getString(R.string.cancel);
    }

    /**
     * 获取密码修改登录操作的重新扫描按钮文本
     * 
     * @return 重新扫描按钮的本地化字符串
     */
    @Override
    public String getRescanButtonText() {
        return BaseApplication.getContext().getString(R.string.normal_rescan);
    }

    /**
     * 获取密码修改登录操作的额外文本
     * 
     * @return 密码修改登录不需要额外文本，返回空字符串
     */
    @Override
    public String getExtraText() {
        // Empty, never null.
        return "";
    }
}
