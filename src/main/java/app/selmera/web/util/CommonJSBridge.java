package app.selmera.web.util;

import android.webkit.JavascriptInterface;

/**
 * 通用接口 JS Bridge
 */
public class CommonJSBridge {

    public enum HostType {
        APP,/*App*/
        SDK/*SDK*/
    }

    public static final String NAME = "CommonJSBridge";

    /**
     * 当前环境
     * @return 宿主类型，此处固定为SDK
     */
    @JavascriptInterface
    public String getBrowserHost() {
        return HostType.SDK.name();
    }

    /**
     * 调用原生方法，此处不做处理
     * @param code 方法代码
     * @param data 参数
     */
    @JavascriptInterface
    public void invokeNativeMethod(final int code, String data) {

    }
}
