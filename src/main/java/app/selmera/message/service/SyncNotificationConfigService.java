/*
 * Uploads the device's notification configuration as JSON and keeps the last JSON the server
 * accepted under "NOTIFICATION_CONFIG" in SpUtils. A caller that sets the TYPE extra to true skips
 * the upload when the current JSON matches that stored copy. Without the extra, or with a null
 * intent, the upload always happens.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.lib.base.util.ClickHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.message.mvp.model.NotificationConfigModel;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 同步通知配置的后台服务
 *
 */
public class SyncNotificationConfigService extends IntentService {

    public SyncNotificationConfigService() {
        super("");
    }

    public SyncNotificationConfigService(String name) {
        super(name);
    }

    private static final String TAG = "SyncNotificationConfigS";

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        String currentConfig = SpUtils.getString(BaseApplication.getContext(), "NOTIFICATION_CONFIG");
        // The local named String holds the current config JSON. It is both the upload body and, on
        // success, the value stored for the next comparison.
        String String = GsonUtils.toJson(ClickHelper.getNotificationConfig(BaseApplication.getContext()));

        boolean flag = false;
        if (intent != null) {
            flag = intent.getBooleanExtra("TYPE", false);
        }
        // The comparison is case-sensitive.
        if (flag && currentConfig.equals(String)) {
            LogUtils.logDebug("通知配置信息对比没变化，返回不处理: ");
            return;
        }

        NotificationConfigModel model = new NotificationConfigModel();
        model.syncNotificationConfig(String)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryResult<String>>() {
                               @Override
                               public void accept(QueryResult<String> stringQueryResult) throws Exception {
                                   // Code 66024 is logged as a failure and leaves the stored copy
                                   // unchanged, so the next TYPE=true call uploads again; only an
                                   // isSuccess reply stores the uploaded JSON.
                                   if (66024 == stringQueryResult.getCode()) {
                                       LogUtils.logError("同步设备通知配置失败:" + stringQueryResult.getCode());
                                   } else if (stringQueryResult.isSuccess()) {
                                       LogUtils.logDebug("同步设备通知配置成功");
                                       SpUtils.put(BaseApplication.getContext(), "NOTIFICATION_CONFIG", String);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network errors are only logged, and the stored copy is not
                                // updated.
                                LogUtils.logException("同步设备通知配置失败", throwable);
                            }
                        });
    }
}
