/*
 * Lets a greeting-card page report events to native code, mostly by posting Message codes to the
 * Handler given at construction, so the handling runs on that handler's thread rather than the
 * bridge thread. onReceiveHtml instead uploads the page's card HTML. On success it posts two
 * event-bus events carrying the user id, card id and returned HTML URL, and any unsuccessful or
 * failed request ends in MSG_FAILED on the handler. Each gated method returns false, or does
 * nothing, when isAvailable is false.
 */
package app.selmera.web.util;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.web.bean.GreetingCardHtmlResponse;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import webdata.WebService;

public class GreetingCardJSBridge extends BaseJSBridge {
    public static final String NAME = "GreetingCardJSBridge";

    public static final int MSG_SEND_BUTTON_STATE = 1001;

    public static final int MSG_CARD_NOT_EXIST = 1002;

    public static final int MSG_SET_PAGE_TITLE = 1003;

    public static final int MSG_FAILED = 1004;

    public static final int MSG_RESOURCES_READY = 1005;

    /**
     * Must be non-null, since every message path sends through it.
     */
    private Handler handler;

    private String cardId;

    private String userId;

    public GreetingCardJSBridge(String userId, String cardId, Handler handler) {
        this.handler = handler;
        this.userId = userId;
        this.cardId = cardId;
    }

    /**
     * 获取发送按钮显示状态
     * @param sendButtonState 发送按钮显示状态
     */
    @JavascriptInterface
    public boolean getSendButtonState(int sendButtonState) {
        if(!isAvailable()) {
            return false;
        }
        Message msg = new Message();
        msg.what = MSG_SEND_BUTTON_STATE;
        // The int is boxed into an Integer for msg.obj; the true result means only that the
        // message was queued.
        msg.obj = sendButtonState;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * 当贺卡不存在
     */
    @JavascriptInterface
    public boolean onCardNotExist(){
        if(!isAvailable()) {
            return false;
        }
        Message msg = new Message();
        msg.what = MSG_CARD_NOT_EXIST;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * 获取自定义贺卡Html
     * @param cardHtml：html
     * @param cardId：贺卡ID
     */
    @JavascriptInterface
    public boolean onReceiveHtml(String cardHtml, String cardId){
        if(!isAvailable()) {
            return false;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardHtml", cardHtml);
        // The body uses the card id from the constructor, and the same id is passed on to
        // onQueryResult.
        jsonObject.addProperty("cardId", this.cardId);

        WebService service = new WebService();
        service.getGreetingCard(RequestBodies.jsonBody(jsonObject.toString()))
                .timeout(5, TimeUnit.SECONDS)
                .subscribe( result -> onQueryResult(this.cardId, result), e -> onQueryError(e));
        return true;
    }

    /**
     * 资源加载完毕
     */
    @JavascriptInterface
    public void resourcesReady(){
        if(!isAvailable()) {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_RESOURCES_READY;
        handler.sendMessage(msg);
    }

    /**
     * 设置当前页面的标题。
     */
    @JavascriptInterface
    public boolean setPageTitle(String pageTitle) {
        if(!isAvailable()) {
            return false;
        }
        Message msg = new Message();
        msg.what = MSG_SET_PAGE_TITLE;
        msg.obj = pageTitle;
        // The title message is delivered 400 ms after the call instead of at once.
        handler.sendMessageDelayed(msg, 400);
        return true;
    }

    private void onQueryResult(String cardId, QueryResult result) throws Exception {
        // A result that is not isSuccessNoHint is treated like a network error and reported as
        // MSG_FAILED.
        if(!result.isSuccessNoHint()) {
            sendFailure();
            return;
        }
        GreetingCardHtmlResponse greetingCardHtmlResponse = (GreetingCardHtmlResponse)result.getData();
        // Event 130002 carries {userId, cardId, htmlUrl} in that order and is posted before event
        // 130001.
        EventBusHelper.postEvent(130002, new String[]{userId, cardId, greetingCardHtmlResponse.getHtmlUrl()});
        EventBusHelper.postEvent(130001);
    }

    private void onQueryError(Throwable e) throws Exception {
        sendFailure();
    }

    private void sendFailure() {
        Message message = new Message();
        message.what = MSG_FAILED;
        handler.sendMessage(message);
    }
}
