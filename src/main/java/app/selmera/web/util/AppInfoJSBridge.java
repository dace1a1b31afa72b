/*
 * Exposes three string getters to page JavaScript: the current account's login token, a stored
 * device header value, and the API host to call. The first two return null when isAvailable is
 * false, while getApiHost does not check it.
 */
package app.selmera.web.util;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.selmera.base.BaseApplication;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.UserPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;

public class AppInfoJSBridge extends BaseJSBridge {

    public static final String NAME = "AppInfoJSBridge";

    /**
     * 获取登录 token
     * @return 登录 token
     */
    @JavascriptInterface
    public String getLoginToken() {
        if(!isAvailable()) {
            return null;
        }
        // Null when no account is current, which the page receives as a null token.
        Account account = DatabaseManager.getAccountManager().getCurrentAccount();
        if(account == null) {
            return null;
        }
        LogUtils.logDebug("getLoginToken");
        return account.getToken();
    }


    /**
     * 获取设备请求头参数
     * @return HEADER_X_DEVICE 的值
     */
    @JavascriptInterface
    public String getXDevice() {
        if(!isAvailable()) {
            return null;
        }
         return UserPreferences.getString(BaseApplication.getContext(), "HEADER_X_DEVICE");
    }

    /**
     * 获取当前的API域名
     * @return 返回的服务器接口根路径
     */
    @JavascriptInterface
    public String getApiHost() {
        String apiUrl = SpUtils.getString(BaseApplication.getContext(), "LINE_TO_SWITCH");
        // A stored override under LINE_TO_SWITCH wins; a null or empty value falls back to the
        // environment's default API URL.
        return TextUtils.isEmpty(apiUrl) ? ServerEnvironment.INSTANCE.getApiUrl() : apiUrl;
    }

}
