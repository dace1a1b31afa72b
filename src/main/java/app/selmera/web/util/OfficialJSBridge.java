/*
 * Lets a page follow or unfollow an official account through the API, and ask whether one is
 * followed using the local contact repository. A successful unfollow also removes the local
 * contact and notifies listeners of the change, while a successful follow only logs. Errors are
 * logged and leave the result false.
 */
package app.selmera.web.util;

import android.webkit.JavascriptInterface;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.web.network.ApiHolder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OfficialJSBridge extends BaseJSBridge {

    public static final String NAME = "OfficialJSBridge";

    /**
     * 设置关注/取关官方号
     * @return 请求是否已成功完成
     */
    @JavascriptInterface
    public boolean setOfficialFollowState(String officialId, boolean follow) {
        if(!isAvailable()) {
            return false;
        }
        // Shared with the success callbacks. The value returned is whatever it holds when
        // subscribe returns, so it is true only if a successful response arrived before that.
        AtomicBoolean result = new AtomicBoolean(false);
        if(follow) {
            // Long.parseLong throws NumberFormatException for a non-numeric or null id, before any
            // request is made.
            ApiHolder.getService().addFavor(Long.parseLong(officialId))
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribe( (queryResult) -> onFollowSuccess(result, queryResult), (e) -> onFollowError(e));
        }else {
            ApiHolder.getService().removeFavor(Long.parseLong(officialId))
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribe( (queryResult) -> onUnfollowSuccess(officialId, result, queryResult), (e) -> onUnfollowError(e));
        }
        LogUtils.logDebug("setOfficialFollowState: " + result.get());
        return result.get();
    }

    /**
     * 判断官方号是否被当前用户关注
     * @param officialId 官方号id
     * @return true 表示关注，false 没有关注
     */
    @JavascriptInterface
    public boolean isOfficialFollowed(String officialId) {
        if(!isAvailable()) {
            return false;
        }
        LogUtils.logDebug("isOfficialFollowed: ");
        // Answers from local data only: a contact stored under this id counts as followed.
        return DatabaseManager.getContactRepository().getContact(officialId) != null;
    }

    private static void onFollowSuccess(AtomicBoolean result, QueryResult queryResult) throws Exception {
        if(!queryResult.isSuccessNoHint()) {
            return;
        }
        LogUtils.logDebug("关注官方号成功：");
        result.set(true);
    }

    private static void onFollowError(Throwable e) throws Exception {
        LogUtils.logError("关注官方号失败：" + e.getMessage());
    }

    private static void onUnfollowSuccess(String officialId, AtomicBoolean result, QueryResult queryResult) throws Exception {
        if(!queryResult.isSuccessNoHint()) {
            return;
        }
        LogUtils.logDebug("取消关注官方号成功：");
        // The local contact is removed before listeners are notified, so they see the list without
        // it.
        DatabaseManager.getContactRepository().deleteContact(officialId);
        DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext());
        result.set(true);
    }

    private static void onUnfollowError(Throwable e) throws Exception {
        LogUtils.logError("取消关注官方号失败：" + e.getMessage());
    }
}
