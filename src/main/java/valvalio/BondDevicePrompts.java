/*
 * Prompt set for binding a device after a scan. It pairs the manager_confirm_bond message and the
 * confirm_bond button with the cancel_login and normal_rescan labels, and gives no extra text.
 * Each string is looked up on every call, and the error and "got it" texts come from the base
 * class.
 */
package valvalio;

import app.selmera.base.BaseApplication;
import app.selmera.login.R;

/**
 * 设备绑定登录操作提示消息实现类
 * 提供与设备绑定登录操作上下文相关的用户界面标签
 */
public class BondDevicePrompts extends BaseScanLoginPrompts {

    /**
     * 获取设备绑定确认操作的消息文本
     * 
     * @return 设备绑定确认的本地化字符串
     */
    @Override
    public String getConfirmMessage() {
        return BaseApplication.getContext().getString(R.string.manager_confirm_bond);
    }

    /**
     * 获取设备绑定确认按钮的文本
     * 
     * @return 确认绑定按钮的本地化字符串
     */
    @Override
    public String getConfirmButtonText() {
        return BaseApplication.getContext().getString(R.string.confirm_bond);
    }    /**
 * 获取无效二维码提示文本
 * 
 * @return 二维码无效提示的本地化字符串
 */
    @Override
    public String getInvalidQrCodeText() {
        // Returns the same invalid-code text as every other prompt set shown.
        return BaseApplication.getContext().getString(R.string.qrcode_invalid_please_rescan);
    }

    /**
     * 获取绑定操作的取消按钮文本
     * 
     * @return 取消登录按钮的本地化字符串
     */
    @Override
    public String getCancelButtonText() {
        return BaseApplication.getContext().getString(R.string.cancel_login);
    }

    /**
     * 获取绑定操作的重新扫描按钮文本
     * 
     * @return 重新扫描按钮的本地化字符串
     */
    @Override
    public String getRescanButtonText() {
        return BaseApplication.getContext().getString(R.string.normal_rescan);
    }

    /**
     * 获取设备绑定操作的额外文本
     * 
     * @return 设备绑定时为空字符串
     */
    @Override
    public String getExtraText() {
        return ""; // 设备绑定不需要额外的提示
    }
}
