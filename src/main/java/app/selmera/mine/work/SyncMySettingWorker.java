/*
 * Background job that pulls personalized settings from the server and applies their voice part
 * locally. startWork sends the stored settings version to syncSettings and returns a future that
 * one of the two handlers completes. On success it saves the new version. Each entry then sets the
 * SMS and call ringtones for the current user and writes foreground and background sound and
 * vibration flags into the first account's ext JSON. Stopping the work disposes the request.
 */
package app.selmera.mine.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.work.SettableFuture;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.ringtone.manager.RingtoneManager;
import app.selmera.mine.bean.ResponseSettings;
import app.selmera.mine.network.MineApis;
import app.selmera.base.util.UserPreferences;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SyncMySettingWorker extends ListenableWorker {

    public static final String TAG = "SyncMySettingWorker";
    /**
     * Created once per worker and returned by startWork. It completes with success even when the
     * response carries no data, and with failure only through handleSettingsError.
     */
    private SettableFuture<Result> resultFuture = SettableFuture.create();
    private Disposable syncSubscription;

    public SyncMySettingWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    private void applyVoiceSettings(ResponseSettings.DataVoice dataVoice) {
        // Entries without voice data leave the ringtones and notification flags unchanged.
        if (dataVoice == null) {
            return;
        }

        RingtoneManager.getInstance().setSmsRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId(), dataVoice.sms);

        RingtoneManager.getInstance().setCallRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId(), dataVoice.calling);

        //应用前台
        if (dataVoice.appOpen != null) {
            saveNotificationSettings(false, dataVoice.appOpen.audio, dataVoice.appOpen.vibrate);
        }

        //应用后台
        if (dataVoice.appClose != null) {
            // The background sound flag comes from dataVoice.enabled, while vibration comes from
            // appClose.
            saveNotificationSettings(true, dataVoice.enabled, dataVoice.appClose.vibrate);
        }

    }

    private void saveNotificationSettings(boolean isAppClose, Boolean audioOpen, Boolean vibrate) {
        // Each call reads the first account and saves it back, so the two calls from
        // applyVoiceSettings are separate read-modify-write cycles.
        Account account = DatabaseManager.getAccountManager().getFirstAccount(false);
        AccountExt ext = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        // When GsonUtils yields null, a fresh AccountExt is used so the flags can still be
        // written.
        if (ext == null) {
            ext = new AccountExt();
        }
        if (isAppClose) {
            ext.notification.voice = audioOpen;
            ext.notification.vibrator = vibrate;
        } else {
            ext.notification.frontVoice = audioOpen;
            ext.notification.frontVibrator = vibrate;
        }
        account.setExt(GsonUtils.toJson(ext));
        DatabaseManager.getAccountManager().saveAccount(account);
    }

    @SuppressLint("RestrictedApi")
    private void startSettingsSync(Long version) {
        // Runs on WorkManager's background executor, and the two method references complete
        // resultFuture.
        syncSubscription = MineApis.getMineApi().syncSettings(version)
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(this::handleSettingsResult, this::handleSettingsError);
    }

    private void handleSettingsResult(QueryResult<ResponseSettings> result) throws Exception {
        if (result.isSuccessNoHint() && result.getData() != null) {
            // The version is saved before any entry is applied. An exception while applying is
            // routed by RxJava to handleSettingsError, so the work fails but keeps the new
            // version.
            UserPreferences.put(BaseApplication.getContext(), "PERSONALIZED_SETTING_VERSION", result.getData().version);
            if (result.getData() != null && result.getData().settings != null && !result.getData().settings.isEmpty()) {
                for (ResponseSettings.Settings one : result.getData().settings) {
                    // Entries are applied in list order, so a later entry's voice settings
                    // overwrite an earlier one's.
                    applyVoiceSettings(one.settings.voice);
                }
            }
        }
        resultFuture.set(Result.success());
    }

    private void handleSettingsError(Throwable throwable) throws Exception {
        LogUtils.logException("同步个人铃声设置失败：", throwable);
        resultFuture.set(Result.failure());
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Disposing stops the pending request, so neither handler runs after the worker is
        // stopped.
        if (syncSubscription != null && !syncSubscription.isDisposed()) {
            syncSubscription.dispose();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        LogUtils.logDebug("开启任务");
        // Sends the version that the last successful handleSettingsResult stored.
        startSettingsSync(UserPreferences.getLong(BaseApplication.getContext(), "PERSONALIZED_SETTING_VERSION"));
        return resultFuture;
    }
}
