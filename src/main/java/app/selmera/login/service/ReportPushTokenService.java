/*
 * On each intent, reads the stored FCM and Umeng push tokens and hands each non-empty one to
 * PushHelper for upload, FCM first. reportPushToken is a separate path that posts a PushSetting of
 * service and token as JSON. On a successful reply it records IS_REPORTED_PUSH_TOKEN as true in
 * user preferences. It subscribes on the io scheduler with no observeOn, so its handlers run off
 * the main thread.
 */
package app.selmera.login.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.PushHelper;
import app.selmera.base.util.UserPreferences;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.login.bean.PushSetting;

import io.reactivex.schedulers.Schedulers;

import repository.LoginRepository;

public class ReportPushTokenService extends IntentService {
    private static final String TAG = "ReportPushTokenService";

    public ReportPushTokenService() {
        super("");
    }

    public ReportPushTokenService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // 尝试上报FCM
        String fcmToken = AppPreferences.getInstance().getFcmToken();
        // Each token is checked on its own, so a missing FCM token does not stop the Umeng upload.
        if (!TextUtils.isEmpty(fcmToken)) {
            LogUtils.logDebug("尝试上报FCM消息推送ID ==> " + fcmToken);
            PushHelper.getInstance(
                    BaseApplication.getContext()
            ).uploadGcmId(fcmToken);
        }
        // 尝试上报友盟
        String umengToken = AppPreferences.getInstance().getUmengToken();
        if (!TextUtils.isEmpty(umengToken)) {
            LogUtils.logDebug("尝试上报友盟消息推送ID ==> " + umengToken);
            PushHelper.getInstance(
                    BaseApplication.getContext()
            ).uploadUmengId(umengToken);
        }
    }

    /**
     * CheckResult is suppressed because the returned Disposable is dropped, so the caller cannot
     * cancel the request.
     */
    @SuppressLint("CheckResult")
    public void reportPushToken(String service
            , String token) {

        LoginRepository repository = new LoginRepository();

        repository.fetchQueryString(GsonUtils.toJson(new PushSetting(service, token)))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        queryResult -> {
                            // The code is logged for every reply, and missing data is logged as an
                            // empty string rather than null.
                            LogUtils.logDebug(String.format(
                                    "setPushToken: code = %d, result = %s",
                                    queryResult.getCode(),
                                    (!TextUtils.isEmpty(queryResult.getData())) ?
                                            queryResult.getData() : ""
                            ));
                            // Only sets the flag. A failed reply or an error leaves any earlier
                            // value unchanged.
                            if (queryResult.isSuccess()) {
                                UserPreferences.put(BaseApplication.getContext(),
                                        "IS_REPORTED_PUSH_TOKEN", true);
                                LogUtils.logDebug(String.format("推送渠道%s更新成功", service));
                            }
                        },
                        throwable -> {
                            // Errors are only logged, with no retry.
                            LogUtils.logException("设置设备的消息推送ID接口请求失败: ", throwable);
                        }
                );
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }
}
