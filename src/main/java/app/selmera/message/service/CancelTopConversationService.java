/*
 * Pins or unpins a conversation. onHandleIntent posts start event 2085 with the target id, writes
 * the new top flag locally and notifies observers. It then asks ConversationModel to report the
 * change: requestConversationReply when pinning, requestConversationSummary when unpinning.
 * Results arrive on the main thread as event 2086 with the target id on success, or 2087 with a
 * code on failure. Both operations use the same event ids.
 */
package app.selmera.message.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestException;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.mvp.model.ConversationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancelTopConversationService extends IntentService {

    private static final String LOG_TAG = "CancelTopConversationSe";

    /**
     * A non-success reply posts -1, the same code posted for errors that are not RequestException,
     * so listeners cannot tell the two apart.
     */
    private static void onTopResult(String targetId, QueryResult response) throws Exception {
        if (response.isSuccessNoHint()) {
            LogUtils.logDebug("置顶会话成功, targetId=" + targetId);

            // success event with the target id
            EventBusHelper.postEvent(2086, targetId);

        } else {
            // failure event without an error code
            EventBusHelper.postEvent(2087, -1);
        }
    }

    /**
     * The code comes from a RequestException when there is one and otherwise stays -1.
     */
    private static void onTopError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof RequestException) {
            code = ((RequestException) throwable).getCode();
        }

        LogUtils.logException("网络请求错误: ", throwable);

        EventBusHelper.postEvent(2087, code);
    }

    /**
     * Same handling as onTopResult, with its own log text.
     */
    private static void onCancelTopResult(String targetId, QueryResult response) throws Exception {
        if (response.isSuccessNoHint()) {
            LogUtils.logDebug("取消置顶会话成功, targetId=" + targetId);

            EventBusHelper.postEvent(2086, targetId);
        } else {
            EventBusHelper.postEvent(2087, -1);
        }
    }

    private static void onCancelTopError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof RequestException) {
            code = ((RequestException) throwable).getCode();
        }

        LogUtils.logException("网络请求错误: ", throwable);

        EventBusHelper.postEvent(2087, code);
    }

    public CancelTopConversationService() {
        super("");
    }

    /**
     * The subscriptions are not kept, hence the CheckResult suppression, and the requests cannot
     * be cancelled from here.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onHandleIntent(Intent intent) {
        // A non-zero FROM selects the row through updateTopById; otherwise ID and TYPE select it,
        // and these two are always what the server request receives.
        final long fromId = intent.getLongExtra("FROM", 0);
        final String targetId = intent.getStringExtra("ID");
        final int type = intent.getIntExtra("TYPE", 0);
        // cancel_top defaults to false, so an intent without it pins.
        final boolean cancelTop = intent.getBooleanExtra("cancel_top", false);

        // start event with the target id
        EventBusHelper.postEvent(2085, targetId);

        ConversationModel conversationModel = new ConversationModel();

        if (!cancelTop) {

            if (fromId != 0) {
                DatabaseManager.getGroupRepository().updateTopById(fromId, true);
            } else {
                DatabaseManager.getGroupRepository().updateTopByMessageId(targetId, type, true);
            }

            // The flag and notification come before the request, so the list shows the change at
            // once; a failed request only posts 2087 and leaves the flag as written.
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            conversationModel.requestConversationReply(targetId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (response) -> onTopResult(targetId, response),
                            (throwable) -> onTopError(throwable)
                    );

        } else {

            if (fromId != 0) {
                DatabaseManager.getGroupRepository().updateTopById(fromId, false);
            } else {
                DatabaseManager.getGroupRepository().updateTopByMessageId(targetId, type, false);
            }

            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            conversationModel.requestConversationSummary(targetId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (response) -> onCancelTopResult(targetId, response),
                            (throwable) -> onCancelTopError(throwable)
                    );

        }

    }

    public CancelTopConversationService(String name) {
        super(name);
    }
}
