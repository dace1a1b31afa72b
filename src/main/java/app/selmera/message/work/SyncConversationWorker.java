/*
 * Background work that pulls the server's conversation changes since the locally stored version
 * and mirrors them into the local database. startWork reads the version from the account's JSON
 * extension, sends the request on the worker's background executor, and completes the shared
 * future from the response or error callback. When the server reports a different version, each
 * item is saved, contact lists are refreshed, and the new version is written back into the
 * account. The future must exist before the request starts, and stopping the worker disposes the
 * subscriptions collected so far.
 */
package app.selmera.message.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.work.SettableFuture;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.bean.SyncConversation;
import app.selmera.message.bean.response.SyncConversationResponse;
import app.selmera.message.mvp.model.ConversationModel;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import agency.AgencyRouter;

public class SyncConversationWorker extends ListenableWorker {
    public static final String TAG = "SyncConversationWorker";

    /**
     * Created anew in each startWork call and completed once by onSyncResponse or onSyncError;
     * WorkManager treats the job as running until it is set.
     */
    private SettableFuture<Result> resultFuture;

    /**
     * Collects the network and save subscriptions so that onStopped can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SyncConversationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds a placeholder message carrying the peer's profile fields, with empty content and the
     * conversation's update time as its timestamp, for saveMessageTop.
     */
    private UserMessage toUserMessage(SyncConversation conversation) {
        UserMessage userMessage = new UserMessage();
        userMessage.setFromUserId(conversation.getTargetId());
        userMessage.setFromUserAvatar(conversation.getIcon());
        userMessage.setFromUserNickname(conversation.getName());
        userMessage.setFromUserType(conversation.getTargetUserType());
        userMessage.setTimestamp(conversation.getUpdateTime());
        userMessage.setFromUserAvatarFrame(conversation.getAvatarFrame());
        userMessage.setFromUserBubbleFrame(conversation.getBubbleFrame());
        userMessage.setFromUserVipLevel(conversation.getVipLevel());
        userMessage.setFromUserLevel(conversation.getRechargeLevel());
        userMessage.setContent("");
        return userMessage;
    }

    /**
     * Falls back to 0 when there is no account or its extension JSON yields no AccountExt, so the
     * request then asks for changes since version 0.
     */
    private long getLocalConversationVersion() {
        long conversationVersion = 0;
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account != null) {
            AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (accountExt != null) {
                conversationVersion = accountExt.conversationVersion;
                LogUtils.logDebug("获取本地会话数据的版本号: " + conversationVersion);
            }
        }
        return conversationVersion;
    }

    /**
     * 拉取服务器上的会话列表
     */
    @SuppressLint("RestrictedApi")
    private void pullConversations(final long version) {
        // The version goes out as a string; results arrive on the worker's background executor,
        // not the main thread.
        final ConversationModel conversationModel = new ConversationModel();
        disposables.add(conversationModel.syncConversation(String.valueOf(version))
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(queryResult -> onSyncResponse(version, queryResult), error -> onSyncError(error)));
    }

    /**
     * The result is success in every case except a transport error or a local save error, including
     * a failed query, null data or an unchanged version.
     */
    private void onSyncResponse(long version, QueryResult queryResult) throws Exception {
        if (queryResult.isSuccess()) {
            // A successful query with null data falls through to success without saving, so the
            // stored version stays unchanged.
            SyncConversationResponse syncConversationResponse = (SyncConversationResponse) queryResult.getData();
            if (syncConversationResponse != null) {
                // Example: local version 5 and server version 7 cause the items to be saved and 7
                // to be stored; server version 5 skips both and reports success.
                if (syncConversationResponse.getVersion() != version) {
                    // The new version is stored only once every item is saved; a local save error
                    // keeps the old one, so the next sync fetches the items again.
                    if (!saveConversations(syncConversationResponse.getItems())) {
                        resultFuture.set(Result.failure());
                        return;
                    }
                    updateLocalVersion(syncConversationResponse.getVersion());
                }
            }
        }
        resultFuture.set(Result.success());
    }

    private void onSyncError(Throwable error) throws Exception {
        LogUtils.logError("拉取会话同步:" + error.getMessage());
        resultFuture.set(Result.failure());
    }

    /**
     * 保存会话数据至本地
     * Returns false when saving an item threw.
     */
    private boolean saveConversations(final List<SyncConversation> syncItems) {
        // An empty or null list counts as saved, so the caller still advances the stored version.
        if (syncItems == null || syncItems.isEmpty()) {
            return true;
        }
        final List<String> privateIds = new ArrayList<String>();
        final List<String> groupIds = new ArrayList<String>();

        // A one-element array lets the error lambda record failure. The chain has no scheduler, so
        // it runs synchronously inside subscribe and the flag is final before the return below
        // reads it.
        final boolean[] saved = {true};
        disposables.add(Observable.fromIterable(syncItems)
                .map(item -> saveConversation(privateIds, item)).toList()
                .subscribe(results -> onConversationsSaved(privateIds, groupIds, results),
                        error -> {
                            saved[0] = false;
                            onLocalSyncError(error);
                        }));
        return saved[0];
    }

    /**
     * 更新本地存储的会话数据的版本号
     */
    private void updateLocalVersion(long conversationVersion) {
        // If the account or its extension is missing, nothing is written and the old version
        // remains, so the next run requests the same changes again.
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account != null) {
            AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (accountExt != null) {
                accountExt.conversationVersion = conversationVersion;
                account.setExt(GsonUtils.toJson(accountExt));
                DatabaseManager.getAccountManager().updateAccount(account);
                Log.d(TAG, "更新本地会话数据的版本号: " + conversationVersion);
            }
        }
    }

    private String saveConversation(List<String> privateIds, SyncConversation item) throws Exception {
        // A deleted private chat still updates the local user: the record, new or existing, gets
        // the server's id and name, while avatar and real name are cleared.
        if (item.isDeleted() && item.isPrivateChat()) {
            User user = DatabaseManager.getSyncRepository().findUser(item.getTargetId());
            if (user == null) {
                user = new User();
            }
            user.setUserId(item.getTargetId());
            user.setNickName(item.getName());
            user.setAvatar(null);
            user.setRealName(null);
            DatabaseManager.getSyncRepository().saveUser(user);
        }
        // Only private chats are pinned or unpinned locally and have their target ids collected
        // for the contact fetch; other item types only reach the debug log.
        if (item.isPrivateChat()) {
            privateIds.add(item.getTargetId());
            DatabaseManager.getGroupRepository().saveMessageTop(toUserMessage(item), item.isIsTop());
        }
        LogUtils.logDebug(String.format("新增会话: name = %s",
                item.getName()));
        // The returned value only fills the list passed to onConversationsSaved; a thrown
        // exception here aborts the remaining items and reaches the error callback.
        return "";
    }

    private static void onConversationsSaved(List<String> privateIds, List<String> groupIds, List<String> updateds) throws Exception {
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        // Both id lists are turned into arrays for the router; the contact list sync starts only
        // when at least one lookup returns names.
        List<String> userIds = AgencyRouter.fetchContacts(false, privateIds.toArray(new String[0]));
        List<String> groupNames = AgencyRouter.fetchContacts(true, groupIds.toArray(new String[0]));
        if (!userIds.isEmpty() || !groupNames.isEmpty()) {
            AgencyWorkerRouter.syncContactLists(userIds, groupNames);
        }
    }

    private static void onLocalSyncError(Throwable error) throws Exception {
        LogUtils.logException("同步本地会话列表失败: ", error);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Disposal also stops callbacks that would complete resultFuture, so a stopped worker's
        // future may stay unset.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // Must be created before pullConversations, since its callbacks can run on the background
        // executor at any moment after the request starts.
        resultFuture = SettableFuture.create();
        LogUtils.logDebug("开启任务");
        pullConversations(getLocalConversationVersion());
        return resultFuture;
    }
}
