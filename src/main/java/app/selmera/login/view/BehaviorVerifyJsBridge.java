package app.selmera.login.view;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * "BehaviorVerifyJSBridge" of the behaviour-verify page: hands the page the ticket, phone number
 * and scene it checks, and posts its verdict to the dialog's handler (1001 when passed, else the
 * error code as the message's obj).
 */
public class BehaviorVerifyJsBridge {

    private final String ticket;
    private final String mobile;
    private final String scene;
    private final Handler handler;

    public BehaviorVerifyJsBridge(String ticket, String mobile, String scene, Handler handler) {
        this.ticket = ticket;
        this.mobile = mobile;
        this.scene = scene;
        this.handler = handler;
    }

    @JavascriptInterface
    public String getTicket() {
        return ticket;
    }

    @JavascriptInterface
    public String getMobile() {
        return mobile;
    }

    @JavascriptInterface
    public String getScene() {
        return scene;
    }

    @JavascriptInterface
    public void onSuccess() {
        handler.sendEmptyMessage(1001);
    }

    @JavascriptInterface
    public void onFailure(int code) {
        handler.sendMessage(Message.obtain(handler, 0, code));
    }
}
