/*
 * A WorkManager worker that pulls offline messages from the server page by page. It stores new
 * chat messages, posts notices on the event bus and settles offline call offers and hang-ups.
 * startWork creates the result future and requests the first page. Each response passes through
 * checkOfflineResult and then onMessagesLoaded, which requests the next page by its next id until
 * that id is 0. Call offers and hang-ups are gathered in two fields across pages and settled once
 * by handleOfflineCalls. The work succeeds when next id 0 arrives; an error or an empty page ends
 * it with failure through onSyncError.
 */
package app.selmera.message.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.OfflineMessages;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.DatabaseManager;
import app.selmera.database.utils.MessageContentUtil;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.message.R;
import app.selmera.message.network.MessageServices;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.util.EnvelopeHelper;
import app.selmera.remote.util.MessageHelper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SyncOfflineMessageWorker extends ListenableWorker {
    private static final String TAG = "SyncOfflineMessageWorker";
    /**
     * Created in startWork, returned to WorkManager and completed by onMessagesLoaded on success
     * or onSyncError on failure.
     */
    private SettableFuture<Result> resultFuture;//worker中的结果
    private CompositeDisposable disposables = new CompositeDisposable();
    //离线消息中的视频请求处理数据
    private LinkedHashMap<String, UserMessage> offlineOffers = new LinkedHashMap<>();
    /**
     * Hang-up call messages (type 5) received within the time window, in arrival order.
     * offlineOffers above keys call offers by token; its insertion order decides which offer
     * handleOfflineCalls treats as first.
     */
    private LinkedList<UserMessage> offlineHangups = new LinkedList<>();

    public SyncOfflineMessageWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Each notice is wrapped in an envelope of type 2 and posted as event 1; an empty list does
     * nothing.
     */
    private void sendNotices(List<Notice> noticeList) {
        if (noticeList.isEmpty()) {
            return;
        }
        for (Notice notice : noticeList) {
            Envelope envelope = new Envelope();
            envelope.setType(2);
            envelope.setNotice(notice);
            EventBusHelper.postEvent(1, envelope);
        }
    }

    /**
     * Decodes the Base64 protobuf payload and converts it to an envelope, which may carry a chat
     * message, a notice or both. Messages are marked with status 3 and get converted content. If
     * the payload fails to parse, the stack trace is printed and the message is skipped.
     */
    private void parseOfflineMessage(OfflineMessages offlineMessages, OfflineMessages.Message offlineMessage){
        try {
            final WebSocketProtos.WebSocketMessage webSocketMessage = WebSocketProtos.WebSocketMessage.parseFrom(Base64.decode(offlineMessage.data, Base64.NO_WRAP));
            Envelope envelope = EnvelopeHelper.parseWebSocketMessage(webSocketMessage);
            UserMessage message = envelope.getMessage();
            if (message != null) {
                message.setStatus(3);
                String transContent = MessageContentUtil.convertContent(BaseApplication.getContext(), DatabaseManager.getChatRepository(), message.getType(), message.getContent());
                message.setContent(transContent);

                // A false result means the call message is held for handleOfflineCalls or is
                // dropped, so it is not stored with this page.
                if (handleCallMessage(message)) {
                    offlineMessages.getUserMessageList().add(message);

                    if (message.getFromUserType() == 2) {
                        EventBusHelper.postEvent(1020, true);
                    }
                }
            }
            final Notice notice = envelope.getNotice();
            if (notice != null) {
                offlineMessages.getNoticeList().add(notice);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理好友消息
     * 按fromUserId分组，每组按时间排序，过滤掉已存在的消息后保存，并更新会话
     *
     * @param originalMessages 原始消息的列表
     */
    private void handleUserMessages(List<UserMessage> originalMessages) {
        if (originalMessages.isEmpty()) {
            return;
        }
        //groupByFromUser消息进行好友分类，key是好友的userId,List<UserMessage>是对应好友的消息列表
        HashMap<String, List<UserMessage>> fromUserMessageMap = groupByFromUser(originalMessages);
        for (String userId : fromUserMessageMap.keySet()) {
            List<UserMessage> userMessageList = fromUserMessageMap.get(userId);
            if (userMessageList == null) {
                continue;
            }
            // Ascending by timestamp, so the last valid message is the newest one.
            Collections.sort(userMessageList, (message1, message2) -> compareByTimestamp(message1, message2));

            List<UserMessage> validMessages = new ArrayList<>();

            for (UserMessage userMessage : userMessageList) {
                // Messages whose seq is already stored are skipped, so a page fetched again does
                // not duplicate them.
                UserMessage tmp = DatabaseManager.getProfileRepository().findBySeq(userMessage.getSeq());
                if (tmp == null) {
                    validMessages.add(userMessage);
                }
            }
            if (validMessages.size() == 0) {
                continue;
            }

            // The newest new message and the count of new ones update the conversation. For
            // example, from one sender with timestamps 5, 3 and 9 where 9 is already stored, the
            // valid list is [3, 5], so 5 is saved with an unread count of 2.
            UserMessage userMessage = validMessages.get(validMessages.size() - 1);
            DatabaseManager.getGroupRepository().saveMessageWithUnread(userMessage, validMessages.size());

            try {
                // A failure here is only printed; the conversation update above has already been
                // made.
                DatabaseManager.getProfileRepository().saveMessages(validMessages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //循环结束后，保存完所有离线消息。生成会话数据
        DatabaseManager.getGroupRepository().notifyChanged(getApplicationContext());
    }

    /**
     * Returns true for messages that are not calls, and for call messages rewritten as abnormal
     * records: denied calls, repeated offers and stale offers. Returns false for the first offer
     * with a token inside the window, for hang-ups inside the window and for other call types, so
     * these are not stored now. A missing token counts as "default".
     */
    private boolean handleCallMessage(UserMessage userMessage) {
        if (userMessage.isCallType()) {
            JsonObject json = GsonUtils.fromJson(userMessage.getContent(), JsonObject.class);
            int type = json.get("type").getAsInt();

            String token = "default";
            if (json.get("token") != null) {
                token = json.get("token").getAsString();
            }
            LogUtils.logDebug("[离线音视频流程]内容: " + json.toString());

            // Type 6 is recorded as denied whatever its age, and is not marked for a reply.
            if (6 == type) {
                markCallAbnormal(userMessage, json, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_denied_call), false);
                return true;
            }

            long diffTime = TimeUtil.getSecondsSince(userMessage.getTimestamp());
            LogUtils.logDebug("[离线音视频流程]diffTime = " + diffTime);
            //对时间即将越界的通话做拦截
            if (diffTime <= 52) {
                switch (type) {
                    case 1:
                        // A second offer with a token already held is stored at once as a missed
                        // call; the first one stays held.
                        if (offlineOffers.get(token) != null) {
                            markCallAbnormal(userMessage, json, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_miss_call), true);
                            return true;
                        } else {
                            offlineOffers.put(token, userMessage);
                        }
                        break;
                    case 5:
                        DatabaseManager.getCallTempRepository().add(type, token);
                        offlineHangups.add(userMessage);
                        break;
                    // Other call types inside the window return false and are dropped. Outside the
                    // window only offers are kept.
                    default:
                        break;

                }
            } else {
                if (1 == type) {
                    markCallAbnormal(userMessage, json, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_miss_call), true);
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Groups by sender id and keeps input order within each group; messages with a null sender id
     * share one group under the null key.
     */
    private HashMap<String, List<UserMessage>> groupByFromUser(List<UserMessage> userMessageList) {
        HashMap<String, List<UserMessage>> userMessageMap = new HashMap<>();
        for (UserMessage message : userMessageList) {
        String key = null;
            key = message.getFromUserId();
            if (!userMessageMap.containsKey(key)) {
                userMessageMap.put(key, new ArrayList<>());
            }
            userMessageMap.get(key).add(message);
        }
        return userMessageMap;
    }

    /**
     * Each held hang-up whose token matches a held offer removes that offer, is rewritten as a
     * missed call and is saved; hang-ups with no match are not saved. Of the offers left, the
     * first in arrival order is saved and posted as event 1. Each other offer is marked missed,
     * answered with a cancel message, recorded in the call temp repository and saved. Both
     * collections end up empty, so calling this again does nothing.
     */
    private void handleOfflineCalls() {
        LogUtils.logDebug("offlineOfferList : " + offlineOffers.size());
        LogUtils.logDebug("offlineHangupList: " + offlineHangups.size());
        for (UserMessage userMessage : offlineHangups) {
            // Applied to every held hang-up, whether or not its token matches.
            userMessage.setFromUserRelation(-1);
            JsonObject json = GsonUtils.fromJson(userMessage.getContent(), JsonObject.class);
            if (json == null) {
                continue;
            }
            String token = null;
            if (json.get("token") != null) {
                token = json.get("token").getAsString();
            }
            if (token != null && offlineOffers.containsKey(token)) {
                DatabaseManager.getCallTempRepository().add(1, token);
                offlineOffers.remove(token);
                markCallAbnormal(userMessage, json, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_miss_call), true);
                handleUserMessages(Collections.singletonList(userMessage));
            }
        }
        offlineHangups.clear();
        // For example, offers with tokens a, b and c arriving in that order: a is posted as the
        // incoming call, while b and c get cancel replies and are stored as missed.
        if (offlineOffers.size() > 0) {
            List<UserMessage> list = new ArrayList<>(offlineOffers.values());
            UserMessage userMessage = list.get(0);
            DatabaseManager.getSyncRepository().saveFromMessage(userMessage, false, false);
            JsonObject json = GsonUtils.fromJson(userMessage.getContent(), JsonObject.class);
            Offer offer = GsonUtils.fromJson(json.getAsJsonObject("data").toString(), Offer.class);
            String token = null;
            if (json.get("token") != null) {
                token = json.get("token").getAsString();
            }
            Envelope envelope = new Envelope();
            envelope.setMessage(userMessage);
            EventBusHelper.postEvent(1, envelope);

            // Taken out of the list so it gets no cancel reply and is not saved again as missed.
            list.remove(userMessage);

            for (UserMessage otherOffer : list) {
                otherOffer.setFromUserRelation(-1);
                JsonObject otherOfferJson = GsonUtils.fromJson(otherOffer.getContent(), JsonObject.class);
                markCallAbnormal(otherOffer, otherOfferJson, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.webrtc_miss_call), true);

                LogUtils.logDebug("handleOfflineCallMessage: 回复忙音");
                String otherOfferToken = null;
                if (otherOfferJson.get("token") != null) {
                    otherOfferToken = otherOfferJson.get("token").getAsString();
                }
                MessageHelper.sendChatMessageWithNames(MessageHelper.createCancelMessage(otherOffer.getFromUserId(), otherOffer.getType(), otherOfferToken),
                        otherOffer.getFromUserNickname(), otherOffer.getFromUserAvatar());
                DatabaseManager.getCallTempRepository().add(1, otherOfferToken);
            }
            handleUserMessages(list);
            offlineOffers.clear();
        }
    }

    private static int compareByTimestamp(UserMessage message1, UserMessage message2) {
        return Long.compare(message1.getTimestamp(), message2.getTimestamp());
    }

    /**
     * Runs inside map, so any exception thrown here goes to onSyncError. A successful response to
     * the first-login request (id -1) clears the first-login flag, so later runs start from id 0.
     */
    private OfflineMessages checkOfflineResult(long nextId, QueryResult respResult) throws Exception {
        if (!respResult.isSuccessNoHint()) {//请求结果不符合业务要求
            throw new IOException("拉取离线消息失败");
        }

        if (nextId == -1) {
            AppPreferences.getInstance().setFirstLogin(false);
        }
        final OfflineMessages offlineMessages = (OfflineMessages) respResult.getData();
        if (offlineMessages == null || offlineMessages.getMessages() == null || offlineMessages.getMessages().isEmpty()) {
            LogUtils.logDebug("[离线音视频流程]已没有新的离线消息，获取离线消息的请求停止");
            // Offers and hangups collected across all pages are settled here when a page comes
            // back with no messages, or when a page reports next id 0. The exception
            // that follows ends the chain through onSyncError.
            handleOfflineCalls();
            throw new IOException("离线消息为空");
        }
        final int offlineSize = offlineMessages.getMessages() == null || offlineMessages.getMessages().isEmpty() ? 0 : offlineMessages.getMessages().size();
        LogUtils.logDebug("[离线音视频流程]" + "获取到离线消息，列表数目为:" + offlineSize);
        return offlineMessages;
    }

    private void processMessage(OfflineMessages offlineMessages, OfflineMessages.Message offlineMessage) throws Exception {
        parseOfflineMessage(offlineMessages, offlineMessage);
    }


    /**
     * fromIterable has no scheduler, so every message is parsed into the page's lists before
     * handleUserMessages and sendNotices run below.
     */
    private void onMessagesLoaded(OfflineMessages offlineMessages) throws Exception {
        disposables.add(Observable.fromIterable(offlineMessages.getMessages())
                .subscribe(offlineMessage -> processMessage(offlineMessages, offlineMessage)));

        //好友消息相关处理
        handleUserMessages(offlineMessages.getUserMessageList());

        //通知消息相关处理
        sendNotices(offlineMessages.getNoticeList());
        // Called again because notices and calls may change conversations that handleUserMessages
        // already reported.
        DatabaseManager.getGroupRepository().notifyChanged(getApplicationContext());
        EventBusHelper.postEvent(38);

        LogUtils.logDebug("下次发起请求获取离线消息的next_id==>" + offlineMessages.getNextId());
        //0表示没有离线消息了
        if (offlineMessages.getNextId() == 0) {
            handleOfflineCalls();
            EventBusHelper.postEvent(3004);
            // Offers and hang-ups are settled before the future completes, so no held call is lost
            // when the work ends.
            resultFuture.set(Result.success());
        } else {
            // Pages are chained: each response starts the next request, and each request adds one
            // more disposable to the composite.
            fetchOfflineMessages(offlineMessages.getNextId());
        }
    }

    private void onSyncError(Throwable throwable) throws Exception {
        // Event 3004 is posted at the end of both success and failure, matching the 3003 posted in
        // startWork.
        EventBusHelper.postEvent(3004);
        LogUtils.logError("updateOffline" + throwable.getMessage());
        resultFuture.set(Result.failure());
    }

    @SuppressLint("RestrictedApi")
    private void fetchOfflineMessages(long nextId) {
        // The network call is subscribed on WorkManager's background executor; a failed request, a
        // bad result or an empty page all end in onSyncError.
        disposables.add(
                MessageServices.getCommonApi()
                        .fetchOfflineMessages(nextId)
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .map(respResult -> checkOfflineResult(nextId, respResult))
                .subscribe(offlineMessages -> onMessagesLoaded(offlineMessages), throwable -> onSyncError(throwable))
        );
    }


    /**
     * Sets desc, drops the offer payload under "data" and adds the abnormal and isNeedReply flags,
     * then writes the JSON back as the message content. For example,
     * {"type":1,"token":"t","data":{...}} becomes
     * {"type":1,"token":"t","desc":"...","abnormal":true,"isNeedReply":true}.
     */
    private void markCallAbnormal(UserMessage message, JsonObject jsonNode, String desc, boolean isNeedReply) {
        LogUtils.logDebug("[离线音视频流程]不符合呼起通话条件，插入通话记录：");
        jsonNode.remove("desc");
        jsonNode.addProperty("desc", desc);

        // 抛弃视频的offer数据，不再需要。
        jsonNode.remove("data");
        jsonNode.addProperty("abnormal", true);
        jsonNode.addProperty("isNeedReply", isNeedReply);
        message.setContent(GsonUtils.toJson(jsonNode));
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Disposing cancels the request in flight and any later page; the result future is not
        // completed here.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future must exist before the first request, because the subscribers complete it.
        resultFuture = SettableFuture.create();
        LogUtils.logDebug("开启任务");
        EventBusHelper.postEvent(3003);
        // A first login starts from id -1 and any other run starts from 0.
        fetchOfflineMessages(AppPreferences.getInstance().isFirstLogin() ? -1 : 0);
        return resultFuture;
    }
}
