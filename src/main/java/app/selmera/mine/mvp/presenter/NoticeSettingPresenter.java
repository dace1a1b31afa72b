/*
 * Reads and writes the current account's font size and notification flags, which are stored as
 * JSON in the account's ext field and parsed into AccountExt. updateNoticeSettings compares the
 * old and new NoticeInfo and sends one request for each of three flag groups that changed. The
 * background enable/detail group goes through a queued worker whose output returns via
 * NoticeWorkListener and dispatchWorkerData; the other two groups go through model calls. Only a
 * successful reply makes saveNoticeSetting write that group into the local account, under the
 * presenter's lock. loadNoticeSettings reads the stored flags on the IO thread and passes them to
 * the view.
 */
package app.selmera.mine.mvp.presenter;

import android.annotation.SuppressLint;

import androidx.work.Data;

import app.selmera.base.bean.QueryResult;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.mine.bean.NoticeInfo;
import app.selmera.mine.bean.SettingVoice;
import app.selmera.mine.mvp.model.UserProfileModel;
import notice.NoticeContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class NoticeSettingPresenter extends MvpContracts.BasePresenter2<UserProfileModel, NoticeContract.NoticeView> {

    public NoticeSettingPresenter(UserProfileModel model, NoticeContract.NoticeView view) {
        super(model, view);
    }

    /**
     * Returns 16 when the ext JSON yields no AccountExt; otherwise returns whatever fontSize
     * holds.
     */
    public int getFontSize() {
        AccountExt accountExt = GsonUtils.fromJson(DatabaseManager.getAccountManager().getAccount().getExt(), AccountExt.class);
        if (accountExt == null) {
            // 默认字号
            return 16;
        }
        return accountExt.fontSize;
    }

    /**
     * Does a read-modify-write of the ext JSON: fields already parsed into AccountExt are written
     * back, and only fontSize is replaced. It shares the presenter's monitor with
     * saveNoticeSetting, so the two updates cannot interleave on the same presenter.
     */
    public synchronized void saveFontSize(int fontSize) {
        Account account = DatabaseManager.getAccountManager().getAccount();
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt == null) {
            accountExt = new AccountExt();
        }
        accountExt.fontSize = fontSize;
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().updateAccount(account);
    }

    private static void onEnableVoiceError(Throwable e) throws Exception {
        LogUtils.logError("更新通知信息(铃声)失败:" + e.getMessage());
    }

    /**
     * Background voice (group 4) is stored only when the result reports success. On failure the
     * local flag keeps its old value.
     */
    private void onVoiceEnabled(NoticeInfo noticeInfo, QueryResult result) throws Exception {
        if (result.isSuccessNoHint()) {
            saveNoticeSetting(noticeInfo, 4);
        }
    }

    private static void onDisableVoiceError(Throwable e) throws Exception {
        LogUtils.logError("更新通知信息(铃声)失败:" + e.getMessage());
    }

    /**
     * Disabling reaches the same group 4 save as enabling, which copies the new isBackVoice value.
     */
    private void onVoiceDisabled(NoticeInfo noticeInfo, QueryResult result) throws Exception {
        if (result.isSuccessNoHint()) {
            saveNoticeSetting(noticeInfo, 4);
        }
    }

    /**
     * Each block runs only when oldNoticeInfo is non-null and one of its flags differs, so a null
     * old value sends nothing and saves nothing. The Disposables returned here are not stored,
     * which is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public void updateNoticeSettings(NoticeInfo oldNoticeInfo, NoticeInfo noticeInfo) {
        // 更新通知设置 - 后台通知是否接收消息和显示消息细节
        if (oldNoticeInfo != null &&
            (oldNoticeInfo.isBackEnable != noticeInfo.isBackEnable
            || oldNoticeInfo.isShowDetail != noticeInfo.isShowDetail)) {
            // The dnd mode is "0" when background notifications are enabled and "1" when they are
            // off. The notify mode is "1" when details are shown. For example, isBackEnable=true
            // and isShowDetail=false send dnd "0" and notify "0". The listener carries this
            // presenter and the new NoticeInfo so that the worker's output can be saved.
            AgencyWorkerRouter.enqueueContactWorkWithTags(
                new NoticeWorkListener(this, noticeInfo),
                "update",
                "worker_param_update_user",
                "worker_param_update_user_dnd_mode", noticeInfo.isBackEnable ? "0" : "1",
                "worker_param_update_user_notify_mode", noticeInfo.isShowDetail ? "1" : "0");
        }

        // 更新通知设置 - 前台声音和振动, 后台振动
        if (oldNoticeInfo != null &&
            (oldNoticeInfo.isFrontVibrator != noticeInfo.isFrontVibrator
            || oldNoticeInfo.isFrontVoice != noticeInfo.isFrontVoice
            || oldNoticeInfo.isBackVibrator != noticeInfo.isBackVibrator)) {
            // The request body is the Gson JSON of SettingVoice. It holds both foreground flags in
            // AppOpen and background vibration in AppClose.
            SettingVoice voice = new SettingVoice();
            voice.setAppOpen(new SettingVoice.AppOpen(
                noticeInfo.isFrontVoice,
                noticeInfo.isFrontVibrator
            ));
            voice.setAppClose(new SettingVoice.AppClose(
                noticeInfo.isBackVibrator
            ));

            model.fetchQrCodeByName(GsonUtils.toJson(voice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onFrontSettingSaved(noticeInfo, result);
                }, throwable -> {
                    onVibrateSaveError(throwable);
                });
        }

        // 更新通知设置 - 后台声音
        if (oldNoticeInfo != null &&
            oldNoticeInfo.isBackVoice != noticeInfo.isBackVoice) {
            // Enabling and disabling use different model calls. On success, both end in the group
            // 4 save.
            if (noticeInfo.isBackVoice) {
                // 启用后台声音
                model.fetchAccountStatus()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onVoiceEnabled(noticeInfo, result);
                    }, throwable -> {
                        onEnableVoiceError(throwable);
                    });
            } else {
                // 关闭后台声音
                model.fetchQrCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onVoiceDisabled(noticeInfo, result);
                    }, throwable -> {
                        onDisableVoiceError(throwable);
                    });
            }
        }
    }

    /**
     * Static entry point that lets NoticeWorkListener reach the private onBackWorkerSaved.
     */
    public static void dispatchWorkerData(NoticeSettingPresenter presenter,
                                          NoticeInfo noticeInfo, Data data) {
        presenter.onBackWorkerSaved(noticeInfo, data);
    }

    private void onBackWorkerSaved(NoticeInfo noticeInfo, Data data) {
        // A missing "worker_out_is_success" key counts as failure, so nothing is saved.
        boolean isSuccess = data.getBoolean("worker_out_is_success", false);
        if (isSuccess) {
            saveNoticeSetting(noticeInfo, 2);
        }
    }

    private void onFrontSettingSaved(NoticeInfo noticeInfo, QueryResult result) throws Exception {
        if (result.isSuccessNoHint()) {
            saveNoticeSetting(noticeInfo, 3);
        }
    }

    private static void onVibrateSaveError(Throwable throwable) throws Exception {
        LogUtils.logError("更新通知信息(前台)和后台振动失败:" + throwable.getMessage());
    }

    // setting: 2 后台通知开关和消息细节, 3 前台声音振动和后台振动, 4 后台声音
    private synchronized void saveNoticeSetting(NoticeInfo noticeInfo, int setting) {
        // Rebuilds AccountExt from getFirstAccount(false), creating it and its Notification when
        // they are absent, then overwrites only the flags of the requested group. For example,
        // setting 3 copies front voice, front vibration and background vibration, and leaves
        // enabled, msgDetail and voice untouched. Any other setting value rewrites the ext JSON
        // with no flag changed.
        Account account = DatabaseManager.getAccountManager().getFirstAccount(false);
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt == null) {
            accountExt = new AccountExt();
        }
        if (accountExt.notification == null) {
            accountExt.notification = new AccountExt.Notification();
        }
        if (setting == 2) {
            accountExt.notification.enabled = noticeInfo.isBackEnable;
            accountExt.notification.msgDetail = noticeInfo.isShowDetail;
        } else if (setting == 3) {
            accountExt.notification.frontVoice = noticeInfo.isFrontVoice;
            accountExt.notification.frontVibrator = noticeInfo.isFrontVibrator;
            accountExt.notification.vibrator = noticeInfo.isBackVibrator;
        } else if (setting == 4) {
            accountExt.notification.voice = noticeInfo.isBackVoice;
        }
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().updateAccount(account);
    }

    public void loadNoticeSettings() {
        // readNoticeInfo runs on the IO thread. Any exception it throws goes to onLoadNoticeError,
        // and the view receives nothing.
        subscription = Observable.<NoticeInfo>create(NoticeSettingPresenter::readNoticeInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyNoticeInfo, NoticeSettingPresenter::onLoadNoticeError);
    }

    private void applyNoticeInfo(NoticeInfo noticeInfo) throws Exception {
        view.showNoticeInfo(noticeInfo);
    }

    private static void onLoadNoticeError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    private static void readNoticeInfo(ObservableEmitter<NoticeInfo> emitter) throws Exception {
        AccountExt accountExt = GsonUtils.fromJson(DatabaseManager.getAccountManager().getFirstAccount(true).getExt(), AccountExt.class);
        // A missing ext makes the load fail with an IOException. A missing notification block is
        // replaced by a fresh Notification instead.
        if (accountExt == null) {
            throw new IOException("当前账号无扩展信息");
        }

        if (accountExt.notification == null) {
            accountExt.notification = new AccountExt.Notification();
        }
        NoticeInfo noticeInfo = new NoticeInfo();
        // The stored names differ from the NoticeInfo names: enabled maps to isBackEnable,
        // vibrator to isBackVibrator, voice to isBackVoice and msgDetail to isShowDetail.
        noticeInfo.isBackEnable = accountExt.notification.enabled;
        noticeInfo.isBackVibrator = accountExt.notification.vibrator;
        noticeInfo.isBackVoice = accountExt.notification.voice;
        noticeInfo.isFrontVibrator = accountExt.notification.frontVibrator;
        noticeInfo.isFrontVoice = accountExt.notification.frontVoice;
        noticeInfo.isShowDetail = accountExt.notification.msgDetail;

        emitter.onNext(noticeInfo);
    }

}
