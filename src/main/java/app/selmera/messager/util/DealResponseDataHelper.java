/*
 * Routes each incoming server envelope to a handler that updates local storage, preferences and UI
 * state. dispatchEnvelope is the entry point: envelopes that carry a message go to the call-signal
 * path, and envelopes that carry a notice are switched on their integer type, with some notice
 * kinds switched again on an inner type. Handlers mostly work the same way: they read or rewrite
 * records through DatabaseManager repositories, call notifyChanged so observers refresh, and post
 * numbered EventBusHelper events for screens to react to. Call signals also start
 * WebRtcCallService with action intents, or hand offers to OfflineCallManager. The class holds no
 * state of its own beyond a log tag; everything shared lives in the singletons it calls.
 * handleAppVersion and handleUserOffline are also public and can be called directly.
 */
package app.selmera.messager.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.selmera.base.BaseApplication;
import app.selmera.base.listener.CallStateListener;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LanguageDetector;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.NotificationHelper;
import app.selmera.base.manager.OfflineCallManager;
import app.selmera.base.manager.RunMode;
import app.selmera.base.network.RequestException;
import app.selmera.base.service.TranslateService;
import app.selmera.base.util.CoinToast;
import app.selmera.base.util.NotificationSettings;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.util.TokenCache;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import com.syralia.ffmpeg.util.FileUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.pay.bean.GameMenu;
import app.selmera.comp.pay.utils.PayUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.beanextra.TranslateExt;
import app.selmera.gift.ui.manager.GameManager;
import app.selmera.gift.ui.manager.GiftManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.AppInfoUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.AvatarOrBubbleData;
import app.selmera.lib.message.bean.ConversationChangedData;
import app.selmera.lib.message.bean.IceUpdate;
import app.selmera.lib.message.bean.NewContactData;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.message.bean.OfferExtra;
import app.selmera.lib.message.bean.OfficialEventNotice;
import app.selmera.lib.message.bean.TaskCompletedData;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CallMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.GameMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.lib.message.bean.notice.AppVersionNotice;
import app.selmera.lib.message.bean.notice.CallStartNotice;
import app.selmera.lib.message.bean.notice.CustomNotice;
import app.selmera.lib.message.bean.notice.FirstChargeConfigItem;
import app.selmera.lib.message.bean.notice.FirstChargeItem;
import app.selmera.lib.message.bean.notice.FreeDatingNotice;
import app.selmera.lib.message.bean.notice.GameConfig;
import app.selmera.lib.message.bean.notice.GlobalCustomNotice;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.lib.message.bean.notice.OnlineDeviceNotice;
import app.selmera.lib.message.bean.notice.OnlineUserNotice;
import app.selmera.lib.message.bean.notice.OperateResultNotice;
import app.selmera.lib.message.bean.notice.PaymentSuccessedNotice;
import app.selmera.lib.message.bean.notice.RechargeLevelChangeNotice;
import app.selmera.lib.message.bean.notice.RequestGiftNotice;
import app.selmera.lib.message.bean.notice.RewardsNotice;
import app.selmera.lib.message.bean.notice.ServerTimeUpdateNotice;
import app.selmera.lib.message.bean.notice.SubsNoticePrice;
import app.selmera.lib.message.bean.notice.SubsNoticeState;
import app.selmera.lib.message.bean.notice.SyncDataNotice;
import app.selmera.lib.message.bean.notice.SystemMessageNotice;
import app.selmera.lib.message.bean.notice.SystemNotice;
import app.selmera.lib.message.bean.notice.TranslationResultNotice;
import app.selmera.lib.message.bean.notice.TrumpetNotice;
import app.selmera.lib.message.bean.notice.UserNotice;
import app.selmera.lib.message.bean.notice.UserOfflineNotice;
import app.selmera.lib.message.bean.notice.WarnNotice;
import app.selmera.lib.message.bean.notice.WebSocketAvailabilityNotice;
import app.selmera.lib_agency.AgencyProvider;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.manager.AudioPlayManager;
import app.selmera.message.manager.AudioRecognitionManager;
import app.selmera.messager.R;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.observer.MessageObserverManager;
import app.selmera.remote.util.MessageHandler;
import app.selmera.remote.util.MessageHelper;
import app.selmera.webrtc.bean.Caller;
import app.selmera.webrtc.service.WebRtcCallService;
import app.selmera.webrtc.util.CallUtils;
import h.UserFilterKt;
import app.selmera.router.RouterNavigation;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import agency.AgencyRouter;

public class DealResponseDataHelper {

    /**
     * Tag for the android.util.Log calls; the LogUtils calls in this class pass no tag.
     */
    private static final String TAG = "DealResponseDataHelper";

    /**
     * Public entry for version notices: logs the notice as JSON, then runs the update decision
     * chain.
     */
    public static void handleAppVersion(AppVersionNotice data) {
        LogUtils.logDebug("handleAppVersionNotice: " + GsonUtils.toJson(data));
        handleAppUpdateNotice(data);
    }

    /**
     * Decides whether to open the upgrade screen. Any of four gates stops it: no foreground
     * activity, no version string, a version not newer than the installed one, or a re-sent
     * version the user already ignored.
     */
    private static void handleAppUpdateNotice(AppVersionNotice data) {
        LogUtils.logWarning("【版本更-新流程】收到APP更-新通知: " + data.toString());
        // With no top activity the notice is dropped entirely and nothing is saved, so the upgrade
        // only appears if the server sends the notice again later.
        if (BaseApplication.getTopActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getVersion())) {
            LogUtils.logWarning("【版本更-新流程】新版本号为空，不做处理");
            return;
        }
        // compareVersion returning zero or less means the pushed version is not newer than the
        // installed version name, so nothing is shown.
        if (AppInfoUtils.compareVersion(data.getVersion(),
                AppInfoUtils.getVersionName(BaseApplication.getContext())) <= 0) {
            LogUtils.logWarning("【版本更-新流程】当前已是最新版本");
            return;
        }
        // A previously saved notice lets a repeated push respect the user's earlier choice to
        // ignore it.
        AppVersionNotice savedNotice = AppPreferences.getInstance().getVersionNotice();
        if (savedNotice != null) {
            // Same or lower version than the saved one: the saved record is kept unchanged and,
            // unless it is flagged as ignored, execution falls through and the upgrade screen
            // opens again.
            if (AppInfoUtils.compareVersion(data.getVersion(), savedNotice.getVersion()) <= 0) {
                LogUtils.logWarning("【版本更-新流程】收到了相同版本或低版本的通知");
                if (savedNotice.isIgnored()) {
                    LogUtils.logWarning("【版本更-新流程】用户已忽略过更-新，不处理");
                    return;
                }
            } else {
                // A newer version replaces the saved notice, which drops any earlier ignored flag.
                // When nothing was saved before, this method stores nothing and only opens the
                // screen.
                LogUtils.logWarning("【版本更-新流程】收到了最新版本的通知，更新原先保存的配置");
                AppPreferences.getInstance().setVersionNotice(data);
            }
        }
        RouterNavigation.openUpgrade(data);
    }

    @SuppressLint("CheckResult")
    public static void handleUserOffline(UserOfflineNotice data) {
        LogUtils.logDebug("handleUserOfflineNotice: ");
        // The account check runs on a new thread. onNext fires only when a current account with a
        // non-empty token exists, otherwise onError. exitAccount is called after either branch, so
        // the account is cleared in both cases, but the check happens first, so a dialog is only
        // scheduled when someone was actually logged in.
        Observable.create(observableEmitter -> {
            Account account = DatabaseManager.getAccountManager().getCurrentAccount();
            if (account != null && !TextUtils.isEmpty(account.getToken())) {
                observableEmitter.onNext(new Object());
            } else {
                observableEmitter.onError(new IOException("账号已退出"));
            }
            RequestException.exitAccount();
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(res -> {
                    // The dialog is built on the main thread. Login elsewhere always shows the
                    // device-name dialog with type 2.
                    if (data.isLoginInOtherDevice()) {
                        RouterNavigation
                                .openTokenInvalidDialogWithName(2,
                                        data.getDeviceName(), "w",
                                        data.getReason(), 0L);
                    } else if (data.isMultiConnection()) {
                        Account nowAccount = DatabaseManager.getAccountManager().getCurrentAccount();
                        // For a multi-connection notice the same dialog appears only when the
                        // notice's device id differs from this device's stored id; a notice about
                        // this very device shows nothing.
                        if (nowAccount != null && !data.isTheSameAsLocalDeviceId(nowAccount.getDeviceId())) {
                            RouterNavigation
                                    .openTokenInvalidDialogWithName(2,
                                            data.getDeviceName(), "w",
                                            data.getReason(), 0L);
                        }
                    } else {
                        // Fallback dialog: type 1 when the account is locked, else 0. An error
                        // code is shown in preference to the reason text, together with the lock
                        // expiry time.
                        RouterNavigation.openTokenInvalidDialog(
                                data.isLocked() ? 1 : 0,
                                "w",
                                data.hasErrorCode() ? data.getErrorCode() : data.getReason(),
                                data.getLockedExpirationTime());
                    }
                }, t -> {

                });

    }

    /**
     * Stores the socket availability type in RunMode.mode before posting event 50, so subscribers
     * that read RunMode already see the new value.
     */
    private static void handleWebSocketAvailability(WebSocketAvailabilityNotice data) {
        LogUtils.logDebug("handleWebSocketAvailabilityNotice: " + data.getType());
        RunMode.mode = data.getType();
        EventBusHelper.postEvent(50, data);
    }

    /**
     * Handles delivery-state notices for sent messages. The notice's outer type picks the branch,
     * and reason codes pick which local hint is inserted for the user. Afterwards the notice
     * status is written to the matching one-to-one message record.
     */
    private static void handleMessageNotice(MessageNotice data) {

        // Registered observers receive every notice first, before any local handling.
        MessageObserverManager.getInstance().dispatchNotice(data);
        // Starts as the client-side seq. Type 3 may replace it with the server seq, and type 7
        // with the purchase record's seq or -1, which decides which record the status update at
        // the end targets.
        long seq = data.getSeq();
        switch (data.getType()) {
            case 1: {
                LogUtils.logDebug("消息未到达");
                // Undelivered notices map reasons to hints: 4 and 7 give chat-reject hints, 3 the
                // block verify hint, 1 and 2 the plain verify hint, 5 the no-account hint, 8 and 9
                // the media-disabled hints. Every branch except reason 6 requires isUserNotice.
                if (data.getReason() == 4) {
                    if (data.isUserNotice()) {
                        sendChatRejectNotice(data.getToUserId(), false);
                    }
                } else if (data.getReason() == 3) {
                    if (data.isUserNotice()) {
                        sendVerifyNotice(data.getToUserId(), true);
                    }
                } else if (data.getReason() == 2
                        || data.getReason() == 1) {
                    if (data.isUserNotice()) {
                        sendVerifyNotice(data.getToUserId(), false);
                    }
                } else if (data.getReason() == 5) {
                    if (data.isUserNotice()) {
                        sendNoAccountNotice(data.getToUserId());
                    }
                } else if (data.getReason() == 6) {
                    // Reason 6 is not gated by isUserNotice; it inserts a status hint derived from
                    // the local record with this seq.
                    sendMessageStatusNotice(data.getToUserId(), data.getSeq());
                } else if (data.getReason() == 7) {
                    if (data.isUserNotice()) {
                        sendChatRejectNotice(data.getToUserId(), true);
                    }
                } else if (data.getReason() == 8) {
                    if (data.isUserNotice()) {
                        sendMediaDisabledMessage(data.getToUserId(), true);
                    }
                } else if (data.getReason() == 9){
                    if (data.isUserNotice()) {
                        sendMediaDisabledMessage(data.getToUserId(), false);
                    }
                }
                // Call-type notices also post event 10, after any reason hint has been inserted.
                if (data.isCallType()) {
                    EventBusHelper.postEvent(10, data);
                }
                break;
            }
            case 2: {
                LogUtils.logDebug("消息被拒收");
                Log.d(TAG, "handleMessageNotice: 消息类型==》"+ data.getMsgType());
                // For rejected notices the call type takes priority: a call rejection posts event
                // 11 and no reason hint is inserted.
                if (data.isCallType()) {
                    EventBusHelper.postEvent(11, data);
                } else if (data.getReason() == 1) {
                    // Reason 1 yields the blocked variant for one-to-one messages and a
                    // room-locked hint for group messages; reasons 2 and 3 yield the plain reject
                    // hint for one-to-one messages only.
                    if (data.isUserNotice()) {
                        sendMessageRejectNotice(data.getToUserId(), true);
                    } else if (data.isGroupNotice()) {
                        sendRoomLockedNotice(data);
                    }
                } else if ((data.getReason() == 2 || data.getReason() == 3) && data.isUserNotice()) {
                    sendMessageRejectNotice(data.getToUserId(), false);
                }
                break;
            }
            case 3: {
                LogUtils.logDebug("消息已转发");
                // Delivered: the returned value becomes the seq used for the status update below.
                seq = handleMessageDelivered(data);
                break;
            }
            case 4: {
                LogUtils.logDebug("消息未转发");
                break;
            }
            case 5: {
                LogUtils.logDebug("消息已读");
                break;
            }
            case 6: {
                LogUtils.logDebug("消息撤回");
                // Recall by the peer: the local record is rewritten only for one-to-one messages,
                // but the system notification is cancelled in every case.
                if (!data.isGroupNotice()) {
                    handleTakeBack(data);
                }
                // The seq is narrowed to int to serve as the notification id.
                NotificationHelper.cancel(BaseApplication.getContext(), (int) seq);
                break;
            }
            case 7: {
                LogUtils.logDebug("消息交易成功");
                // -1 is returned when no message has this uuid, which skips the status update
                // below.
                seq = handlePurchaseMessage(data.getUuid());
                break;
            }
            default:
                break;
        }

        // Status is recorded only for one-to-one notices (both room ids empty) with a seq above
        // -1. Example: a delivered notice with seq 42 and server seq 1001 updates the record now
        // numbered 1001 with status 3.
        if (TextUtils.isEmpty(data.getToRoomId()) && TextUtils.isEmpty(data.getFromRoomId())) {
            if(seq > -1){
                DatabaseManager.getProfileRepository()
                        .updateNoticeStatus(seq, data.getType());
                DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            }
        }
    }

    /**
     * Performs type-specific side effects for a delivered message, then returns the seq under
     * which the local record should now be found.
     */
    private static long handleMessageDelivered(MessageNotice notice) {
        Log.d(TAG, "handleAndDispatchMessageDelivered: ");
        // Message type 3 plays the sent sound; type 9 writes the server-drawn game number into the
        // stored message.
        switch (notice.getMsgType()) {
            case 3:
                playMessageSentSound(notice);
                break;
            case 9:
                handleGameNumber(notice);
                break;
            default:
                break;
        }

        // A non-zero server seq renumbers the local one-to-one record from the client seq to the
        // server seq and returns the server seq; room messages are not renumbered but the server
        // seq is still returned. With a server seq of zero the client seq is returned unchanged.
        if (notice.getServerMsgSeq() != 0) {
            if (TextUtils.isEmpty(notice.getToRoomId()) && TextUtils.isEmpty(notice.getFromRoomId())) {
                DatabaseManager.getProfileRepository().updateMessageSeq(BaseApplication.getContext(),
                        notice.getSeq(), notice.getServerMsgSeq());
            }
            return notice.getServerMsgSeq();
        } else {
            return notice.getSeq();
        }
    }

    /**
     * Applies a peer's recall to the local record: cleans up media for the message type, turns the
     * record into a recall marker, and refreshes the conversation preview when the recalled
     * message was the latest one.
     */
    private static void handleTakeBack(MessageNotice notice) {
        LogUtils.logDebug("handleTakeBackNotice==>" + notice.toString());
        UserMessage take = DatabaseManager.getProfileRepository().findBySeq(notice.getSeq());
        // Nothing is done when no local record has this seq, such as a message that was never
        // stored.
        if (take == null) {
            return;
        }
        // Event 95 carries the record id with a leading minus sign, for example id 17 is sent as
        // "-17".
        EventBusHelper.postEvent(95, "-" + take.getId());
        // Types 2, 4, 3, 5 and 8 go to the picture, video, audio, file and emoji cleanup paths;
        // other types only get the marker rewrite below.
        switch (take.getType()) {
            case 2:
                handlePictureTakeBack(take.getId(), false, take.getContent());
                break;
            case 4:
                handleVideoTakeBack(take.getId(), false, take.getContent());
                break;
            case 3:
                handleAudioTakeBack(take.getId(), take.getContent());
                break;
            case 5:
                handleFileTakeBack(take.getId(), take.getContent());
                break;
            case 8:
                handleEmojiTakeBack(take.getId(), take.getContent());
                break;
            default: {
            }
        }
        // The record is rewritten in place as status 6 and type 10055, so it keeps its id and
        // position in the chat.
        take.setStatus(6);
        take.setType(10055);

        DatabaseManager.getProfileRepository().updateMessage(take);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        // The conversation preview is replaced only when the recalled message is the latest
        // non-notice message from that peer; otherwise the preview still shows a newer message and
        // is left alone.
        UserMessage lastMsg = DatabaseManager.getProfileRepository()
                .findLatestNonNoticeByPeer(notice.getFromUserId());
        if (lastMsg == null || lastMsg.getSeq() != notice.getSeq()) {
            return;
        }
        // The preview text is the recall-success string formatted with the string used for the
        // other party.
        take.setContent(String.format(ResourceUtil
                        .getStringWithContext(BaseApplication.getContext(),
                                R.string.message_take_back_success),
                ResourceUtil
                        .getStringWithContext(BaseApplication.getContext(),
                                R.string.message_other)));
        DatabaseManager.getGroupRepository().saveConversation(take);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * Posts event 2066 describing the recalled image so views can drop it, then deletes the local
     * file.
     */
    private static void handlePictureTakeBack(long id, boolean isRoom, String content) {
        LogUtils.logDebug("handlePictureTakeBack:" + id);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("isRoom", isRoom);
        data.addProperty("type", 2);

        // If the content does not parse, the event is still posted, just without path or md5.
        ImageMessage imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
        if (imageMessage != null) {
            if (!TextUtils.isEmpty(imageMessage.getPath())) {
                data.addProperty("path", imageMessage.getPath());
            }
            // md5 is always added when the content parses, even when the path was empty and left
            // out.
            data.addProperty("md5", imageMessage.getMd5());
            EventBusHelper.postEvent(2066, data);
            // File deletion is subscribed 100 ms after the event is posted; delaySubscription
            // without a scheduler runs on RxJava's computation scheduler.
            Observable.create(observableEmitter -> deleteImageFile(imageMessage, observableEmitter))
                    .delaySubscription(100, TimeUnit.MILLISECONDS).subscribe();
        } else {
            EventBusHelper.postEvent(2066, data);
        }

    }

    /**
     * The emitter is never signalled, so the Observable only serves to run the deletion; it never
     * emits or completes.
     */
    private static void deleteImageFile(ImageMessage imageMessage, ObservableEmitter<Object> observableEmitter)
            throws Exception {
        FileUtil.deleteFile(imageMessage.getPath());
    }

    /**
     * Same flow as the picture path, with type 4 in the payload and event 2067.
     */
    private static void handleVideoTakeBack(long id, boolean isRoom, String content) {
        LogUtils.logDebug("handleVideoTakeBack:" + id);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("isRoom", isRoom);
        data.addProperty("type", 4);
        VideoMessage videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
        if (videoMessage != null) {
            if (!TextUtils.isEmpty(videoMessage.getPath())) {
                data.addProperty("path", videoMessage.getPath());
            }
            data.addProperty("md5", videoMessage.getMd5());
            EventBusHelper.postEvent(2067, data);
            Observable.create(observableEmitter -> deleteVideoFile(videoMessage, observableEmitter))
                    .delaySubscription(100, TimeUnit.MILLISECONDS).subscribe();
        } else {
            EventBusHelper.postEvent(2067, data);
        }

    }

    /**
     * As with images, only deletes the file and leaves the emitter untouched.
     */
    private static void deleteVideoFile(VideoMessage videoMessage, ObservableEmitter<Object> observableEmitter)
            throws Exception {
        FileUtil.deleteFile(videoMessage.getPath());
    }

    /**
     * Recall by the peer, so the toast is allowed.
     */
    private static void handleAudioTakeBack(long id, String content) {
        handleAudioTakeBackWithFlag(id, content, false);
    }

    /**
     * noToast lets the own-recall path stop playback without telling the user the message was
     * taken back.
     */
    private static void handleAudioTakeBackWithFlag(long id, String content, boolean noToast) {
        LogUtils.logDebug("handleAudioTakeBack");
        // If the recalled clip is the one currently playing, a stop sound plays; otherwise it is
        // only removed from the play queue.
        if (id == AudioPlayManager.getInstance().getCurrentId()) {
            AudioPlayManager.getInstance().playStairsSound();
            if (!noToast) {
                ToastUtils.showRes(R.string.message_has_been_take_back);
            }
        } else {
            AudioPlayManager.getInstance().removeMessage(id);
        }
        // The local audio file is deleted in both cases whenever the content parses.
        AudioMessage audioMessage = GsonUtils.fromJson(content, AudioMessage.class);
        if (audioMessage != null) {
            FileUtil.deleteFile(audioMessage.getPath());
        }
    }

    /**
     * Event 2065 carries the record id, then the cached emoji file is deleted.
     */
    private static void handleEmojiTakeBack(long id, String content) {
        LogUtils.logDebug("handleEmojiTakeBack");
        EventBusHelper.postEvent(2065, id);
        EmojiMessage emojiMessage = GsonUtils.fromJson(content, EmojiMessage.class);
        if (emojiMessage != null) {
            FileUtil.deleteFile(emojiMessage.getPath());
        }
    }

    private static void handleFileTakeBack(long id, String content) {
        LogUtils.logDebug("handleFileTakeBack");
        // Event 2068 carries no payload; listeners only learn that a file message was recalled.
        EventBusHelper.postEvent(2068);
        FileMessage fileMessage = GsonUtils.fromJson(content, FileMessage.class);
        if (fileMessage != null) {
            FileUtil.deleteFile(fileMessage.getPath());
        }
    }

    /**
     * Switches on the inner user-notice type. Each case casts the payload to a specific class, so
     * a payload of another class would throw ClassCastException.
     */
    private static void handleUserNotice(Notice<UserNotice> data) {
        LogUtils.logDebug("handleUserNotice: ");
        switch (data.getData().getType()) {
            case 1:
                LogUtils.logDebug("handleUserNotice: CONTACTS_CHANGED_VALUE");
                // Contacts changed: contact work is pruned rather than updated here.
                AgencyWorkerRouter.pruneContactWork();
                break;
            case 4:
                LogUtils.logDebug("handleUserNotice: NEW_CONTACT_VALUE");
                NewContactData newContactData = (NewContactData) data.getData().getData();
                handleNewContact(newContactData);
                break;
            case 7:
                LogUtils.logDebug("handleUserNotice: CONVERSATION_CHANGED_VALUE");
                handleConversationChanged((ConversationChangedData) data.getData().getData());
                break;
            case 99:
                // The unread count is stored before the system notification and event 100, so
                // listeners read the new count.
                UserNotice<SystemMessageNotice> newSystemMessageData = data.getData();
                AppPreferences.getInstance().setNewNoticeCount(newSystemMessageData.getData().getUnread());
                handleSystemMessage(newSystemMessageData);
                EventBusHelper.postEvent(100);
                break;
            case 10:
                handleTaskCompleted((TaskCompletedData) data.getData().getData());
                break;
            case 11:
                handleAvatarBubbleData((AvatarOrBubbleData) data.getData().getData());
                break;
            case 12:
                EventBusHelper.postEvent(180001, data.getData().getData());
                break;
            case 13:
                EventBusHelper.postEvent(99, data.getData().getData());
                break;
            case 9:
                handleSyncData((SyncDataNotice) data.getData().getData());
                break;
            case 14:
                // Payment success: the login provider's page is hidden, then event 244 and event
                // 103 with the new diamond total are posted.
                PaymentSuccessedNotice paymentSuccessedNotice = (PaymentSuccessedNotice) data.getData().getData();
                int totalDiamond = paymentSuccessedNotice.getTotalDiamond();
                AgencyProvider.Companion.getProvider("/Login/agencyProvider").onPageHide();
                EventBusHelper.postEvent(244);
                EventBusHelper.postEvent(103, totalDiamond);
                break;
            case 100:
                handleCustomNotice((CustomNotice) data.getData().getData());
                break;
            default:
                break;
        }
    }

    /**
     * Handles the sync summary sent after connecting: stops message work a while after offline
     * messages arrive, and updates the unread event count.
     */
    private static void handleSyncData(SyncDataNotice data) {
        Log.d(TAG, "handleSyncDataNotice: 处理用户的同步数据通知==>"+ GsonUtils.toJson(data));
        if (data.getOfflineMessageCount() > 0){
            // Only when offline messages exist: after 10 seconds, delay runs on the computation
            // scheduler and the result is moved to the main thread before message work is stopped.
            Observable.just(data).delay(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SyncDataNotice>() {

                        @Override
                        public
                        void accept(SyncDataNotice dataNotice) throws Exception {
                            AgencyWorkerRouter.stopMessageWork();
                        }
                    });
        }
        // Official event unread count is stored before event 97 so the badge reads the new value.
        if (data.getOfficialEvents() != null){
            AppPreferences.getInstance().setNewEventCount(data.getOfficialEvents().getUnread());
            EventBusHelper.postEvent(97);
        }
    }

    /**
     * Handles custom notices whose payload is JSON text; the custom type selects the target class
     * and the event number to post.
     */
    private static void handleCustomNotice(CustomNotice data) {
        if (data.getType() == 1001) {
            CallStartNotice callStartNotice =
                    GsonUtils.fromJson(new String(data.getData()), CallStartNotice.class);
            // Event 107 is posted before any check, even when parsing gave null.
            EventBusHelper.postEvent(107, callStartNotice);
            if (callStartNotice != null && callStartNotice.getToken() != null) {
                // Only settled calls (status 2) with a positive duration update the call record.
                if(callStartNotice.getSettlementStatus() != 2){
                    return;
                }
                if(callStartNotice.getDuration() <= 0){
                    return;
                }
                String duration = TimeUtil.formatMinutesSeconds(callStartNotice.getDuration(), false);
                // The call token is used as the message uuid, and the target user id as the peer.
                UserMessage callMsg = DatabaseManager.getProfileRepository().findByUuidAndPeer(callStartNotice.getToken(),
                        String.valueOf(callStartNotice.getTargetUserId()));
                if (callMsg != null) {
                    CallMessage callMessage = GsonUtils.fromJson(callMsg.getContent(), CallMessage.class);
                    if(callMessage == null){
                        return;
                    }
                    // The stored call message description becomes the call-over string plus the
                    // formatted duration.
                    callMessage.setDesc(ResourceUtil.getString2(R.string.webrtc_call_over) + ":" + duration);
                    callMsg.setContent(GsonUtils.toJson(callMessage));
                    DatabaseManager.getProfileRepository().updateMessage(callMsg);
                    DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
                } else {
                    // When the call record is not stored yet, the duration is cached under the
                    // token in TokenCache instead.
                    TokenCache.setToken(callStartNotice.getToken(), duration);
                }
            }
        } else if (data.getType() == 9999) {
            WarnNotice warnNotice =
                    GsonUtils.fromJson(new String(data.getData()), WarnNotice.class);
            EventBusHelper.postEvent(108, warnNotice);
        } else if (data.getType() == 9998) {
            TrumpetNotice trumpetNotice =
                    GsonUtils.fromJson(new String(data.getData()), TrumpetNotice.class);
            EventBusHelper.postSticky(109, trumpetNotice);
        } else if (data.getType() == 1002) {
            RewardsNotice rewardsNotice =
                    GsonUtils.fromJson(new String(data.getData()), RewardsNotice.class);
            EventBusHelper.postEvent(110, rewardsNotice);
        } else if (data.getType() == 1003) {
            String str = new String(data.getData());
            try {
                // Type 1003 reads an inner type: 1 is parsed as a state notice, 2 as a price
                // notice; optInt yields 0 when the field is absent, so neither branch runs.
                int type = new JSONObject(str).optInt("type");
                if(type == 1){
                    SubsNoticeState state =
                            GsonUtils.fromJson(str, SubsNoticeState.class);
                    if(state != null){
                        PayUtil.handleSubsNotice(state.getData());
                    }
                }else if(type == 2){
                    SubsNoticePrice price =
                            GsonUtils.fromJson(str, SubsNoticePrice.class);
                    if(price != null){
                        PayUtil.handleSubsNotice(price.getData());
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged and the notice is dropped.
                e.printStackTrace();
            }
        } else if (data.getType() == 1004) {
            //免费约会
            FreeDatingNotice freeNotice =
                    GsonUtils.fromJson(new String(data.getData()), FreeDatingNotice.class);
            EventBusHelper.postSticky(111, freeNotice);
        } else if (data.getType() == 1005) {
            //送礼请求
            RequestGiftNotice notice =
                    GsonUtils.fromJson(new String(data.getData()), RequestGiftNotice.class);
            EventBusHelper.postEvent(238, notice);
        } else if (data.getType() == 1006) {
            User me = BaseApplication.queryMyself();
            // Only agency users get the flag, stored under a key suffixed with their user id, and
            // event 239.
            boolean isAgency = me != null && UserFilterKt.isAgency(me);
            if (isAgency) {
                MmkvStore.INSTANCE.put("new_appointment_request" + me.getUserId(), true);
                EventBusHelper.postEvent(239);
            }
        } else if (data.getType() == 1007) {
            User me = BaseApplication.queryMyself();
            if(me != null){
                // The flag is set and the user's type is saved as 10 before event 241, so
                // listeners read the updated user.
                MmkvStore.INSTANCE.put("be_anchor"+me.getUserId(), true);
                me.setType(10);
                DatabaseManager.getSyncRepository().updateUser(me);
                EventBusHelper.postEvent(241);
            }
        } else if (data.getType() == 1008) {
            OnlineUserNotice onlineUserNotice =
                    GsonUtils.fromJson(new String(data.getData()), OnlineUserNotice.class);
            EventBusHelper.postEvent(243, onlineUserNotice);
        } else if (data.getType() == 1009) {
            RechargeLevelChangeNotice notice =
                    GsonUtils.fromJson(new String(data.getData()), RechargeLevelChangeNotice.class);
            EventBusHelper.postEvent(245, notice);
        }
    }


    /**
     * Routes translation results: type 1 is a text translation that updates the stored message,
     * any other type finishes an audio recognition task.
     */
    private static void handleTranslationResult(TranslationResultNotice data) {
        LogUtils.logDebug("handleTranslationResultNotice: " + GsonUtils.toJson(data));
        if (data.getType() == 1) {
            // Without task extras the target message cannot be found, so the result is dropped.
            if(TextUtils.isEmpty(data.getTaskExt())){
                return;
            }
            TranslateExt ext = GsonUtils.fromJson(data.getTaskExt(), TranslateExt.class);
            if(ext == null){
                return;
            }
            boolean isRoom = ext.isRoom();
            long seq = ext.getSeq();
            // An empty result marks status 3; otherwise status 1 with the text. onTranslateSuccess
            // runs in both cases.
            if(TextUtils.isEmpty(data.getResult())){
                updateTranslateStatus(isRoom, seq, 3, null);
            }else{
                updateTranslateStatus(isRoom, seq, 1, data.getResult());
            }
            TranslateService.onTranslateSuccess(ext, data.getResult(), null);
        }else{
            TranslateExt ext = GsonUtils.fromJson(data.getTaskExt(), TranslateExt.class);
            if(ext == null){
                return;
            }
            // Recognition tasks are finished by task id, passing the result and the room flag.
            AudioRecognitionManager.getInstance().finishTask(data.getTaskId(), data.getResult(), ext.isRoom());
        }
    }

    /**
     * Updates the translation fields in a message's extra JSON, only when the current status is 2;
     * other statuses are left untouched, so a late result cannot overwrite a finished one.
     */
    private static void updateTranslateStatus(boolean isRoom, long seq, int status, String result){
        UserMessage message = DatabaseManager.getProfileRepository().findBySeq(seq);
        if(message != null && !TextUtils.isEmpty(message.getExtra())){
            MessageExt ext = GsonUtils.fromJson(message.getExtra(), MessageExt.class);
            if(ext != null && ext.getTranslateStatus() == 2){
                ext.setTranslateStatus(status);
                // A null or empty result leaves the stored translation text unchanged.
                if(!TextUtils.isEmpty(result)){
                    ext.setTranslateResult(result);
                }
                // The extra is re-serialized and saved, then notifyChanged refreshes observers.
                message.setExtra(GsonUtils.toJson(ext));
                DatabaseManager.getProfileRepository().updateMessage(message);
                DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            }
        }
    }

    /**
     * Applies a full app-settings push: stores it, triggers dependent work and providers, copies
     * parts of the extended JSON into the gift manager, the account extras, MMKV and the game
     * menu, then posts event 236.
     */
    private static void handleAppSettings(AppSettingsNotice data) {
        LogUtils.logDebug("handleAppSettingsNotice: "+GsonUtils.toJson(data));
        AppPreferences.getInstance().setAppSettings(data);
        RouterNavigation.fetchWordsAnim();

        LogUtils.logDebug("splash version : " + data.getStartupPic());
        // A startup picture version of 0 posts no event.
        if(0 != data.getStartupPic()){
            EventBusHelper.postEvent(46,data.getStartupPic());
        }
        // The avatar and bubble frame versions are handed to background work.
        AgencyWorkerRouter.refundPayWork(data.getAvatarFrameVersion(),data.getBubbleFrameVersion());
        LogUtils.logDebug("QuickSentences version : " + data.getQuickSentencesVersion());
        EventBusHelper.postEvent(220, data.getQuickSentencesVersion());
        AgencyProvider.Companion.getProvider("/Pay/agencyProvider").onIdSelected(data.getAdunits());
        AgencyProvider.Companion.getProvider("/Message/agencyProvider").onDataLoaded(data.getCommonGifts());
        // The extended data is parsed once; a null result skips every block that uses it, but the
        // game menu is still reset below.
        GlobalCustomNotice globalCustomNotice = GsonUtils.fromJson(data.getExtData(), GlobalCustomNotice.class);
        if(globalCustomNotice != null && globalCustomNotice.getGiftSaleConfig() != null && globalCustomNotice.getGiftSaleConfig().getQuickQuantity() != null){
            // Quick gift quantities are replaced, not merged, and only when the list is present.
            GiftManager.INSTANCE.getGiftIds().clear();
            GiftManager.INSTANCE.getGiftIds().addAll(globalCustomNotice.getGiftSaleConfig().getQuickQuantity());
        }

        // Account extras are saved separately for each config present; with both the slot machine
        // and gender matching configs the account is written twice, the second time with both
        // changes.
        Account account = DatabaseManager.getAccountManager().getCurrentAccount();
        if(account != null) {
            AccountExt ext =
                    GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (ext != null) {
                if(globalCustomNotice != null && globalCustomNotice.getSlotMachineGameConfig() != null){
                    ext.machineGamePrice = globalCustomNotice.getSlotMachineGameConfig().getPrice();
                    account.setExt(GsonUtils.toJson(ext));
                    DatabaseManager.getAccountManager().updateAccount(account);
                }
                if (globalCustomNotice != null && globalCustomNotice.getGenderMatchingConfig() != null) {
                    ext.matchMalePrice = globalCustomNotice.getGenderMatchingConfig().getMalePrice();
                    ext.matchFemalePrice = globalCustomNotice.getGenderMatchingConfig().getFemalePrice();
                    ext.enableMatchGender = globalCustomNotice.getGenderMatchingConfig().getEnable();
                    account.setExt(GsonUtils.toJson(ext));
                    DatabaseManager.getAccountManager().updateAccount(account);
                }
            }
        }

        // Recommendation config values go to MMKV: the language list as JSON and the two
        // online-state flags.
        if(globalCustomNotice != null && globalCustomNotice.getFateRecConfig() != null){
            MmkvStore.INSTANCE.put("paid_chat_lang", GsonUtils.toJson(globalCustomNotice.getFateRecConfig().getRecLangs()));
            MmkvStore.INSTANCE.put("show_online_state", globalCustomNotice.getFateRecConfig().getOnlineState());
            MmkvStore.INSTANCE.put("show_anchor_online_state", globalCustomNotice.getFateRecConfig().getAnchorOnlineState());
        }

        // First-charge data goes to the login provider and event 244 is posted.
        if(globalCustomNotice != null && globalCustomNotice.getFirstChargeItem() != null){
            FirstChargeItem firstChargeItem = globalCustomNotice.getFirstChargeItem();
            AgencyProvider.Companion.getProvider("/Login/agencyProvider").onItemChanged(firstChargeItem);
            EventBusHelper.postEvent(244);
        }

        if(globalCustomNotice != null && globalCustomNotice.getFirstChargeConfigItem() != null){
            FirstChargeConfigItem configItem = globalCustomNotice.getFirstChargeConfigItem();
            AgencyProvider.Companion.getProvider("/Login/agencyProvider").onItemSelected(configItem);
        }

        // Each game config becomes a menu entry with game and icon; with no config the menu is set
        // to null.
        if(globalCustomNotice != null && globalCustomNotice.getGameConfig() != null){
            ArrayList<GameMenu> list = new ArrayList<>();
            for (GameConfig gameConfig : globalCustomNotice.getGameConfig()) {
                GameMenu gameMenu = new GameMenu();
                gameMenu.setGame(gameConfig.getGame());
                gameMenu.setIcon(gameConfig.getIcon());
                list.add(gameMenu);
            }
            GameManager.INSTANCE.setMenus(list);
        }else{
            GameManager.INSTANCE.setMenus(null);
        }

        // Event 236 is posted after all stores are updated, so listeners see the new values.
        EventBusHelper.postEvent(236, data);

        // The API host table is saved as JSON under API_HOST only when the server sends one.
        if(data.getApiHost() != null){
            LogUtils.logWarning("[线路切换]后端推送的线路表: "+ GsonUtils.toJson(data.getApiHost()));
            SpUtils.put(BaseApplication.getContext(), "API_HOST",
                    GsonUtils.toJson(data.getApiHost()));
        }

    }

    /**
     * Only operation result type 1, a successful recall of the user's own message, is handled.
     */
    private static void handleOperateResult(Notice<OperateResultNotice> data) {
        LogUtils.logDebug("handleAndDispatchOperateResultNotice: ");
        if (data.getData().getType() == 1) {
            handleTakeBackSuccess(data);
        }
    }

    /**
     * Confirms the user's own recall: stops audio playback without a toast and inserts a notice
     * with the you string. Event 2064 is posted for both group and one-to-one notices.
     */
    private static void handleTakeBackSuccess(Notice<OperateResultNotice> data) {
        LogUtils.logDebug("handleTakeBackSuccessfulNotice");
        MessageNotice notice = (MessageNotice) data.getData().getData();
        if (!notice.isGroupNotice()) {
            UserMessage take = DatabaseManager.getProfileRepository().findBySeq(notice.getSeq());
            // Only audio messages get cleanup here; other recalled types have no local cleanup in
            // this path.
            if(take != null && take.getType() == 3){
                handleAudioTakeBackWithFlag(take.getId(), take.getContent(), true);
            }
            MessageHelper.insertTakeBackNotice(notice.getSeq(), String.format(ResourceUtil
                            .getStringWithContext(BaseApplication.getContext(),
                                    R.string.message_take_back_success),
                    ResourceUtil
                            .getStringWithContext(BaseApplication.getContext(),
                                    R.string.message_you)), notice.getToUserId());
        }
        EventBusHelper.postEvent(2064, notice);
    }

    /**
     * Applies conversation changes: type 1 adds a conversation (user targets also notify the
     * profile repository), 2 pins and 3 unpins it.
     */
    private static void handleConversationChanged(ConversationChangedData data) {
        switch (data.getType()) {
            case 1:
                if(data.getTargetType() == 1){
                    DatabaseManager.getProfileRepository().onConversationAdded(data.getTargetId());
                }
                DatabaseManager.getGroupRepository().addConversation(data.getTargetId(), data.getTargetType());
                break;
            case 2:
                DatabaseManager.getGroupRepository()
                        .updateTopByMessageId(data.getTargetId(), data.getTargetType(), true);
                break;
            case 3:
                DatabaseManager.getGroupRepository()
                        .updateTopByMessageId(data.getTargetId(), data.getTargetType(), false);
                break;
            default:
                break;
        }
        // The conversation list is refreshed even for unknown change types.
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * Copies a new identification status into the current user's record and its paid-chat
     * settings, then posts event 104. It is skipped when the status is null or the user has no
     * paid-chat settings.
     */
    private static void handleAvatarBubbleData(AvatarOrBubbleData data){
        if(data.getIdentificationStatus() != null){
            User user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());
            if(user != null && user.getPaidChatSetting() != null){
                user.getPaidChatSetting().setIdentificationStatus(data.getIdentificationStatus());
                user.setIdentificationStatus(data.getIdentificationStatus());
                DatabaseManager.getSyncRepository().updateUser(user);
                EventBusHelper.postEvent(104);
            }
        }
    }

    /**
     * Shows a coin toast for a completed task, picking its name in the saved language.
     */
    private static void handleTaskCompleted(TaskCompletedData data) {
        Log.d(TAG, "handleTaskCompletedData: "+ GsonUtils.toJson(data));
        String language = LocaleManager.getSavedLanguage();
        if(data.getNames() != null && !data.getNames().isEmpty()){
            String name = null;
            String deftName = null;
            // Later matching entries overwrite earlier ones. Matching uses contains, so a saved
            // "es" matches "es-ES".
            for (TaskCompletedData.TaskName taskName : data.getNames()) {
                if("en-US".equals(taskName.getLang())){
                    deftName = taskName.getName();
                }
                if(taskName.getLang().contains(language)){
                    name = taskName.getName();
                }
            }
            // Fallbacks: the en-US name, then the first entry. Example: saved "fr" with names
            // en-US "Daily" and es-ES "Diario" shows "Daily".
            if(TextUtils.isEmpty(name)){
                if(!TextUtils.isEmpty(deftName)){
                    name = deftName;
                }else{
                    name = data.getNames().get(0).getName();
                }
            }
            CoinToast.INSTANCE.show(data.getCoin(), data.getCoinType(), name );
        }
    }

    /**
     * Handles a new contact: stores the user, and for non-stranger, non-friend contacts inserts a
     * hint message and updates the conversation.
     */
    private static void handleNewContact(NewContactData data) {
        LogUtils.logDebug("handleStrangerNotice:"+data.toString());
    UserMessage message = MessageHelper.createMessageFromSender(data.getUserId(), data.getAvatar(), data.getNickname());
    String content = String.format(
        ResourceUtil.getStringWithContext(BaseApplication.getContext(),
            R.string.message_has_been_added_to_his_address_book), data.getNickname());
    // The hint type is 10052; the content is chosen next.
    message.setType(10052);
    // Priority: a shake-hands hint, then the pair-success text, else the default address-book
    // hint.
    if (data.isShakeHands()) {
      content = String.format(ResourceUtil.getStringWithContext(
          BaseApplication.getContext(), R.string.message_shake_hands_friend),
          data.getNickname());
    } else if (data.isPair()){
      content = ResourceUtil.getString2(R.string.pair_success);
    }
    // Non-pair contacts set the first-new-user flag and post event 81.
    if (!data.isPair()) {
      AppPreferences.getInstance().setFirstNewUserFlag(true);
        EventBusHelper.postEvent(81);
    }
    data.isPair();
    // The contact user is saved for every new contact, strangers and friends included.
    saveContactUser(data);
    // Strangers and friends get no hint message; only other contacts have the message saved and
    // their conversation updated.
    if (!data.isStranger()) {
      if (data.isFriend()) {
      } else {
        message.setContent(content);
        DatabaseManager.getProfileRepository().saveMessage(message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        if (!data.isStranger() || data.isFromQRCode()) {
          DatabaseManager.getGroupRepository().saveConversation(message);
          DatabaseManager.getGroupRepository()
              .notifyChanged(BaseApplication.getContext());
        }
      }
    }
  }

    /**
     * Entry point for every envelope; envelopes that are neither a message nor a notice are
     * ignored.
     */
    public static final void dispatchEnvelope(Envelope envelope) {
        Log.d(TAG, "handleAndDispatch: ");
        if (envelope.isMessage()) {
            dispatchMessage(envelope.getMessage());
        } else if (envelope.isNotice()) {
            dispatchNotice(envelope);
        }
    }

    /**
     * Switches on the notice type; each case casts the payload to the class its handler expects.
     */
    private static void dispatchNotice(Envelope envelope) {
        LogUtils.logDebug("handleAndDispatchNotice: ");
        switch (envelope.getNotice().getType()) {
            case 50:
                handleWebSocketAvailability((WebSocketAvailabilityNotice) envelope.getNotice().getData());
                break;
            case 4:
                handleUserOffline((UserOfflineNotice) envelope.getNotice().getData());
                break;
            case 7:
                handleMessageNotice((MessageNotice) envelope.getNotice().getData());
                break;
            case 5:
                // System notices pass both the payload and the wrapping notice, because the
                // handlers read the inner payload from the wrapper.
                dispatchSystemNotice((SystemNotice) envelope.getNotice().getData(), envelope.getNotice());
                break;
            case 8:
                handleUserNotice(envelope.getNotice());
                break;
            case 52:
                handleOperateResult(envelope.getNotice());
                break;
            case 51:
                handleServerTimeUpdate((ServerTimeUpdateNotice) envelope.getNotice().getData());
                break;
            default:
                break;
        }
    }

    /**
     * Stores the server timestamp, which later drives purchase unlock times.
     */
    private static void handleServerTimeUpdate(ServerTimeUpdateNotice data) {
        ServerTimeHelper.getInstance().setServerTime(data.getTimeStamp());
    }

    /**
     * Switches on the system notice type and casts the inner payload.
     */
    private static void dispatchSystemNotice(SystemNotice data, Notice<SystemNotice> notice) {
        LogUtils.logDebug("handleAndDispatchSystemNotice: ");
        switch (data.getType()) {
            case 2:
                handleOnlineDevice((OnlineDeviceNotice) notice.getData().getData());
                break;
            case 1:
                handleAppVersion((AppVersionNotice) notice.getData().getData());
                break;
            case 4:
                handleAppSettings((AppSettingsNotice) notice.getData().getData());
                break;
            case 5:
                handleOfficialEvent((OfficialEventNotice.Event)notice.getData().getData());
                break;
            case 3:
                handleTranslationResult((TranslationResultNotice)notice.getData().getData());
                break;
            default:
                break;
        }
    }

    /**
     * Counts a new official event and posts event 97 before the language lookup, so the badge
     * updates even when no notification is shown.
     */
    private static void handleOfficialEvent(OfficialEventNotice.Event data) {
        AppPreferences.getInstance().increaseNewEventCount();
        EventBusHelper.postEvent(97);
        String lang = LocaleManager.getSavedLanguage();
        // The saved language is converted to a locale tag and compared ignoring case; the last
        // matching entry wins, and with no match no notification appears.
        String lang2 = LanguageDetector.getInstance().toLocaleTag(lang);
        OfficialEventNotice.Lang langObj = null;
        for (OfficialEventNotice.Lang c : data.getContent()) {
            if(c.getLang().equalsIgnoreCase(lang2)){
                langObj = c;
            }
        }
        if(langObj != null){
            // The event id, narrowed to int, is the notification id; the title is wrapped in the
            // event string.
            NotificationHelper
                    .showEventNotification(BaseApplication.getContext(), (int) data.getId(),
                            String.format(ResourceUtil.getString2(R.string.event), langObj.getTitle()),
                            langObj.getDescription(), data.getActionUrl());
        }
    }

    /**
     * Sticky, so a screen that subscribes later still gets the latest device list.
     */
    private static void handleOnlineDevice(OnlineDeviceNotice data) {
        EventBusHelper.postSticky(2083, data);
    }

    /**
     * Only in the background: the system notice is shown, and sound or vibration follows only when
     * notifications are enabled.
     */
    private static void handleSystemMessage(UserNotice<SystemMessageNotice> notice) {
        if(!ProcessUtils.isAppForeground(BaseApplication.getContext())){
            NotificationHelper.showSystemNotice(BaseApplication.getContext(), notice.getData());
            if(NotificationSettings.isEnabled()){
                MessageHandler.getInstance().notifyUser(NotificationSettings.isVoiceEnabled(),
                        NotificationSettings.isVibrateEnabled());
            }
        }
    }

    /**
     * Only message types 21 and 22 are handled, as call signals; other messages are ignored here.
     */
    private static void dispatchMessage(UserMessage message) {
        LogUtils.logDebug("handleAndDispatchMessage:");
        if (message == null) {
           return;
        }
        switch (message.getType()) {
            case 21:
                EventBusHelper.postEvent(8006);
                // Relation -1 is set before handling, so saveCallerUser stores -1 as the caller's
                // relation.
                message.setFromUserRelation(-1);
                handleCallSignal(message);
                break;
            case 22:
                EventBusHelper.postEvent(8005);
                message.setFromUserRelation(-1);
                handleCallSignal(message);
                break;
            default:
                break;
        }
    }

    /**
     * Parses call signalling JSON: type selects the action, token identifies the call and defaults
     * to empty when absent.
     */
    private static void handleCallSignal(UserMessage message) {
        JsonObject obj = GsonUtils.fromJson(message.getContent(), JsonObject.class);
        int type = obj.get("type").getAsInt();
        String token = "";
        if (obj.get("token") != null) {
            token = obj.get("token").getAsString();
        }
        LogUtils.logDebug("[在线音视频流程]rcv :"+type + " token="+token);
        switch (type) {
            case 1:
                // Offers are deduplicated by type and token in the call temp repository; the key
                // is recorded before processing, so a repeat is dropped even if handling fails.
                if(DatabaseManager.getCallTempRepository().exists(1, token)){
                    LogUtils.logDebug(String.format("[在线音视频流程]重复offer包 token = %s", token));
                    return;
                }else{
                    DatabaseManager.getCallTempRepository().add(1, token);
                }
                Offer offer = GsonUtils.fromJson(
                        obj.getAsJsonObject("data").toString(), Offer.class);
                handleOffer(offer, message ,token);
                break;
            case 2:
                EventBusHelper
                        .postEvent(8009, message);
                break;
            case 3:
                // ICE candidates are forwarded to the call service only when they parse.
                IceUpdate ice = GsonUtils.fromJson(obj.getAsJsonObject("data").toString(), IceUpdate.class);
                if(ice != null){
                    sendIceCandidate(ice, token);
                }
                break;
            case 4:
                EventBusHelper
                        .postEvent(8003, message);
                break;
            case 5: {
                // Hangups are deduplicated the same way as offers.
                if(DatabaseManager.getCallTempRepository().exists(5, token)){
                    LogUtils.logDebug(String.format("[在线音视频流程]重复挂断包 token = %s", token));
                    return;
                }else{
                    DatabaseManager.getCallTempRepository().add(5, token);
                }
                // With a token the hangup is posted sticky as 8012; without one it is posted as
                // 8001.
                if(!TextUtils.isEmpty(token)){
                    EventBusHelper.postSticky(8012, message);
                }else{
                    EventBusHelper.postEvent(8001, message);
                }
                // During a call the service is told; otherwise, in the background,
                // OfflineCallManager handles it.
                if(CallState.isCalling){
                    notifyCallServiceHangup(token);
                }else if(!ProcessUtils.isAppForeground(BaseApplication.getContext())){
                    OfflineCallManager.getInstance().onHangUpReceived(message, token);
                }
                break;
            }
            case 6:
                EventBusHelper
                        .postEvent(8002, message);
                break;
            case 7:
                // Type 7 informs the call service that the remote side failed.
                notifyCallServiceFailed(token);
                break;

            case 8:
                EventBusHelper
                        .postEvent(8007, message);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts or rejects an incoming offer. The order matters: the caller is stored first, a busy
     * system phone cancels, a call already active or pending gets a busy reply, and only an idle
     * state forwards the offer.
     */
    private static void handleOffer(Offer offer, UserMessage message, String token) {
        LogUtils.logDebug("handleOffer:"+token);
        // The caller is saved even when the call is rejected, so the rejection record can show a
        // name.
        saveCallerUser(message, offer.getExtra());
        Caller caller = new Caller();
        caller.setName(message.getFromUserNickname());
        caller.setAvatar(message.getFromUserAvatar());
        caller.setCallId(message.getFromUserId());
        caller.setMode(message.getType());
        // When the phone's call state is not idle, a cancel message goes back to the caller and
        // the call is recorded as rejected.
        if(!CallStateListener.getInstance().isIdle()){
            LogUtils.logDebug("handleOffer: 系统电话忙");
            UserMessage cancel = MessageHelper.createCancelMessage(message.getFromUserId(), message.getType(), token);
            MessageHelper.sendChatMessageWithNames(cancel,
                    message.getFromUserNickname(), message.getFromUserAvatar());
            CallUtils.recordRejectedCall(caller, token);
            return;
        }
        if (WebRtcCallService.isCallIdle() && !CallState.isCalling) {
            // An offer already waiting makes this one busy; otherwise it becomes the pending
            // message.
            if (OfflineCallManager.getInstance().hasPendingMessage()){
                LogUtils.logDebug("handleOffer: 被叫请求处理中");
                sendCallBusyMessage(message, token);
                CallUtils.recordRejectedCall(caller, token);
            }else{
                OfflineCallManager.getInstance().setPendingMessage(message);
                if (!ProcessUtils.isAppForeground(BaseApplication.getContext())) {
                    LogUtils.logDebug("handleOffer: app在后台");
                    // In the background the cached call message is cleared before forwarding.
                    OfflineCallManager.getInstance().cacheCallMessage(null);
                    boolean hasPermissions = hasCallPermissions(BaseApplication.getContext(),
                            caller.isVideoCallMode());
                    // Without microphone (and, for video, camera) permission, nothing is forwarded
                    // and no timeout starts, so the pending message stays set.
                    if (hasPermissions) {
                        forwardOffer(offer, message, token);
                        // the offer stays valid for 60 seconds after it was sent
                        long offerTimeout = 60L - TimeUtil.getSecondsSince(message.getTimestamp());
                        OfflineCallManager.getInstance().startOfferTimeout(offerTimeout);
                    }
                } else {
                    forwardOffer(offer, message, token);
                }
            }
        } else {
            LogUtils.logDebug("handleOffer: 正在呼叫 或者 小窗口模式");
            sendCallBusyMessage(message, token);
            CallUtils.recordRejectedCall(caller, token);
        }
    }

    /**
     * Starts the incoming call screen with the sender's details; the fee is passed as its absolute
     * value, so -30 becomes 30.
     */
    private static void forwardOffer(Offer offer, UserMessage message, String token) {
        RouteNavigator.INSTANCE
                .startOfferCall(message.getType(), message.getFromUserNickname(),
                        message.getFromUserAvatar(),
                        message.getFromUserId(), offer, token,
                        message.getFromDeviceVersion(),
                        message.getFromDeviceType(),
                        message.getTimestamp(),
                        message.getFromUserType(),
                        Math.abs(message.getFee()));
    }

    /**
     * The local flag actually records a missing permission: audio alone for voice calls, audio or
     * camera for video calls. The negation is returned, so the result is true only when all needed
     * permissions are granted.
     */
    private static boolean hasCallPermissions(Context context, boolean fromVideoCall) {
        boolean hasPermissions = false;
        if (fromVideoCall) {
            hasPermissions =
                    ContextCompat.checkSelfPermission(
                            context, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED
                            ||
                            ContextCompat.checkSelfPermission(
                                    context, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermissions =
                    ContextCompat.checkSelfPermission(
                            context, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED;
        }
        return !hasPermissions;
    }

    /**
     * Tells the call service about a remote hangup for the call identified by the token.
     */
    private static void notifyCallServiceHangup(String token) {
        Intent intent = new Intent(BaseApplication.getContext(), WebRtcCallService.class);
        intent.setAction("REMOTE_HANGUP");
        intent.putExtra("caller_token", token);
        BaseApplication.getContext().startService(intent);
    }

    /**
     * Same as the hangup intent, with the failure action.
     */
    private static void notifyCallServiceFailed(String token) {
        Intent intent = new Intent(BaseApplication.getContext(), WebRtcCallService.class);
        intent.putExtra("caller_token", token);
        intent.setAction("REMOTE_FAILED");
        BaseApplication.getContext().startService(intent);
    }

    /**
     * Replies with a busy message that carries the call type and token, sent with the sender's
     * names.
     */
    private static void sendCallBusyMessage(UserMessage message, String token) {
        MessageHelper.sendChatMessageWithNames(
                MessageHelper.createBusyMessage(message.getFromUserId(), message.getType(), token),
                message.getFromUserNickname(), message.getFromUserAvatar());
    }

    /**
     * Packs the candidate's sdp, mid and line index with the token into the intent for the call
     * service.
     */
    private static void sendIceCandidate(IceUpdate ice, String token) {
        Bundle extra = new Bundle();
        extra.putString("caller_token", token);
        extra.putString("ice_sdp", ice.getSdp());
        extra.putString("ice_sdp_mid", ice.getSdpMid());
        extra.putInt("ice_sdp_line_index", ice.getSdpMlineIndex());
        extra.putString("caller_token", token);
        Intent intent = new Intent(BaseApplication.getContext(), WebRtcCallService.class);
        intent.putExtras(extra);
        intent.setAction("REMOTE_CANDIDATE");
        BaseApplication.getContext().startService(intent);
    }

    /**
     * Inserts or updates the caller's user record from the message fields; age and gender are
     * copied only when the offer gives a non-zero gender.
     */
    private static void saveCallerUser(UserMessage message, OfferExtra offerExtra) {
        User user = DatabaseManager.getSyncRepository().findUser(message.getFromUserId());
        if (user == null) {
            user = new User();
        }
        user.setUserId(message.getFromUserId());
        user.setNickName(message.getFromUserNickname());
        user.setAvatar(message.getFromUserAvatar());
        user.setType(message.getFromUserType());
        user.setUserRelation(message.getFromUserRelation());
        user.setAvatarFrame(message.getFromUserAvatarFrame());
        user.setBubbleFrame(message.getFromUserBubbleFrame());
        if(offerExtra != null && offerExtra.getFromUserGender() != 0){
            user.setAge(offerExtra.getFromUserAge());
            user.setGender(offerExtra.getFromUserGender());
        }
        DatabaseManager.getSyncRepository().saveUser(user);
    }

    /**
     * Inserts or updates the contact's user record, overwriting its profile fields with the notice
     * values.
     */
    private static void saveContactUser(NewContactData data) {
        User user = DatabaseManager.getSyncRepository().findUser(data.getUserId());
        if (user == null) {
            user = new User();
        }
        user.setUserId(data.getUserId());
        user.setNickName(data.getNickname());
        user.setAvatar(data.getAvatar());
        user.setArea(data.getArea());
        user.setGender(data.getGender());
        user.setSignature(data.getSignature());
        user.setSource(data.getSource());
        user.setAvatarFrame(data.getAvatarFrame());
        user.setBubbleFrame(data.getBubbleFrame());
        DatabaseManager.getSyncRepository().saveUser(user);
    }

    /**
     * Plays the sent sound at volume 0.2.
     */
    private static void playMessageSentSound(MessageNotice notice) {
        AudioPlayManager.getInstance().playSound(R.raw.voice_send, 0.2f, null);
    }

    /**
     * Writes the server-drawn number into the stored game message and refreshes; nothing happens
     * when no record has the seq.
     */
    private static void handleGameNumber(MessageNotice notice) {
        UserMessage message = DatabaseManager.getProfileRepository().findBySeq(notice.getSeq());
        if(message == null){
            return;
        }
        GameMessage gameMessage = GsonUtils.fromJson(message.getContent(), GameMessage.class);
        gameMessage.setNumber(notice.getRandomGameNumber());
        message.setContent(GsonUtils.toJson(gameMessage));
        DatabaseManager.getProfileRepository().updateMessage(message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * Sets the unlock time of a purchase message (type 14) to the current server time. Returns the
     * record's seq whenever a record with the uuid exists, whatever its type, and -1 only when
     * none does.
     */
    private static long handlePurchaseMessage(String uuid) {
        UserMessage message = DatabaseManager.getProfileRepository().findByUuid(uuid);
        if(message != null && message.getType() == 14){
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(message.getContent(), PurchaseMessage.class);
            if(purchaseMessage != null){
                purchaseMessage.setUnlockTime(ServerTimeHelper.getInstance().getServerTime());
                message.setContent(GsonUtils.toJson(purchaseMessage));
                DatabaseManager.getProfileRepository().updateMessage(message);
            }
        }
        return message==null?-1:message.getSeq();
    }

    /**
     * Routes a local hint of type 10052 with the reject text (the banned variant when blocked)
     * into the chat with the user.
     */
    private static void sendMessageRejectNotice(String toUserId, boolean isBlock) {
        String message = ResourceUtil.getString2(isBlock?R.string.base_reject_banned:R.string.message_reject_notice);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 10052);
        bundle.putString("userId", toUserId);
        bundle.putString("CONTENT", message);
        bundle.putBoolean("toMe", true);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * Same routing for rooms: type 10057 with the room-locked text, keyed by room id.
     */
    private static void sendRoomLockedNotice(MessageNotice notice) {
        String message = ResourceUtil.getStringWithContext(BaseApplication.getContext(),
                R.string.message_room_locked_notice);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 10057);
        bundle.putString("roomId", notice.getToRoomId());
        bundle.putString("CONTENT", message);
        bundle.putBoolean("toMe", true);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * Type 10052 hint with the no-account text.
     */
    private static void sendNoAccountNotice(String toUserId) {
        String message = ResourceUtil.getString2(R.string.notify_send_to_no_account);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 10052);
        bundle.putString("userId", toUserId);
        bundle.putString("CONTENT", message);
        bundle.putBoolean("toMe", true);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * Block selects type 10063 and the block text; otherwise type 10051 and the verify text.
     */
    private static void sendVerifyNotice(String toUserId, boolean isBlock) {
        String message = ResourceUtil
                .getString2(isBlock ? R.string.notify_send_to_block : R.string.message_verify_notice);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", isBlock ? 10063 : 10051);
        bundle.putString("userId", toUserId);
        bundle.putString("CONTENT", message);
        bundle.putBoolean("toMe", true);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * Chat-reject hints carry no content; the type alone (10074 or 10068) selects them, and
     * withConversation is false.
     */
    private static void sendChatRejectNotice(String toUserId, boolean isBlack) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", isBlack ? 10074 : 10068);
        bundle.putString("userId", toUserId);
        bundle.putBoolean("toMe", true);
        bundle.putBoolean("withConversation", false);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * The hint content encodes the local message type: 1 for type 2, 2 for type 4, otherwise 0.
     * Example: a seq whose record has type 4 sends "2".
     */
    private static void sendMessageStatusNotice(String toUserId, long seq) {
        UserMessage msg = DatabaseManager.getProfileRepository().findBySeq(seq);
        int status = 0;
        if(msg != null && msg.getType() == 2){
            status = 1;
        }else if(msg != null && msg.getType() == 4){
            status = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 10072);
        bundle.putString("userId", toUserId);
        bundle.putString("CONTENT", "" + status);
        bundle.putBoolean("toMe", true);
        AgencyRouter.parseRequestId(bundle);
    }

    /**
     * Unlike the routed hints, this saves a type 10052 message with status 3 directly and updates
     * the conversation; isSend picks which of the two texts is used.
     */
    private static void sendMediaDisabledMessage(String toUserId, boolean isSend) {
        int resId = isSend ? R.string.cannot_send_media_for_disable_chat
                : R.string.peer_cannot_receive_media_for_disable_chat;
        UserMessage message = MessageHelper.createMessageWithType(toUserId,
                10052, ResourceUtil
                        .getStringWithContext(BaseApplication.getContext(), resId));
        message.setStatus(3);
        DatabaseManager.getProfileRepository().saveMessage(message);
        DatabaseManager.getGroupRepository().saveConversation(message);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

}
