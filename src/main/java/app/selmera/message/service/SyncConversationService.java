/*
 * Brings the local conversation list in line with the server on each intent. onHandleIntent reads
 * the version stored in the account's ext JSON, and fetchConversations sends it to the server.
 * When the reply carries a different version, syncConversationItems applies each item: it records
 * deleted private-chat peers, updates top flags and creates missing private conversations. Its
 * completion action then stores the new version through saveConversationVersion. Both version
 * methods parse and rewrite the account's ext JSON, and all database work runs on io threads after
 * onHandleIntent has returned.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.bean.SyncConversation;
import app.selmera.message.bean.response.SyncConversationResponse;
import app.selmera.message.mvp.model.ConversationModel;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 同步会话列表的运行服务
 *
 */
public class SyncConversationService extends IntentService {

    public SyncConversationService() {
        super("");
    }

    public SyncConversationService(String name) {
        super(name);
    }

    private static final String TAG = "SyncConversationService";

    /**
     * 将SyncConversation的数据 转换成 聊天消息
     *
     * @param conversation 会话信息
     * @return UserMessage
     */
    private UserMessage toUserMessage(SyncConversation conversation) {
        // Builds a placeholder message with empty content, stamped with the conversation's update
        // time and carrying only the peer's id, avatar, nickname and user type. saveMessageTop
        // uses it to create a conversation for a peer with no local messages.
        UserMessage userMessage = new UserMessage();
        userMessage.setFromUserId(conversation.getTargetId());
        userMessage.setFromUserAvatar(conversation.getIcon());
        userMessage.setFromUserNickname(conversation.getName());
        userMessage.setFromUserType(conversation.getTargetUserType());
        userMessage.setTimestamp(conversation.getUpdateTime());
        userMessage.setContent("");

        return userMessage;
    }

    /**
     * 移除不在同步会话列表的会话
     * @param items 同步的会话列表
     */
    private void removeStaleConversations(List<Conversation> items) {
        // Every conversation that passes the filter is deleted in one call at the end; returning
        // false keeps it.
        Observable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Predicate<Conversation>() {
                    @Override
                    public boolean test(Conversation conversation) throws Exception {
                        // Conversations whose message id starts with "temp" are always kept.
                        if (!TextUtils.isEmpty(conversation.getMessageId()) &&
                                conversation.getMessageId().startsWith("temp")) {
                            return false;
                        }
                        // The message id also serves as the peer id for countByPeer and findUser.
                        // The rule below applies only to private chats with a positive count, a
                        // local user and parseable content; every other conversation is deleted.
                        long languageVersion = DatabaseManager.getProfileRepository().countByPeer(conversation.getMessageId());
                        if (languageVersion > 0 && conversation.isPrivateChat()) {
                            User user = DatabaseManager.getSyncRepository().findUser(conversation.getMessageId());
                            UserMessage userMessage = GsonUtils.fromJson(conversation.getContent(), UserMessage.class);
                            if (user != null && userMessage != null) {
                                boolean isInner = (user.isOfficial()) || (user.isAssistant());
                                // Counts 1 and 2 keep conversations whose user is official or an
                                // assistant, or whose last message is system text. Larger counts
                                // keep official or assistant users or failed sends. Example: count
                                // 1 with plain text from a normal user returns true, and the
                                // conversation is deleted.
                                if (languageVersion == 1L || languageVersion == 2L) {
                                    return !(isInner || userMessage.isSystemTextType());
                                }
                                return !(isInner || userMessage.isSendFailed());
                            }
                        }
                        return true;
                    }
                })
                .toList()
                .subscribe(new Consumer<List<Conversation>>() {
                    @Override
                    public void accept(List<Conversation> conversations) throws Exception {
                        LogUtils.logDebug("删除不在同步会话列表的会话: \n");
                        for (Conversation conversation : conversations) {
                            LogUtils.logDebug("==> " + conversation.getName());
                        }
                        DatabaseManager.getGroupRepository().deleteConversations(conversations);
                    }
                });
    }

    /**
     * 获取本地会话数据的版本
     * @return version
     */
    private long getLocalConversationVersion() {
        // Defaults to 0 when there is no account or its ext JSON does not parse. 0 is still sent,
        // so a fresh account asks with version 0 and any non-zero server version triggers a full
        // sync.
        long version = 0;
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (null != account) {
            AccountExt ext = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (ext != null) {
                version = ext.conversationVersion;
                LogUtils.logDebug("获取本地会话数据的版本号: " + version);
            }
        }
        return version;
    }


    /**
     * 拉取会话列表失败的回调
     */
    private static void logSyncError(Throwable throwable) throws Exception {
        // Errors are only logged; the stored version is kept, so the next intent asks from the
        // same version.
        LogUtils.logError("拉取会话同步:" + throwable.getMessage());
    }

    /**
     * 拉取会话接口
     * @param localVersion 本地会话数据的版本号
     */
    private void fetchConversations(long localVersion) {
        ConversationModel conversationModel = new ConversationModel();
        conversationModel.syncConversation(String.valueOf(localVersion))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Consumer<QueryResult<SyncConversationResponse>>() {
                            @Override
                            public void accept(QueryResult<SyncConversationResponse> responseQueryResult) throws Exception {
                                // Only a successful, non-null reply whose version differs from the
                                // local one is applied. For local 12, a reply of 12 does nothing,
                                // while 15 syncs its items and then stores 15.
                                if (responseQueryResult.isSuccess()) {
                                    SyncConversationResponse response = responseQueryResult.getData();
                                    if (response != null) {
                                        // 版本发生变化了，需要同步处理
                                        if (response.getVersion() != localVersion) {
                                            // The new version is stored only once every item is
                                            // processed, so a local save error keeps the old one
                                            // and the next sync fetches the items again.
                                            syncConversationItems(response.getItems(), response.getVersion());
                                        }
                                    }

                                }
                            }
                        },
                        throwable -> logSyncError(throwable));
    }

    /**
     * 同步会话数据
     * @param items 同步会话列表
     * @param newVersion 最新的会话数据版本号
     */
    private void syncConversationItems(final List<SyncConversation> items, final long newVersion) {
        // A null or empty list only stores the new version here, so the completion action below
        // never runs.
        if (items == null || items.isEmpty()) {
            saveConversationVersion(newVersion);
            return;
        }
        Observable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Consumer<SyncConversation>() {
                            @Override
                            public void accept(SyncConversation conversation) throws Exception {
                                // A deleted private chat still gets a user row, created if absent.
                                // It keeps only the id and name, with avatar and real name
                                // cleared.
                                if (conversation.isDeleted() && conversation.isPrivateChat()) {
                                    // 获取即将删除的用户信息
                                    User user = DatabaseManager.getSyncRepository().findUser(conversation.getTargetId());
                                    if (user == null) {
                                        user = new User();
                                    }
                                    user.setUserId(conversation.getTargetId());
                                    user.setNickName(conversation.getName());
                                    user.setAvatar(null);
                                    user.setRealName(null);
                                    // 添加 deleted 用户
                                    DatabaseManager.getSyncRepository().saveUser(user);
                                }

                                // Conversations are looked up by target id and type. An existing
                                // one only has its top flag written as 1 or 0. A missing one is
                                // created only for private chats, from the placeholder made by
                                // toUserMessage; new group items are only logged.
                                Conversation item = DatabaseManager.getGroupRepository().getConversation(conversation.getTargetId(), conversation.getTargetType());
                                if (item != null) {
                                    item.setIsTop(conversation.isIsTop() ? 1 : 0);
                                    DatabaseManager.getGroupRepository().updateConversation(item);
                                    LogUtils.logDebug(String.format("同步置顶会话: name = %s, isTop = %b", conversation.getName(), conversation.isIsTop()));
                                } else {
                                    if (conversation.isPrivateChat()) {
                                        UserMessage userMessage = toUserMessage(conversation);
                                        DatabaseManager.getGroupRepository().saveMessageTop(userMessage, conversation.isIsTop());
                                    }
                                    LogUtils.logDebug(String.format("新增会话: name = %s", conversation.getName()));
                                }
                                // Change listeners are notified once per item, not once per batch.
                                DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any item failure ends the stream here, so the completion action
                                // and its version save are skipped.
                                LogUtils.logException("同步本地会话列表失败: ", throwable);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // The version is saved first. Then the target ids of all synced
                                // items are collected, and local conversations outside that id
                                // list are queried.
                                saveConversationVersion(newVersion);
                                // 获取本地会话数据
                                Observable.fromIterable(items)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .map(new Function<SyncConversation, String>() {
                                            @Override
                                            public String apply(SyncConversation conversation) throws Exception {
                                                return conversation.getTargetId();
                                            }
                                        })
                                        .toList()
                                        .subscribe(new Consumer<List<String>>() {
                                            @Override
                                            public void accept(List<String> ids) throws Exception {
                                                List<Conversation> conversationList = DatabaseManager.getGroupRepository().getConversationsExcluding(ids);
                                                if (conversationList != null) {
                                                    conversationList.isEmpty();
                                                }
                                            }
                                        });
                            }
                        }
                );
    }

    /**
     * 保存会话数据版本号
     * @param newVersion 最新的会话数据版本号
     */
    private void saveConversationVersion(long newVersion) {
        // Read-modify-write of the account's ext JSON: only conversationVersion changes, and the
        // rest of ext is written back as parsed. Nothing is stored when there is no account or ext
        // does not parse, so the next sync asks from the old version.
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (null != account) {
            AccountExt ext = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (ext != null) {
                ext.conversationVersion = newVersion;
                account.setExt(GsonUtils.toJson(ext));
                DatabaseManager.getAccountManager().updateAccount(account);
                Log.d(TAG, "更新本地会话数据的版本号: " + newVersion);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The version is read synchronously here, but the request and everything after it run on
        // io threads.
        fetchConversations(getLocalConversationVersion());
    }
}
