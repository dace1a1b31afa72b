/*
 * Synchronizes the local friend list with the server by contact version. startWork, on the
 * background executor, adds placeholder messages and reads the stored version, then requestFriends
 * fetches friends since that version. When the server's version differs, each friend is saved as
 * user, contact and conversation data and contacts absent from the reply are removed. Listeners
 * are then notified and the new version stored, while an empty friend list clears every contact.
 * Each Rx subscription goes into disposables, which onStopped disposes.
 */
package app.selmera.contact.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseFriends;
import app.selmera.base.work.SettableFuture;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.network.ContactApis;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.ContactExt;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.remote.util.MessageHelper;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 同步好友列表Worker
 */
public class SyncFriendWorker extends ListenableWorker {
    public final static String TAG = "SyncFriendWorker";
    /**
     * Created in startWork and completed by onFriendsResult, onSyncFailed or the retry branch in
     * handleFriendsResponse.
     */
    private SettableFuture<Result> resultFuture;
    /**
     * Holds the startup, request and save subscriptions, so a single dispose cancels all of them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SyncFriendWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private String getLocalVersion() {
        Account account = DatabaseManager.getAccountManager().getAccount();
        // A missing account or an empty stored version both yield "0", which is the version sent
        // to syncFriends.
        return account != null && !TextUtils.isEmpty(account.getContactVersion()) ? account.getContactVersion() : "0";
    }

    /**
     * 为本地没有会话消息且type为999的用户补一条消息
     */
    private void addMissingMessages() {
        List<User> allUser = DatabaseManager.getSyncRepository().getAllUsers();
        if (allUser == null || allUser.isEmpty()) {
            return;
        }
        for (User user : allUser) {
            Conversation lastMsg =
                    DatabaseManager.getGroupRepository().getConversation(user.getUserId(), 1);
            if (lastMsg != null) {
                continue;
            }

            if (user.getType() != 999) {
                continue;
            }

            UserMessage tip = MessageHelper.createTypedMessage(1, user.getUserId(), "");
            // Dates the placeholder three minutes back: 3 * 60 * 1000 = 180000 ms is subtracted
            // from its creation timestamp.
            tip.setTimestamp(tip.getTimestamp() - 3 * 60 * 1000);
            DatabaseManager.getGroupRepository().saveConversation(tip);
        }
    }

    private String saveFriend(List<String> inLocalIds, ResponseFriends.Friend fh) throws Exception {
        // Removing the id marks the friend as still present, and any ids left after every friend
        // is mapped are the ones finishSync deletes. For example, local ids [a, b, c] and friends
        // [a, c] leave [b].
        inLocalIds.remove(fh.userId);
        saveUser(fh);
        saveContact(fh);
        // 如果本地有该用户的会话，更新会话的相关信息
        Conversation lastMsg = DatabaseManager.getGroupRepository()
                                             .getConversation(fh.userId, 1);
        // An existing conversation gets the new avatar, plus a title from realName when both names
        // are set, else from nickName. If nickName is empty the title is left unchanged even when
        // realName is set.
        if (lastMsg != null) {
            DatabaseManager.getGroupRepository().updateGroupField(fh.avatar, fh.userId);
            if (!TextUtils.isEmpty(fh.nickName)) {
                if (!TextUtils.isEmpty(fh.realName)) {
                    DatabaseManager.getGroupRepository().updateConversationField(fh.realName, fh.userId);
                } else {
                    DatabaseManager.getGroupRepository().updateConversationField(fh.nickName, fh.userId);
                }
            }
        } else if (fh.type == 999) {
            // With no conversation, a type-999 friend gets the same three-minute-old placeholder
            // that addMissingMessages creates.
            UserMessage tip = MessageHelper.createTypedMessage(1, fh.userId, "");
            tip.setTimestamp(tip.getTimestamp() - 3 * 60 * 1000);
            DatabaseManager.getGroupRepository().saveConversation(tip);
        }
        return fh.userId;
    }

    /**
     * Runs once all friends are saved. Ids still in inLocalIds are deleted as contacts and reset
     * as users, then contact and group listeners and event 3024 are notified.
     */
    private void finishSync(List<String> inLocalIds, List<String> newKeys) throws Exception {
        DatabaseManager.getContactRepository().deleteContacts(inLocalIds);
        DatabaseManager.getSyncRepository().resetUsers(inLocalIds);

        DatabaseManager.getContactRepository().notifyContactsChanged(getApplicationContext());
        DatabaseManager.getGroupRepository().notifyChanged(getApplicationContext());
        EventBusHelper.postEvent(3024);
    }

    private static void logUpdateError(Throwable error) throws Exception {
        String errMsg = "更新好友列表失败：" + error.getMessage();
        LogUtils.logError(errMsg);
    }

    /**
     * Any completed response ends as success unless saving fails, even an unsuccessful one or one
     * without data. Only a failed request ends as failure. handleFriendsResponse saves friends
     * synchronously on this thread, because no scheduler is applied, so saving finishes before the
     * future is set. Save errors are logged and end the work as retry.
     */
    private void onFriendsResult(QueryResult<ResponseFriends> result) throws Exception {
        if (result.isSuccessNoHint()) {
            ResponseFriends f = result.getData();
            if (f != null) {
                handleFriendsResponse(f);
            }
        }
        resultFuture.set(Result.success());
    }

    private void onSyncFailed(Throwable throwable) throws Exception {
        LogUtils.logError("同步好友列表失败：" + throwable.getMessage());
        // Reached both from a failed request and from an exception in the startup step of
        // startWork, and it ends the work as failure, not retry.
        resultFuture.set(Result.failure());
    }

    private void saveContact(ResponseFriends.Friend f) {
        Contact contact = new Contact();
        contact.setUserId(f.userId);
        contact.setCreated(f.created);
        contact.setType(f.type);
        Contact temp = DatabaseManager.getContactRepository().getContact(f.userId);
        ContactExt ext;
        // An existing contact's ext JSON is parsed and reused, so only menus is overwritten and
        // its other stored fields survive; a new contact starts from an empty ContactExt.
        if (temp != null && !TextUtils.isEmpty(temp.getExt())) {
            ext = GsonUtils.fromJson(temp.getExt(), ContactExt.class);
        } else {
            ext = new ContactExt();
        }
        ext.menus = f.menus;
        contact.setExt(GsonUtils.toJson(ext));
        DatabaseManager.getContactRepository().insertOrReplaceContact(contact);
    }
    private void handleFriendsResponse(ResponseFriends body) {
        Account account = DatabaseManager.getAccountManager().getAccount();
        // A matching version means nothing changed, so no rows are touched and the version is not
        // rewritten.
        if (body.version.equals(account.getContactVersion())) {
            return;
        }
        // The version is stored only after the friend list is applied, so a failed save is
        // fetched again by a later sync.
        if (body.friends != null && !body.friends.isEmpty()) {
            final List<String> inLocalIds = DatabaseManager.getContactRepository().getContactIds();
            // Without subscribeOn, map, toList and doOnSuccess run one friend after another on the
            // calling thread. An exception from any step skips the remaining friends and
            // finishSync and goes to the error callback.
            disposables.add(
                    Observable.fromIterable(body.friends)
                              .map(fh -> saveFriend(inLocalIds, fh))
                              .toList()
                              .doOnSuccess(keys -> finishSync(inLocalIds, keys))
                              .subscribe(keys -> {
                                             account.setContactVersion(body.version);
                                             DatabaseManager.getAccountManager().updateAccount(account);
                                         },
                                         error -> {
                                             logUpdateError(error);
                                             resultFuture.set(Result.retry());
                                         }));
        } else {
            // A new version with no friends removes every local contact rather than only absent
            // ones. It then notifies as finishSync does and stores the version straight away.
            DatabaseManager.getContactRepository().clearContacts();
            DatabaseManager.getContactRepository().notifyContactsChanged(getApplicationContext());
            DatabaseManager.getGroupRepository().notifyChanged(getApplicationContext());
            EventBusHelper.postEvent(3024);
            account.setContactVersion(body.version);
            DatabaseManager.getAccountManager().updateAccount(account);
        }
    }

    @SuppressLint("RestrictedApi")
    private void requestFriends(String version) {
        // Subscribed on the worker's background executor with no observeOn, so onFriendsResult and
        // the whole save stream run on that executor thread.
        disposables.add(
                ContactApis.getUserApi()
                        .syncFriends(version)
                        .subscribeOn(Schedulers.from(this.getBackgroundExecutor()))
                        .subscribe(result -> onFriendsResult(result),
                                   error -> onSyncFailed(error)));
    }

    private void saveUser(ResponseFriends.Friend f) {
        User u = DatabaseManager.getSyncRepository().findUser(f.userId);
        if (u == null) {
            u = new User();
        }
        u.setUserId(f.userId);
        u.setAvatar(f.avatar);
        // User id 99999 always gets the localized transfer assistant string as its nickname
        // instead of the server value.
        if (f.userId.equals("99999")) {
            u.setNickName(ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.transfer_assistant));
        } else {
            u.setNickName(f.nickName);
        }
        u.setRealName(f.realName);
        u.setDescription(f.description);
        u.setMobile(f.mobile);
        u.setIntroduction(f.introduction);
        u.setType(f.type);
        u.setDnd(f.dndMode == 1);
        u.setAge(f.age);
        u.setGender(f.gender);
        u.setDnd(f.dndMode == 1);
        u.setBlocked(f.blocked);
        // Relation values other than 1 or 2 leave the stored relation as it was, or at its default
        // for a newly created User.
        if (f.relation == 1 || f.relation == 2) {
            u.setUserRelation(f.relation);
        }
        u.setMomentLimited(f.momentLimited);
        DatabaseManager.getSyncRepository().saveUser(u);
    }

    @Override
    public void onStopped() {
        super.onStopped();

        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        resultFuture = SettableFuture.create();

        LogUtils.logDebug("开启任务");
        // Runs on the background executor, before the request is sent.
        disposables.add(
                Observable.fromCallable(() -> {
                            // Placeholders are added before the version is read, and an exception
                            // from either step goes to onSyncFailed instead of starting the
                            // request.
                            addMissingMessages();
                            return getLocalVersion();
                        })
                        .subscribeOn(Schedulers.from(this.getBackgroundExecutor()))
                        .subscribe(version -> requestFriends(version),
                                   error -> onSyncFailed(error)));

        return resultFuture;
    }
}
