/*
 * Gives page scripts the top inset height in dp; its other bridge methods are empty, and none of
 * its methods check isAvailable.
 */
package app.selmera.web.util;

import android.webkit.JavascriptInterface;

import app.selmera.base.BaseApplication;
import app.selmera.base.util.CutoutUtil;
import app.selmera.comp.base.util.ScreenUtil2;

public class UIStyleJSBridge extends BaseJSBridge {

    public static final String NAME = "UIStyleJSBridge";

    /**
     * 设置是否隐藏分享按钮，此处不做处理
     * @param hide 是否隐藏
     */
    @JavascriptInterface
    public void setShareButtonHidden(int hide) {
    }

    /**
     * 获取刘海或状态栏的高度
     * @return int 返回的高度，单位为dp
     */
    @JavascriptInterface
    public int getCutoutHeight() {
        int height;
        // With a display cutout, the second value of getCutoutSize is used; otherwise the status
        // bar height in pixels is used.
        if(CutoutUtil.hasCutout(BaseApplication.getContext())) {
            height = CutoutUtil.getCutoutSize(BaseApplication.getContext())[1];
        }else {
            height = ScreenUtil2.getStatusBarHeightWithContext(BaseApplication.getContext());
        }
        // The pixel height is converted with pxToDp before returning, so the page receives a dp
        // value.
        return ScreenUtil2.pxToDp(BaseApplication.getContext(), height);
    }

    /**
     * 隐藏导航栏，此处不做处理
     */
    @JavascriptInterface
    public void hideNavigationBar() {
    }

    /**
     * 退出分享页面，此处不做处理
     */
    @JavascriptInterface
    public void quitWebView() {
    }

    /**
     * 唤起分享，此处不做处理
     */
    @JavascriptInterface
    public void popShareView() {
    }

}
