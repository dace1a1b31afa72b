/*
 * Sends one call-signaling chat message and watches its delivery. onHandleIntent either resends a
 * message passed in as MESSAGE with a fresh seq, or builds one through MessageHelper from TYPE,
 * ID, CONTENT, MSG_TYPE and TOKEN. It then sends the message and registers a DeliveryObserver. If
 * no user received the message, the observer hands it to WebRtcCallService with action
 * LOCAL_ERROR_SEND.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.ForwardData;
import app.selmera.lib.message.bean.IceUpdate;
import app.selmera.remote.observer.DeliveryObserver;
import app.selmera.remote.observer.MessageObserverManager;
import app.selmera.remote.util.MessageHelper;
import app.selmera.webrtc.service.WebRtcCallService;

public class CallMessagingService extends IntentService {

    private static final String LOG_TAG = "SignalingInteraction";

    /**
     * Needed for Android to create the service; CallMessagingBackgroundService also calls it
     * directly.
     */
    public CallMessagingService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent == null) {
            return;
        }
        Log.d(LOG_TAG, "onHandleIntent: ");
        // TYPE selects the builder only when no MESSAGE extra is given; its default 0 matches none
        // of the cases.
        int type = workIntent.getIntExtra("TYPE", 0);
        String id = workIntent.getStringExtra("ID");
        String content = workIntent.getStringExtra("CONTENT");
        int room = workIntent.getIntExtra("MSG_TYPE", 0);
        String msgId = workIntent.getStringExtra("TOKEN");
        UserMessage userMessage = workIntent.getParcelableExtra("MESSAGE");
        // Nothing is built or sent while DatabaseManager returns no call temp repository.
        if (DatabaseManager.getCallTempRepository() == null) return;
        if (userMessage == null) {
            switch (type) {
                case 1: {
                    userMessage = MessageHelper.createOfferMessage(id, content, room, msgId);
                    break;
                }
                case 2: {
                    userMessage = MessageHelper.createAnswerMessage(id, content, room, msgId);
                    break;
                }
                case 3: {
                    // For types 3 and 8 CONTENT is JSON, parsed into IceUpdate or ForwardData;
                    // types 1 and 2 pass it as a raw string, and the other types ignore it.
                    IceUpdate iceUpdate = GsonUtils.fromJson(content, IceUpdate.class);
                    userMessage = MessageHelper.createIceMessage(id, iceUpdate, room, msgId);
                    break;
                }
                case 4: {
                    userMessage = MessageHelper.createCancelMessage(id, room, msgId);
                    break;
                }
                case 5: {
                    userMessage = MessageHelper.createRejectMessage(id, room, msgId);
                    break;
                }
                case 6: {
                    userMessage = MessageHelper.createMissedCallMessage(id, room, msgId);
                    break;
                }
                case 7: {
                    userMessage = MessageHelper.createBusyMessage(id, room, msgId);
                    break;
                }
                case 8: {
                    ForwardData forwardData = GsonUtils.fromJson(content, ForwardData.class);
                    userMessage = MessageHelper.createForwardMessage(id, forwardData, room, msgId);
                    break;
                }
            }
        } else {
            // A ready-made message takes a new seq from ServerTimeHelper's unique time before it
            // is sent again.
            userMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        }
        // The message goes out with its own sender nickname and avatar.
        MessageHelper.sendChatMessageWithNames(userMessage, userMessage.getFromUserNickname(), userMessage.getFromUserAvatar());
        MessageObserverManager.getInstance().registerObserver(new DeliveryObserver(userMessage) {
            @Override
            public void onDelivered(int type, int deliveredUserCount) {
                LogUtils.logDebug(String.format("收到聊天消息的投递结果: type = %d, deliveredUserCount = %d", type, deliveredUserCount));
                // The observer removes itself on the first delivery report, so each send reacts at
                // most once.
                MessageObserverManager.getInstance().unregisterObserver(this);
                // A count of 0 or below means no recipient got the signal, so WebRtcCallService is
                // told to treat it as a local send error; a count of 1 or more does nothing.
                if (deliveredUserCount <= 0) {
                    Intent intent = new Intent(BaseApplication.getContext(), WebRtcCallService.class);
                    intent.putExtra("EXTRA_USER_MESSAGE", getMessage());
                    intent.setAction("LOCAL_ERROR_SEND");
                    BaseApplication.getContext().startService(intent);
                }
            }

        });
    }

    public CallMessagingService(String name) {
        super(name);
    }
}
