/*
 * Shared base for the scan-login prompt sets. It supplies the error text and the "got it" label,
 * reading each string from the application context on every call, and leaves the other prompts to
 * subclasses.
 */
package valvalio;

import app.selmera.base.BaseApplication;
import app.selmera.login.R;

/**
 * 抽象基类实现所有用户交互提示消息的通用功能
 * 为子类提供默认实现和错误处理
 */
public abstract class BaseScanLoginPrompts implements ScanLoginPrompts {

    /**
     * 实现getErrorMessage()方法
     * 将错误码映射到对应的本地化错误消息
     */
    @Override
    public String getErrorMessage(int code) {
        // Only two codes have their own text. For example, 42088 returns base_bind_phone_faile,
        // and any other code, including 0 or negatives, falls through to operation_failed.
        if (code == 42104) {
            return BaseApplication.getContext().getString(R.string.bond_failed_limit_5);
        } else if (code == 42088) {
            return BaseApplication.getContext().getString(R.string.base_bind_phone_faile);
        } else {
            return BaseApplication.getContext().getString(R.string.operation_failed);
        }
    }

    /**
     * 实现getGotItText()方法
     * 返回"我知道了"按钮文本
     */
    @Override
    public String getGotItText() {
        return BaseApplication.getContext().getString(R.string.i_got_it);
    }
}
