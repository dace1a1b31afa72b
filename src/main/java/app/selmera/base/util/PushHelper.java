/*
 * Sends push-registration ids to the backend and wires the app to a push component's shared
 * helper. getInstance lazily creates one instance and keeps the Context from the first call.
 * queryCode, uploadGcmId and uploadUmengId each run an Rx request on the io scheduler and deliver
 * to the main thread, where success handlers do nothing and errors are logged. setupListener
 * registers a callback with the push component; on an FCM registration for a logged-in account it
 * saves the token and uploads it through uploadGcmId. bindActivity, stopPush and setupListener all
 * reach the component using the saved context.
 */
package app.selmera.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.ApiServices;
import app.selmera.base.network.RequestBodies;
import app.selmera.database.AccountManager;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.lib.base.util.LogUtils;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import callback.OperationCallback;

public class PushHelper {

    private final static String TAG = "PushHelper";
    private static PushHelper instance;
    private static Context context;

    /**
     * Only the first call stores its ctx; later calls get the same instance and their argument is
     * ignored.
     */
    public static PushHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new PushHelper();
            context = ctx;
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void queryCode(final int type) {
        // The Disposable from subscribe is dropped, hence the CheckResult suppression, so the
        // request cannot be cancelled from here.
        ApiServices.getBaseApi()
                .confirmDeviceSlice(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushHelper::onCodeQueried, PushHelper::onQueryError);
    }


    @SuppressLint("CheckResult")
    public void uploadGcmId(final String gcmId) {
        JsonObject object = new JsonObject();
        // The request body is JSON of the form {"gcm_id": id}.
        object.addProperty("gcm_id", gcmId);

        ApiServices.getBaseApi()
                .registerGcm(RequestBodies.jsonBody(object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushHelper::onGcmRegistered, PushHelper::onRegisterError);
    }

    @SuppressLint("CheckResult")
    public void uploadUmengId(final String umengId) {
        JsonObject object = new JsonObject();
        // This endpoint expects the key "umen_id".
        object.addProperty("umen_id", umengId);

        ApiServices.getBaseApi()
                .registerUmengDevice(RequestBodies.jsonBody(object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushHelper::onUmengRegistered, PushHelper::onUmengError);
    }

    private static void onCodeQueried(QueryCode qc) throws Exception {
    }

    /**
     * Errors are only logged; no retry is made.
     */
    private static void onRegisterError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    private static void onGcmRegistered(QueryCode qc) throws Exception {

    }

    private static void onUmengError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    private static void onUmengRegistered(QueryCode qc) throws Exception {
    }

    private static void onQueryError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }


    public void bindActivity(Activity activity) {
        // Delegates to the push component's helper of the same simple name, created on demand with
        // the context saved in getInstance.
        app.selmera.comp.push.helper.PushHelper.Companion.getOrCreate(context).attach(activity);
    }

    public void stopPush() {
        // Removes the callback installed by setupListener, so later registrations are no longer
        // saved or uploaded.
        app.selmera.comp.push.helper.PushHelper.Companion.getOrCreate(context).clearCallback();
    }

    /**
     * 设置注册结果来源监听
     */
    public void setupListener() {
        app.selmera.comp.push.helper.PushHelper.Companion.getOrCreate(context).setCallback(new OperationCallback() {

            /**
             * @param channel  - 渠道
             * @param imToken - 注册的token
             */
            @Override
            public void onRegistered(String channel, String imToken) {
                // Only CHANNEL_FCM is acted on; any other channel leaves the switch with no
                // effect, and a null channel throws, as a string switch does on null.
                switch (channel) {
                    case "CHANNEL_FCM":
                        AccountManager accountManager = DatabaseManager.getAccountManager();
                        if (accountManager == null) return;
                        Account account = accountManager.getAccount();
                        // A stored account with a non-empty token is required; without one the FCM
                        // token is neither saved nor uploaded.
                        if (account == null || TextUtils.isEmpty(account.getToken())) return;
                        // Saved before the upload, so the token stays stored even if the upload
                        // then fails.
                        AppPreferences.getInstance().setFcmToken(imToken);
                        uploadGcmId(imToken);
                        break;
                }
            }
        });
    }
}
