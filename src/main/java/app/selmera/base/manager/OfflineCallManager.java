/*
 * Handles incoming voice and video calls that arrive while the app is in the background, along two
 * paths. In the stored-offer path, the offer is first stored with setPendingMessage.
 * cacheCallMessage then rings, wakes the screen and posts a call notification. The offer ends one
 * of two ways: handleCachedOffer opens it as a call page, or a timeout, a hang-up or expiry turns
 * it into a missed-call record. Every outcome clears the stored offer, which also stops the offer
 * timer. In the pass-through path, handlePassThroughMessage reacts to dial and hang-up push
 * messages using messageId and passThroughToken, with its own ringing timer. Both paths share one
 * ringtone player.
 */
package app.selmera.base.manager;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.push.bean.PassThroughMessage;
import app.selmera.lib.ringtone.manager.RingtoneManager2;
import app.selmera.lib_agency.RouteNavigator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 离线音视频来电管理：暂存通话消息、播放铃声、显示来电通知，并在超时或挂断时插入未接来电记录
 */
public class OfflineCallManager {
    private static final String TAG = "OfflineCallManager";
    private RingtoneManager2 ringPlayer;
    /**
     * The single stored offer; most methods return early when it is null, and storing a new
     * message replaces any earlier one.
     */
    private UserMessage pendingMessage;
    private static volatile OfflineCallManager instance;
    /**
     * Both timer fields are static RxJava subscriptions, and each start method disposes the
     * previous one first, so at most one of each kind runs at a time.
     */
    private static Disposable offerTimeoutDisposable;
    private static Disposable passThroughTimerDisposable;

    /**
     * @apiNote 音视频透传消息ID
     */
    private long messageId = 0L;
    /**
     * Token of the current pass-through call; the empty string means no token is recorded, and in
     * that case any hang-up is accepted.
     */
    private String passThroughToken = "";

    private OfflineCallManager() {
    }

    public static OfflineCallManager getInstance() {
        if (instance == null) {
            synchronized (OfflineCallManager.class) {
                if (instance == null) {
                    instance = new OfflineCallManager();
                }
            }
        }
        return instance;
    }

    public void setPendingMessage(UserMessage message) {
        // Clearing the message also cancels the offer timeout, so it cannot later record a missed
        // call for an offer that was already handled.
        if (message == null) {
            stopOfferTimeout();
        }
        pendingMessage = message;
    }

    public void startOfferTimeout(long timeout) {
        stopOfferTimeout();
        Log.d(TAG, "startOfferTimeoutCheck: ");
        // Fires first after the given number of seconds. No scheduler is given, so the handler
        // runs on RxJava's computation scheduler, not the main thread; the missed-call branch
        // disposes the subscription itself.
        offerTimeoutDisposable = Observable.interval(timeout, 0, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // Reads the field once, so a concurrent clear cannot swap the message between
                    // the null check and its use below.
                    UserMessage message = pendingMessage;
                    // 没有缓存offer消息
                    if (message == null) {
                        return;
                    }
                    // 停止铃声
                    stopRingtone();
                    // 插入未接来电记录
                    insertMissedCallRecord(message);
                    // 清理记录
                    setPendingMessage(null);
                    // 停止定时器
                    stopOfferTimeout();
                });
    }

    /**
     * 校验Token，Token为空或与暂存通话消息的Token一致时清除暂存的通话消息
     *
     * @param token 通话Token
     */
    public void checkCallToken(String token) {
        if (pendingMessage == null) {
            // 缓存消息为空，直接返回
            return;
        }
        // 缓存消息的Token
        String pendingToken = getToken(pendingMessage);
        // Clears when either token is missing or the two match. A stored "abc" given "xyz" keeps
        // the offer, while a call with an empty token always drops it.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pendingToken) || pendingToken.equals(token)) {
            setPendingMessage(null);
        }

    }

    /**
     * 停止铃声
     */
    private void stopRingtone() {
        if (null != ringPlayer) {
            ringPlayer.stop();
        }
    }

    /**
     * 挂断呼叫
     */
    public void rejectCall() {
        if (pendingMessage == null) {
            // 消息为空，直接返回，不处理
            return;
        }
        // The notification ID is the offer's sequence number cast to int, the same ID that
        // cacheCallMessage posted with.
        NotificationHelper.cancel(BaseApplication.getContext(), (int) pendingMessage.getSeq());
        stopRingtone();
        setPendingMessage(null);
    }

    /**
     * 处理缓存OFFER消息
     */
    public void handleCachedOffer() {
        UserMessage message = pendingMessage;
        if (message == null) {
            // 消息为空，直接返回，不处理
            LogUtils.logDebug("[后台音视频流程]暂存的通话消息为空，返回不处理");
            return;
        }

        // Offers received more than 30 seconds ago are recorded as missed instead of being opened
        // as a call page.
        long expires = 30;
        if (TimeUtil.isElapsedExceeding(message.getTimestamp(), expires, TimeUnit.SECONDS)) {
            // 如果消息收包时间距离现在已经超过指定时间，添加未接电话记录并清除
            LogUtils.logDebug("[后台音视频流程]暂存的通话消息超过" + expires + "s，插入通话记录，并清除消息，返回不处理");
            try {
                // The cancel is wrapped so that a failure still lets the ringtone stop and the
                // missed-call record be saved.
                NotificationHelper.cancel(BaseApplication.getContext(), (int) message.getSeq());
            } catch (Exception exception) {
                LogUtils.logJson(exception.getMessage());
            }
            stopRingtone();
            insertMissedCallRecord(message);
            // setPendingMessage(null) also stops the offer timeout.
            setPendingMessage(null);
            return;
        }

        JsonObject tx = GsonUtils.fromJson(message.getContent(), JsonObject.class);
        // Expects the content to be JSON with a "token" string and a "data" object holding the
        // offer; if a key is missing, this throws before the call page opens.
        String token = tx.get("token").getAsString();
        JsonObject data = tx.getAsJsonObject("data");
        Offer offer = GsonUtils.fromJson(data.toString(), Offer.class);
        RouteNavigator.INSTANCE.startOfferCall(
                message.getType(),
                message.getFromUserNickname(),
                message.getFromUserAvatar(),
                message.getFromUserId(),
                offer,
                token,
                message.getFromDeviceVersion(),
                message.getFromDeviceType(),
                message.getTimestamp(),
                message.getFromUserType(),
                Math.abs(message.getFee()));
        LogUtils.logDebug("[后台音视频流程]呼起音视频通话页面");
        // 清理offer消息对应的来电通知
        try {
            NotificationHelper.cancel(BaseApplication.getContext(), (int) message.getSeq());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared only after the call page has started, so an exception above leaves the offer
        // stored.
        setPendingMessage(null);
    }

    /**
     * 取消音视频透传超时判定
     */
    private void stopPassThroughTimer() {
        if (passThroughTimerDisposable != null) {
            Log.d(TAG, "stopPassThroughTimerCheck: ");
            passThroughTimerDisposable.dispose();
            passThroughTimerDisposable = null;
        }
    }

    /**
     * 获取到messageId
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * Returns null when the content parses to null or has no "token" field.
     */
    private String getToken(UserMessage message) {
        JsonObject tx = GsonUtils.fromJson(pendingMessage.getContent(), JsonObject.class);
        if (tx == null) {
            return null;
        }
        JsonElement token = tx.get("token");
        if (token == null) {
            return null;
        }
        return token.getAsString();
    }

    /**
     * 缓存离线透传音视频消息
     *
     * @param ringtone 振铃文件名
     */
    public void cacheCallMessage(String ringtone) {
        // setPendingMessage must have been called first, because the notification below reads
        // fields of pendingMessage.
        LogUtils.logDebug("[后台音视频流程]成功暂存通话消息：" + pendingMessage);
        // 播放振铃
        playRingtone(ringtone);
        wakeScreen();
        // 显示通知栏
        NotificationHelper.showCallNotification(BaseApplication.getContext(),
                (int) pendingMessage.getSeq(),
                pendingMessage.getFromUserNickname(),
                ResourceUtil.getStringWithContext(BaseApplication.getContext(), pendingMessage.getType() == 22 ? R.string.message_hint_video_call : R.string.message_hint_voice_call),
                pendingMessage.getFromUserId(),
                "", pendingMessage.getFromUserType(), false);
    }

    private void wakeScreen() {
        PowerManager powerManager = (PowerManager) BaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock is
        // released right after, so it only triggers the wake-up and does not hold the screen on.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "camchat:wakelock");
        // 点亮屏幕
        wakeLock.acquire();

        wakeLock.release();
        LogUtils.logDebug("[后台音视频流程]点亮屏幕");
    }

    /**
     * 设置音视频透传消息
     *
     * @param id 透传消息ID
     */
    public void setMessageId(long id) {
        messageId = id;
    }

    /**
     * 清除音视频透传消息
     */
    public void clearMessageId() {
        messageId = 0L;
    }

    /**
     * 停止离线透传音视频来电超时
     */
    private void stopOfferTimeout() {
        if (offerTimeoutDisposable != null) {
            Log.d(TAG, "stopOfferTimeoutCheck: ");
            offerTimeoutDisposable.dispose();
            offerTimeoutDisposable = null;
        }
    }

    /**
     * 处理收到挂断消息
     *
     * @param userMessage 挂断通话消息
     * @param token       通话Token
     */
    public void onHangUpReceived(UserMessage userMessage, String token) {
        if (pendingMessage == null) {
            return;
        }
        // Only a hang-up addressed to the same recipient as the stored offer is handled.
        if (!pendingMessage.getToUserId().equals(userMessage.getToUserId())) {
            LogUtils.logDebug("[后台音视频流程]挂断消息的用户ID与暂存的通话消息不匹配");
            return;
        }
        String cachedToken = getToken(pendingMessage);
        // The token argument must be non-null. If the stored token is null, no hang-up matches it.
        if (!token.equals(cachedToken)) {
            // 挂断消息中的token与缓存消息中的Token不相等
            return;
        }
        LogUtils.logDebug("[后台音视频流程]收到挂断消息，停止响铃，推送[未接来电]通知");
        // The missed-call notification uses the hang-up message's own sequence number as its ID,
        // not the offer's.
        NotificationHelper.showMessageNotification(BaseApplication.getContext(),
                (int)userMessage.getSeq(),
                userMessage.getFromUserNickname(),
                ResourceUtil.getStringWithContext(BaseApplication.getContext(),R.string.webrtc_miss_call),
                userMessage.getFromUserId(), "", userMessage.getFromUserType(),true);
        stopRingtone();
        // The record is built from the hang-up message, not from the stored offer.
        insertMissedCallRecord(userMessage);
        setPendingMessage(null);

    }

    /**
     * 释放铃声
     */
    public void releaseRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stopPlayback();
        }
    }

    /**
     * 处理音视频离线透传消息
     *
     * @param msgInfo  透传消息
     * @param ringtone 铃声文件路径
     */
    public void handlePassThroughMessage(PassThroughMessage msgInfo, String ringtone) {
        // Only type 1 (dial) and type 5 (hang-up) are handled; any other type is ignored.
        switch (msgInfo.getType()) {
            case 1:
                // 拨号
                LogUtils.logDebug("[离线透传音视频流程]判断是拨号操作");
                setMessageId(msgInfo.getId());
                // When the app is in the foreground, a dial only records its message ID here.
                if (!ProcessUtils.isAppForeground(BaseApplication.getContext())) {
                    // A dial whose token the call-temp repository already reports (queried with 1)
                    // is skipped entirely, including its notification.
                    if (DatabaseManager.getCallTempRepository().exists(1, msgInfo.getMessageToken())) {
                        // 有重复的Offer包不处理
                        Log.d(TAG, String.format("[离线透传音视频流程]重复offer包 token = %s", msgInfo.getMessageToken()));
                        return;
                    }
                    long expires = TimeUtil.getSecondsSince(msgInfo.getMessageTime());
                    LogUtils.logDebug("[离线透传音视频流程]offer过期时间为 =" + expires);
                    // Rings only for what is left of a 58-second window: a dial sent 20 seconds
                    // ago rings for 38 seconds. Older dials show the notification without ringing.
                    long timeout = 58;
                    if (expires < timeout) {
                        String token = msgInfo.getMessageToken();
                        passThroughToken = token;
                        // 播放铃声
                        playRingtone(ringtone);
                        // 设置通话超时操作
                        startPassThroughTimeout(timeout - expires);
                    }
                    // 显示来电通知
                    showPassThroughNotification(msgInfo);
                }
                break;
            case 5:
                // 挂断：仅当没有记录Token或Token与当前来电一致时处理
                if (!passThroughToken.equals("") && !passThroughToken.equals(msgInfo.getMessageToken())) {
                    return;
                }
                // 停止铃声，显示本地通知
                passThroughToken = "";
                LogUtils.logDebug("[离线透传音视频流程]判断是挂断操作，停止响铃");
                clearMessageId();
                showPassThroughNotification(msgInfo);
                stopRingtone();
                break;
            default:
                break;
        }
    }

    /**
     * 音视频透传来电超时后停止铃声
     *
     * @param timeout 超时秒数
     */
    private void startPassThroughTimeout(long timeout) {
        stopPassThroughTimer();
        Log.d(TAG, "startPassThroughMessageTimeoutCheck: ");
        // On firing, only the ringtone stops; the pass-through token stays recorded until a
        // matching hang-up clears it.
        passThroughTimerDisposable = Observable.interval(timeout, 0, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    if (passThroughToken == null) {
                        return;
                    }
                    // 停止铃声
                    stopRingtone();
                    // 销毁自身
                    stopPassThroughTimer();
                });
    }


    /**
     * 显示透传离线消息通知
     *
     * @param msgInfo 透传消息
     */
    private void showPassThroughNotification(PassThroughMessage msgInfo) {
        NotificationHelper.showMessageNotification(BaseApplication.getContext(),
                (int) messageId,
                msgInfo.getTitle(), msgInfo.getMsg(), String.valueOf(msgInfo.getUserId()), "",
                0, false);
    }

    /**
     * 播放离线透传消息铃声
     *
     * @param soundFilePath 铃声文件路径
     */
    private void playRingtone(String soundFilePath) {
        // 播放铃声
        if (ringPlayer == null) {
            // The ringtone player is created on first use and reused by both call paths.
            ringPlayer = RingtoneManager2.getInstance(BaseApplication.getContext());
        }
        String ringtone = app.selmera.lib.ringtone.manager.RingtoneManager.getInstance().getCallRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        int messageRingtone;
        // A configured name other than "call" is looked up as a raw resource; an empty name or
        // "call" uses R.raw.call.
        if (!TextUtils.isEmpty(ringtone) && !"call".equals(ringtone)) {
            messageRingtone = ResourceUtil.getRawIdWithContext(BaseApplication.getContext(), ringtone);
        } else {
            messageRingtone = R.raw.call;
        }
        // A caller-supplied path to an existing file takes precedence over the user's ringtone
        // setting; a blank or missing path falls back to the resource chosen above.
        if (!TextUtils.isEmpty(soundFilePath) && !TextUtils.isEmpty(soundFilePath.trim()) && (new File(soundFilePath.trim())).exists()) {
            ringPlayer.playFile(soundFilePath, 60);
        } else {
            ringPlayer.playResource(messageRingtone, 60);
        }

    }

    /**
     * 未接电话记录入库
     *
     * @param message 通话消息
     */
    public void insertMissedCallRecord(UserMessage message) {
        // 未接来电，入库，并通知UI刷新
        JsonObject tx = GsonUtils.fromJson(message.getContent(), JsonObject.class);
        // Rewrites the message in place as a missed-call entry: desc becomes the localized
        // missed-call text, the offer data is removed, and abnormal and isNeedReply are set to
        // true.
        tx.remove("desc");
        tx.addProperty("desc", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_miss_call));
        tx.remove("data");
        tx.addProperty("abnormal", true);
        tx.addProperty("isNeedReply", true);
        message.setContent(GsonUtils.toJson(tx));
        LogUtils.logDebug("[后台音视频流程]插入未接来电消息，通知会话列表更新");
        // The entry is saved to both the group and the profile repositories, and each save is
        // followed by a change notification.
        DatabaseManager.getGroupRepository().saveUnreadMessage(message);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        DatabaseManager.getProfileRepository().saveMessage(message);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * 是否暂存有离线消息
     */
    public boolean hasPendingMessage() {
        return pendingMessage != null;
    }

    /**
     * 取消离线透传音视频来电超时
     */
    public void cancelOfferTimeout(String token) {
        stopOfferTimeout();
    }
}
