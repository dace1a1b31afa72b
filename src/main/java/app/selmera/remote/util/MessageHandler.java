/*
 * Processes incoming chat messages carried in envelopes. Type 15 is parsed and posted as event 242
 * and acknowledged, with no storage. Every other type is marked status 3 and has its content
 * processed. Types 21 and 22 are then acknowledged and dropped. The rest are saved, which also
 * acknowledges them. Type 13 is reported as event 98. A message from the sender of the open chat
 * is consumed there. Otherwise it may get a system notification and sound or vibration, depending
 * on foreground state and the settings inherited from BaseNotifier.
 */
package app.selmera.remote.util;

import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.NotificationHelper;
import app.selmera.base.util.UserStatusUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.utils.MessageContentUtil;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.message.bean.InfoData;
import app.selmera.lib.message.bean.message.InfoUrlMessage;
import app.selmera.lib.message.bean.message.PhoneGameMessage;
import app.selmera.remote.R;
import app.selmera.remote.bean.ChatMessageHint;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.manager.PushServiceManager;

import com.google.gson.JsonObject;

import java.util.List;

public class MessageHandler extends BaseNotifier {
    /**
     * Volatile, so that getInstance's double-checked locking hands other threads a fully
     * constructed object.
     */
    private static volatile MessageHandler instance;

    private MessageHandler() {
    }

    /**
     * All three conditions must hold: the app is in the background, notifications are enabled, and
     * the sender is not a system user.
     */
    private boolean shouldShowPush(UserMessage message) {
        return !ProcessUtils.isAppForeground(BaseApplication.getContext())
                && isNotifyEnabled()
                && !isSystemUser(message);
    }

    /**
     * Parses the content JSON as InfoUrlMessage and returns the first InfoData. It returns null
     * when parsing yields null or the list is null or empty, and callers must handle that null.
     */
    private InfoData getFirstInfoData(UserMessage message) {
        InfoUrlMessage infoUrlMessage = GsonUtils.fromJson(message.getContent(), InfoUrlMessage.class);
        if (infoUrlMessage == null
                || infoUrlMessage.getInfoDataList() == null
                || infoUrlMessage.getInfoDataList().size() <= 0) {
            return null;
        }
        List<InfoData> infoDataList = infoUrlMessage.getInfoDataList();
        if (infoDataList == null || infoDataList.isEmpty()) {
            return null;
        }
        return infoDataList.get(0);
    }

    /**
     * With message detail disabled, the generic no-detail text hides the content. Otherwise the
     * account locale is applied to the application context first, so the hint from ChatMessageHint
     * follows that locale.
     */
    private String getMessageHint(UserMessage message) {
        if (!isMsgDetailEnabled()) {
            return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_no_msg_detail);
        }
        LocaleManager.applyLocale(BaseApplication.getContext(), LocaleManager.resolveAccountLocale(true));
        return ChatMessageHint.getHint(message);
    }

    /**
     * A stored User row wins over the nickname sent in the message. For example, nickname "A" with
     * a local user named "B" yields "B". With no sender id or no row, the nickname is kept. With
     * detail disabled, the app name hides the sender entirely.
     */
    private String getSenderName(UserMessage message) {
        if (!isMsgDetailEnabled()) {
            return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.app_name);
        }
        String name = message.getFromUserNickname();
        String fromUserId = message.getFromUserId();
        if (!TextUtils.isEmpty(fromUserId)) {
            User user = DatabaseManager.getSyncRepository().getUser(fromUserId);
            if (user != null) {
                name = user.getName();
            }
        }
        return name;
    }

    /**
     * Needs the database id returned by saveMessage, so it must run after saving. The posted
     * content is the already-processed form.
     */
    private void reportMessageToJs(UserMessage message, long id) {
        if (message.getType() == 13) {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("userId", message.getFromUserId());
            jsonObj.addProperty("ID", id);
            jsonObj.addProperty("CONTENT", message.getContent());
            EventBusHelper.postEvent(98, jsonObj);
        }
    }

    /**
     * Stores the message, records it as unread, and notifies both repositories. It then
     * acknowledges the seq to the server. The returned id comes from the profile repository's
     * save.
     */
    private long saveMessage(UserMessage message) {
        long messageId = DatabaseManager.getProfileRepository().saveMessage(message);
        DatabaseManager.getGroupRepository().saveUnreadMessage(message);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        MessageHelper.sendNotice(MessageHelper.createAckNotice(message.getSeq()));
        return messageId;
    }

    // The sender is the user currently chatting in the foreground: no notification is shown
    private boolean consumeCurrentUserPush(UserMessage message) {
        // Returns true only when the app is in the foreground, a chat is open, and the sender
        // matches the chatting user. In that case onEnvelope skips both the notification and the
        // sound/vibration steps. The only feedback left is a short vibration, and only when front
        // vibration is on and the sender is not a system user.
        if (ProcessUtils.isAppForeground(BaseApplication.getContext())
                && PushServiceManager.getInstance().isChatting()
                && message.getFromUserId().equals(PushServiceManager.getInstance().getChattingUserId())) {
            if (isFrontVibrateEnabled() && !isSystemUser(message)) {
                ringtoneManager.vibrateShort();
            }
            return true;
        }
        return false;
    }

    private boolean isSystemUser(UserMessage message) {
        return UserStatusUtil.isSystemUser(message.getFromUserId());
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * For type 12, the first InfoData's title replaces the hint and its image is attached. Without
     * InfoData, the normal hint is kept and no image is sent. The sender id is parsed with
     * Integer.parseInt as the numeric id argument, so it must be a decimal int string or
     * NumberFormatException is thrown.
     */
    private void showMessageNotification(UserMessage message) {
        String messageHint = getMessageHint(message);
        String imageUrl = null;
        if (12 == message.getType()) {
            InfoData infoData = getFirstInfoData(message);
            if (infoData != null) {
                messageHint = infoData.getTitle();
                imageUrl = infoData.getImage();
            }
        }
        NotificationHelper.showMessageNotificationWithImage(
                BaseApplication.getContext(),
                Integer.parseInt(message.getFromUserId()),
                getSenderName(message),
                messageHint,
                message.getFromUserId(),
                null,
                message.getFromUserType(),
                imageUrl
        );
    }

    /**
     * Returns false for types 21 and 22 after acknowledging their seq directly, which makes
     * onEnvelope stop before saving or notifying. Any other type returns true and continues.
     */
    private boolean acknowledgeCallMessage(UserMessage message) {
        if (22 == message.getType()
                || 21 == message.getType()) {
            LogUtils.logDebug("[ACK机制优化]音视频直接通知消息进程发送ACK包给WebSocket服务端");
            MessageHelper.sendNotice(MessageHelper.createAckNotice(message.getSeq()));
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEnvelope(Envelope envelope) {
        super.onEnvelope(envelope);

        UserMessage message = envelope.getMessage();
        if (null == message) return;

        // Type 15 bypasses status, content processing and storage entirely.
        if (message.getType() == 15) {
            PhoneGameMessage msg = GsonUtils.fromJson(message.getContent(), PhoneGameMessage.class);
            EventBusHelper.postEvent(242, msg);
            MessageHelper.sendNotice(MessageHelper.createAckNotice(message.getSeq()));
            return;
        }

        // Status and processed content are set before saving, so the stored row and event 98 both
        // carry the processed content.
        message.setStatus(3);
        String content = MessageContentUtil.processContent(
                BaseApplication.getContext(),
                DatabaseManager.getChatRepository(),
                message.getType(),
                message.getContent()
        );
        message.setContent(content);

        if (!acknowledgeCallMessage(message)) return;

        long id = saveMessage(message);
        reportMessageToJs(message, id);

        // A consumed message gets neither a notification nor sound.
        if (consumeCurrentUserPush(message)) return;

        if (shouldShowPush(message)) {
            showMessageNotification(message);
        }

        // System users still get stored, but never sound or vibration.
        if (isSystemUser(message)) return;

        // Foreground uses the front voice and vibration settings. Background uses the regular
        // ones, but only when notifications are enabled; in the background with notifications off,
        // notifyUser is not called.
        if (ProcessUtils.isAppForeground(BaseApplication.getContext())) {
            notifyUser(isFrontVoiceEnabled(), isFrontVibrateEnabled());
        } else if (isNotifyEnabled()) {
            notifyUser(isVoiceEnabled(), isVibrateEnabled());
        }
    }
}
