/*
 * Serves an SDK login page. It stores the obtained code or a failure value in SessionState and
 * then finishes the host activity. It also fetches an operate token from WebService and forwards
 * page titles to the Handler as MSG_SET_TITLE.
 */
package app.selmera.web.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import app.selmera.base.bean.QueryResult;
import app.selmera.lib.base.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import sessionstate.SessionState;
import webdata.WebService;

public class SDKBusinessJSBridge extends BaseJSBridge {
    public static final String NAME = "SDKBusinessJSBridge";

    public static final int MSG_SET_TITLE = 33;

    private Activity activity;

    private Handler handler;

    public SDKBusinessJSBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 获取到授权码
     */
    @JavascriptInterface
    public boolean onCodeObtained(String bookingID, String code) {
        if(!isAvailable()) {
            return false;
        }
        // The code becomes the session token; bookingID is not read here.
        SessionState.getInstance().setToken(code);
        activity.finish();
        return true;
    }

    @JavascriptInterface
    public String getOperateToken() {
        if(!isAvailable()) {
            return "";
        }
        // Filled by the success callback. The method returns its contents as they stand when
        // subscribe returns, so it is empty unless the response arrived before then, and also
        // after an error or the three-second timeout.
        final StringBuilder builder = new StringBuilder();
        WebService service = new WebService();
        service.getStringResult()
                .timeout(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<QueryResult<String>>() {
                    @Override
                    public void accept(QueryResult<String> queryResult) throws Exception {
                        // A null data value is appended as the text "null".
                        builder.append(queryResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logError("请求错误或请求超时，Throwable==》" + throwable.getMessage());
                    }
                });

        LogUtils.logDebug("getOperateToken");
        return builder.toString();
    }

    @JavascriptInterface
    public boolean onAuthFailure(String bookingID) {
        if(!isAvailable()) {
            return false;
        }
        // Stores bookingID through setAvatarUrl, then closes the activity and reports true.
        SessionState.getInstance().setAvatarUrl(bookingID);
        activity.finish();
        return true;
    }

    /**
     * 设置SDK页面标题
     */
    @JavascriptInterface
    public boolean setSdkPageTitle(String title) {
        if(!isAvailable()) {
            return false;
        }
        Message msg = new Message();
        msg.what = MSG_SET_TITLE;
        msg.obj = title;
        // Delivered 500 ms after the call.
        handler.sendMessageDelayed(msg, 500);
        return true;
    }

}
