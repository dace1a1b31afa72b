/*
 * Opens the native gift-sending flow for a receiver named by the page. When no user with that id
 * exists locally, it first stores a minimal user record with the given id, nickname and avatar. It
 * has no isAvailable gate.
 */
package app.selmera.web.util;

import android.webkit.JavascriptInterface;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;

import app.selmera.router.RouterNavigation;

public class PageTurnJSBridge {

    public static final String NAME = "PageTurnJSBridge";

    /**
     * 赠送礼物
     * @param receiverId 接收人id
     * @param receiverNick 接收人昵称
     * @param receiverUrl 接收人头像
     */
    @JavascriptInterface
    public void sendGift(String receiverId, String receiverNick, String receiverUrl) {
        User user = DatabaseManager.getSyncRepository().findUser(receiverId);
        // An existing user is left unchanged even if the page passes a different nickname or
        // avatar.
        if(user == null) {
            user = new User();
            user.setNickName(receiverNick);
            user.setUserId(receiverId);
            user.setAvatar(receiverUrl);
            DatabaseManager.getSyncRepository().insertUser(user);
        }
        RouterNavigation.sendGift(receiverId);
    }

}
