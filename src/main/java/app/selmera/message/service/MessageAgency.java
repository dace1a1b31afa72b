/*
 * Implements the message module's AgencyMethod entry points under an ARouter path, mostly by
 * forwarding to MessageHelper, the database repositories, dialogs and static AgencyMethods
 * helpers. Its one stateful flow is call-status reporting: openLiveRoom sets the retry and upload
 * fields, reportCallStatus sends the request on an IO thread, and the main-thread handlers post
 * EventBus events, store the upload attachment and retry. A status-22 report for call type 2
 * depends on an attachment stored by an earlier successful report. For a gift preview,
 * showUserCard submits download work, and that work's GiftDownloadCallback output reaches
 * previewGiftFile.
 */
package app.selmera.message.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;

import agency.AgencyMethods;
import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AudioRecorder;
import app.selmera.base.manager.LanguageDetector;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.util.PushHelper;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.gift.ui.fragment.GiftDialogFragment;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib_agency.method.AgencyMethod;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.R;
import app.selmera.message.bean.request.RequestReportCallStatus;
import app.selmera.message.bean.response.CallReportAttachment;
import app.selmera.message.bean.response.ResponseReportCallStatus;
import app.selmera.message.mvp.ui.dialog.GiftPreviewDialog;
import app.selmera.message.network.MessageServices;
import app.selmera.message.utils.CallerHelper;
import app.selmera.message.utils.MessageHelper;
import app.selmera.network.bean.Optional;
import callback.GiftPurchaseListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/Message/agency_message")
public class MessageAgency implements AgencyMethod {
    /**
     * Re-sends left after a failed report. openLiveRoom sets it to 3 for call type 3 and to 0
     * otherwise, and each retry decrements it.
     */
    private int retryCount = 0;
    /**
     * True only when the last non-upload openLiveRoom call had call type 1. While it is set, every
     * failed report is re-sent whatever retryCount holds.
     */
    private boolean retryEnabled = false;
    /**
     * Set when a call-type-2, status-22 report begins and cleared by any other openLiveRoom call,
     * so an upload callback that finishes after a newer report does not send its older request.
     */
    private boolean uploadingImage = false;
    /**
     * Upload target from the latest non-empty report response. A status-22 upload needs it, and
     * openLiveRoom clears it on any other report.
     */
    private CallReportAttachment attachment;

    @Override
    public void init(Context context) {
        AgencyMethods.setup(this, context);
    }

    /**
     * Runs on the main thread. A failed status-1 report is never retried: it shows an error and
     * posts event 106 with false. Other statuses are re-sent at once with no delay. With call type
     * 3, failures take retryCount from 3 to 2, 1 and 0, and the fourth failure stops. While
     * retryEnabled is set, every failure is re-sent.
     */
    private void onReportCallStatusFailure(RequestReportCallStatus request, Throwable throwable) throws Exception {
        LogUtils.logJson("----------------->reportCallStatusFailure");
        if (request.getStatus() == 1) {
            ToastUtils.showRes(R.string.report_call_error);
            EventBusHelper.postEvent(106, new Pair<>(request.getToken(), Boolean.FALSE));
        } else if (this.retryEnabled || this.retryCount > 0) {
            this.retryCount--;
            reportCallStatus(request);
        }
    }

    /**
     * Dismisses the loading dialog that showUserCard opened before checking the result. A
     * directory result shows its first listed entry, so the directory must hold at least one file,
     * and the platform does not guarantee listFiles order.
     */
    private static void previewGiftFile(Activity activity, View view, Data data) {
        LoadingDialog.dismiss();
        if (!data.getBoolean("worker_out_is_success", false)) {
            ToastUtils.showRes(R.string.call_show_load_failed);
            return;
        }
        File file = new File(data.getString("worker_out_data"));
        if (file.isDirectory()) {
            file = file.listFiles()[0];
        }
        GiftPreviewDialog.getInstance(activity).enqueue(file.getAbsolutePath(), view);
    }

    /**
     * Sends the request on an IO thread and delivers both outcomes on the main thread. The
     * subscription is not kept, so it cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    private void reportCallStatus(RequestReportCallStatus request) {
        MessageServices.getCommonApi().reportCallStatus(request).compose(ResultTransformers.transformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(optional -> onReportCallStatusSuccess(request, optional), throwable -> onReportCallStatusFailure(request, throwable));
    }

    /**
     * Tells observers of the profile repository that its data changed; the emitter is not used.
     */
    private static void refreshMessageStore(ObservableEmitter e) throws Exception {
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * An empty result changes nothing, not even the stored attachment. Otherwise the attachment is
     * replaced, possibly by null. Event 106 or 223 is posted only for status 1, while events 231,
     * 240 and 101 are posted for every status; 101 carries price, ratio and nextReportTime in that
     * order.
     */
    private void onReportCallStatusSuccess(RequestReportCallStatus request, Optional<ResponseReportCallStatus> optional) throws Exception {
        LogUtils.logJson("----------------->reportCallStatusSuccess");
        if (optional.isEmpty()) {
            return;
        }
        this.attachment = optional.get().getAttachment();
        if (request.getStatus() == 1) {
            if (!optional.get().getRealReporter()) {
                EventBusHelper.postEvent(106, new Pair<>(request.getToken(), Boolean.TRUE));
            } else {
                EventBusHelper.postEvent(223, new Pair<>(request.getToken(), this.attachment != null));
            }
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("token", request.getToken());
        eventMap.put("countdown", optional.get().getCountdown());
        eventMap.put("maxCallDuration", optional.get().getMaxCallDuration());
        EventBusHelper.postEvent(231, eventMap);
        EventBusHelper.postEvent(240, new Pair<>(request.getToken(), optional.get().getReserveCall()));
        EventBusHelper.postEvent(101, new int[]{optional.get().getPrice(), optional.get().getRatio(), optional.get().getNextReportTime()});
    }

    @Override
    @SuppressLint("CheckResult")
    public void openLiveRoom(String token, int call_type, int status_code, String file_path, String tips) {
        RequestReportCallStatus request = new RequestReportCallStatus(token, status_code, call_type, null, tips);
        boolean z = false;
        // Call type 2 with status 22 uploads a JPEG to the stored attachment URL before reporting,
        // and leaves the retry fields as the previous call set them.
        if (call_type == 2 && status_code == 22) {
            this.uploadingImage = true;
            // Without the file or a stored attachment, the report goes out at once and setGetUrl
            // is never called.
            if (!MessageHelper.pathExists(file_path) || this.attachment == null) {
                reportCallStatus(request);
                return;
            }
            File file = new File(file_path);
            MessageServices.getCommonApi().postToUrl(this.attachment.getPutUrl(), RequestBodies.jpegBody(file)).enqueue(new Callback<ResponseBody>() {

                @Override // retrofit2.Callback
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    LogUtils.logError("上传视频截图失败：" + t.getMessage());
                    // On failure the local file is deleted and the report still goes out without a
                    // get URL, unless a newer openLiveRoom call has cleared uploadingImage.
                    file.delete();
                    if (MessageAgency.this.uploadingImage) {
                        MessageAgency.this.reportCallStatus(request);
                    }
                }

                @Override // retrofit2.Callback
                public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                    LogUtils.logJson("----------------->reportCallStatusImageSuccess:" + response.code());
                    // Only a 200 with an attachment still present deletes the file and attaches
                    // the get URL. Any other code keeps the file and reports without it.
                    if (response.code() == 200 && MessageAgency.this.attachment != null) {
                        file.delete();
                        request.setGetUrl(MessageAgency.this.attachment.getGetUrl());
                    }
                    if (MessageAgency.this.uploadingImage) {
                        MessageAgency.this.reportCallStatus(request);
                    }
                }
            });
            return;
        }
        // Any other report drops the upload state, so pending upload callbacks stay silent, and
        // drops the attachment, so the next status-22 report needs a fresh response.
        this.uploadingImage = false;
        this.attachment = null;
        if (call_type == 1) {
            z = true;
        }
        this.retryEnabled = z;
        // Example: call_type 3 gives retryEnabled false and retryCount 3. call_type 1 gives true
        // and 0, so retries rest on the flag alone.
        this.retryCount = call_type == 3 ? 3 : 0;
        reportCallStatus(request);
    }

    @Override
    public void showUserCard(Activity activity, long messageId, View anchorView) {
        MessageHelper.updateMessageStatus(false, messageId, 5);
        MessageHelper.setMessageExtra(false, messageId, null);
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        if (message != null && message.getType() == 13) {
            GiftMessage userMessage = GsonUtils.fromJson(message.getContent(), GiftMessage.class);
            LoadingDialog.show(activity);
            AgencyWorkerRouter.submitPayWork(Long.parseLong(userMessage.getId()), userMessage.getUrl(), userMessage.getMd5(), 3, new GiftDownloadCallback(activity, anchorView));
        }
    }

    @Override
    public boolean isLoggedIn() {
        return AudioRecorder.getInstance().isRecording();
    }

    @Override
    public void setTabIndex(int index) {
        PushHelper.getInstance(BaseApplication.getContext()).queryCode(index);
    }

    @Override
    public void openPage(String userId, int type, String content) {
        // Packs the single recipient into a one-element toUserIds list so it goes through the same
        // send queue as handleArguments.
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("toUserIds", new ArrayList<>(Collections.singletonList(userId)));
        arguments.putInt("type", type);
        arguments.putString("content", content);
        MessageHelper.enqueueSendMessage(arguments);
    }

    @Override
    public void handleArguments(Bundle arguments) {
        MessageHelper.enqueueSendMessage(arguments);
    }

    @Override
    public void restoreState(Bundle arguments) {
        // Sets canTranslate in the message's extra, keeping its other fields: 1 for foreign text,
        // else 2.
        long messageId = arguments.getLong("ID");
        arguments.getBoolean("isRoom");
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        if (message != null) {
            boolean foreignText = LanguageDetector.isForeignText(message.getContent());
            // When fromJson returns null a fresh MessageExt is used, so the saved extra then holds
            // default values besides canTranslate.
            MessageExt messageExt = GsonUtils.fromJson(message.getExtra(), MessageExt.class);
            if (messageExt == null) {
                messageExt = new MessageExt();
            }
            messageExt.setCanTranslate(foreignText ? 1 : 2);
            message.setExtra(GsonUtils.toJson(messageExt));
            DatabaseManager.getProfileRepository().updateMessage(message);
            // Triggers refreshMessageStore after the update is saved so observers of the profile
            // repository reload.
            Observable.create(emitter -> refreshMessageStore(emitter)).delay(40, TimeUnit.MILLISECONDS).subscribe();
        }
    }

    @Override
    public void showTipDialog(FragmentActivity activity, String userId, int userType, @Nullable String content) {
        CallerHelper.INSTANCE.placeCall(activity, userId, userType, null, content);
    }

    @Override
    public long parseRequestId(Bundle arguments) {
        String roomId = arguments.getString("roomId");
        String userId = arguments.getString("userId");
        String contents = arguments.getString("CONTENT");
        int state = arguments.getInt("STATE", -1);
        boolean persist = arguments.getBoolean("withNotify", true);
        boolean store = arguments.getBoolean("withConversation", true);
        if (contents == null) {
            contents = "";
        }
        int type = arguments.getInt("TYPE");
        long timestamp = arguments.getLong("timestamp");
        boolean isTarget = arguments.getBoolean("toMe");
        long id = -1;
        if (!TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            return -1;
        }
        UserMessage message = app.selmera.remote.util.MessageHelper.createTypedMessageWithSearch(type, userId, contents, isTarget);
        if (state == -1) {
            message.setStatus(isTarget ? 5 : 3);
        } else {
            message.setStatus(state);
        }
        if (timestamp > 0) {
            message.setTimestamp(timestamp);
        }
        // withConversation also stores the message in the group repository; the profile save below
        // happens in every case.
        if (store) {
            DatabaseManager.getGroupRepository().saveMessageOnly(message);
        }
        id = DatabaseManager.getProfileRepository().saveMessage(message);
        // withNotify controls notification, and the group repository is notified only when it also
        // received the message.
        if (persist) {
            if (store) {
                DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            }
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
        return id;
    }

    @Override
    public void showFragmentWithCallback(FragmentManager manager, String uid, GiftPurchaseListener listener) {
        // uid must be a numeric string, as Long.parseLong throws otherwise.
        GiftDialogFragment.showWithListener(manager, Long.parseLong(uid), false, 1, listener);
    }

    /**
     * Public entry for GiftDownloadCallback into the private preview step.
     */
    public static void onGiftFileDownloaded(Activity activity, View anchor, Data data) {
        previewGiftFile(activity, anchor, data);
    }

    /**
     * This and each override below forward to a static AgencyMethods helper with this instance
     * first. The helper names do not match the override names, so follow the helper that is
     * actually called.
     */
    @Override
    public void openUrlWithTitle(String url, String title) {
        AgencyMethods.openMediaEditor(this, url, title);
    }

    @Override
    public void showConfirmDialog(FragmentManager fm, boolean cancel, String tag, String title, Function0 callback) {
        AgencyMethods.openMall(this, fm, cancel, tag, title, callback);
    }

    @Override
    public void clearCache() {
        AgencyMethods.reset(this);
    }

    @Override
    public List getMissingPermissions(boolean remove, String... perms) {
        return AgencyMethods.fetchContacts(this, remove, perms);
    }

    @Override
    public Disposable subscribeToTopic(String topic, GiftPurchaseListener callback) {
        // Returns the helper's Disposable as-is.
        return AgencyMethods.subscribeTo(this, topic, callback);
    }

    @Override
    public void bindDisposable(LifecycleOwner owner, Disposable disposable) {
        AgencyMethods.bindDisposable(this, owner, disposable);
    }

    @Override
    public void navigateTo(String userId) {
        AgencyMethods.navigateTo(this, userId);
    }

    @Override // app.selmera.lib_agency.method.AgencyMethod
    public void refreshData() {
        AgencyMethods.clearCache(this);
    }

    @Override // app.selmera.lib_agency.method.AgencyMethod
    public void dismissDialogs(FragmentManager fragmentManager) {
        AgencyMethods.showAgencyDialog(this, fragmentManager);
    }
}
