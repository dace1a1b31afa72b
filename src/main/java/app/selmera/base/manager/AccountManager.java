/*
 * Drives account sign-out and profile image upload. start stores a TaskCallback, runs a one-time
 * setup and posts a sticky event. The setup clears the avatar cache, signs off the analytics
 * profile, registers a receiver for the push-stop broadcast and calls onStart. That broadcast
 * leads to onPushStopped, which unregisters the receiver and calls the logout API. On success or
 * error it calls onComplete, clears the skin flag, exits the account and routes to login. An
 * upload asks the server for a PreUploadUrl, posts the JPEG there, then hands a JSON update to a
 * background worker whose output returns through WorkDataCallback.
 */
package app.selmera.base.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.work.Data;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.listener.ResultCallback;
import app.selmera.base.listener.TaskCallback;
import app.selmera.base.network.ApiServices;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.RequestException;
import app.selmera.base.view.ToastUtils;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import com.google.gson.JsonObject;

import app.selmera.router.RouterNavigation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountManager {
    public static final String PICTURE_TYPE = "picture";
    public static final String AVATAR_TYPE = "avatar";
    /**
     * Set by the first startServices run and cleared nowhere in this class, so later start calls
     * skip the setup but still swap the listener and post the event.
     */
    private boolean started;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Gets onStart from startServices and onComplete when the logout request ends either way; it
     * may be null, so each use is checked.
     */
    private TaskCallback lifecycleListener;

    public AccountManager() {
    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter("action_message_push_service_stop_success");
        // A null scheduler delivers onReceive on the main thread, and only senders holding the
        // named permission can reach this receiver.
        BaseApplication.getContext().registerReceiver(logoutReceiver, filter, "app.selmera.permission.MESSAGE_BROADCAST", null);
    }

    private void clearSkin() {
        SpUtils.remove(BaseApplication.getContext(), "HAS_SYRALIA_SKIN");
    }

    /**
     * Only status 200 counts as success; a 201 or 204 takes the failure path with the toast. On
     * success the id is stored under the type key, so type "avatar" gives a one-key JSON object
     * {"avatar": id} for updateUserInfo.
     */
    private void uploadToPreUrl(PreUploadUrl preUrl, File file, String type, @Nullable ResultCallback callback) {
        RequestBody body = RequestBodies.jpegBody(file);
        ApiServices.getBaseApi().postToUrl(preUrl.putUrl, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    JsonObject json = new JsonObject();
                    json.addProperty(type, preUrl.id);
                    updateUserInfo(json.toString(), callback);
                    return;
                }
                ToastUtils.showRes(R.string.mine_image_upload_error);
                notifyFailure(callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showRes(R.string.mine_image_upload_error);
                notifyFailure(callback);
            }
        });
    }

    private void notifyFailure(@Nullable ResultCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * The success flag wins when both are set; if Data carries neither flag the callback gets
     * nothing, and a null callback is ignored in both branches.
     */
    private static void dispatchWorkResult(ResultCallback callback, Data data) {
        if (data.getBoolean("worker_out_is_success", false)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (data.getBoolean("worker_out_is_failed", false) && callback != null) {
            callback.onFailure();
        }
    }

    /**
     * The throws clause fits the RxJava consumer lambdas in logout; success and error run the same
     * clean-up, so a failed server call still logs the user out locally.
     */
    private void onLogoutSuccess(QueryCode queryCode) throws Exception {
        LogUtils.logDebug("请求退出登录接口成功, code = ：" + queryCode.getCode());
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onComplete();
        }
        clearSkin();
        finishLogout();
    }

    private void onLogoutError(Throwable t) throws Exception {
        LogUtils.logException("请求退出登录接口成功出错: ", t);
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onComplete();
        }
        clearSkin();
        finishLogout();
    }

    /**
     * Both outcomes of the secret-mode report lead to startServices, so setup never waits on that
     * call succeeding.
     */
    private void onExitSecretModeReported(QueryCode queryCode) throws Exception {
        LogUtils.logDebug("退出密友模式上报服务器成功");
        startServices();
    }

    private void onExitSecretModeError(Throwable t) throws Exception {
        LogUtils.logError("退出密友模式上报服务器出错: " + t);
        startServices();
    }

    /**
     * A result that is not isSuccess ends the upload with the toast and onFailure, and the file is
     * never sent.
     */
    private void onPreUploadUrlReceived(File file, String type, ResultCallback callback, QueryResult result) throws Exception {
        if (result.isSuccess()) {
            uploadToPreUrl((PreUploadUrl) result.getData(), file, type, callback);
        } else {
            ToastUtils.showRes(R.string.mine_image_upload_error);
            notifyFailure(callback);
        }
    }

    private void onPreUploadUrlError(ResultCallback callback, Throwable t) throws Exception {
        ToastUtils.showRes(R.string.mine_image_upload_error);
        notifyFailure(callback);
    }

    private void startServices() {
        if (this.started) {
            return;
        }
        this.started = true;
        AvatarImageLoader.clearCache();
        UmengAnalysisHelper.profileSignOff();
        registerStopReceiver();
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onStart();
        }
    }

    private void logout() {
        // The request runs on the io scheduler and results are observed on the main thread, since
        // finishLogout starts login navigation from them.
        this.disposables.add(ApiServices.getBaseApi().logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> onLogoutSuccess(r), t -> onLogoutError(t)));
    }

    /**
     * With no top activity only the account state is cleared and no login screen is opened.
     */
    private void finishLogout() {
        exitAccount();
        if (BaseApplication.getTopActivity() != null) {
            RouterNavigation.exitToLogin(BaseApplication.getTopActivity(), false);
        }
    }

    private void reportExitSecretMode() {
        // The 5-second timeout turns a slow report into the error path, which still calls
        // startServices.
        this.disposables.add(ApiServices.getBaseApi().exitFriendsCrony().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(5L, TimeUnit.SECONDS).subscribe(r -> onExitSecretModeReported(r), t -> onExitSecretModeError(t)));
    }

    public void exitAccount() {
        RequestException.exitAccount();
    }

    public void saveUser(User user) {
        DatabaseManager.getSyncRepository().saveUser(user);
    }

    @SuppressLint("CheckResult")
    public void uploadFile(File file, String type, @Nullable ResultCallback callback) {
        // type is sent to requestProfileUpload and reused later as the JSON key; with a null
        // callback no outcome is reported.
        this.disposables.add(ApiServices.getBaseApi().requestProfileUpload(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> onPreUploadUrlReceived(file, type, callback, r), t -> onPreUploadUrlError(callback, t)));
    }

    public void uploadFilePath(String filePath, String type, @Nullable ResultCallback callback) {
        uploadFile(new File(filePath), type, callback);
    }

    @SuppressLint("CheckResult")
    public void updateUserInfo(String jsonStr, @Nullable ResultCallback callback) {
        // The callback fires only after the background work reports back through WorkDataCallback,
        // not when this method returns.
        AgencyWorkerRouter.enqueueContactWorkWithTags(new WorkDataCallback(callback), "update", "worker_param_update_user", "worker_param_err_toast", "worker_param_update_user_json", jsonStr);
    }

    /**
     * Cuts off the Rx requests held in disposables so their handlers do not run; the Retrofit Call
     * in uploadToPreUrl and the queued worker are not tracked here.
     */
    public void cancelRequests() {
        this.disposables.dispose();
        this.disposables.clear();
    }

    public User getCurrentUser() {
        Account account = DatabaseManager.getAccountManager().getAccount();
        return DatabaseManager.getSyncRepository().findUser(account.getUserId());
    }

    /**
     * Replaces any earlier listener before startServices reads it, and posts the sticky event 40
     * on every call, even when setup already ran.
     */
    public void start(TaskCallback callback) {
        this.lifecycleListener = null;
        this.lifecycleListener = callback;
        startServices();
        EventBusHelper.postSticky(40);
    }

    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onStopServiceBroadcast();
        }
    };

    public void onStopServiceBroadcast() {
        onPushStopped(true);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
     * example on a second call or before start, so the error is caught and the flow goes on. false
     * skips the logout request and onComplete and clears local state at once.
     */
    public void onPushStopped(boolean isFromServer) {
        try {
            BaseApplication.getContext().unregisterReceiver(logoutReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromServer) {
            logout();
        } else {
            clearSkin();
            finishLogout();
        }
    }

    public static void notifyWorkResult(ResultCallback callback, Data data) {
        dispatchWorkResult(callback, data);
    }

}
