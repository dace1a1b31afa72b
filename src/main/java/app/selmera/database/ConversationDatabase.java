package app.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.ConversationEvent;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.constants.FriendType;
import app.selmera.database.dao.ConversationDao;
import app.selmera.database.utils.session.DatabaseSessionHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.OfficialEventConfig;
import app.selmera.lib.message.bean.OfficialEventNotice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;

public class ConversationDatabase {

    private ConversationDao conversationDao;

    private static final String messageListLogTag = "MessageListDatabase";

    public ConversationDatabase(ConversationDao conversationDao) {
        this.conversationDao = conversationDao;
    }

    private void updateConversationFromMessage(boolean update, boolean checkTimestamp, Conversation conversation, UserMessage message) {
        String content = message.toString();
        boolean isEmpty = TextUtils.isEmpty(conversation.getContent());
        boolean isRecall = false;
        boolean notUpdateSeq = false;
        boolean isHighlight = false;
        if (!isEmpty && conversation.getMessageType() == 1) {
            UserMessage conversationUserMessage = GsonUtils.fromJson(conversation.getContent(), UserMessage.class);
            if (conversationUserMessage != null) {
                isRecall = conversationUserMessage.getStatus() == 101;
                String fromUserId = conversation.getMessageId();
                notUpdateSeq = DatabaseManager.getProfileRepository().hasTimestamp(fromUserId);
                if (notUpdateSeq) {
                    DatabaseManager.getProfileRepository().setTimestamp(fromUserId, conversationUserMessage.getTimestamp() + 100L);
                }

                MessageExt conversationMessageExt = GsonUtils.fromJson(conversationUserMessage.getExtra(), MessageExt.class);
                if (conversationMessageExt != null && conversationMessageExt.getHighlightType() == 1) {
                    isHighlight = true;
                }

            }
        }
        boolean isConversationContent = false;
        if (isEmpty) {
            conversation.setTimestamp(message.getTimestamp());
            if (!TextUtils.isEmpty(content)) {
                conversation.setContent(content);
            }
            return;
        } else {
            // A recalled or highlighted preview keeps its marker while the rest of the message is refreshed
            if (isRecall) {
                isConversationContent = false;
                int status = message.getStatus();
                if (!checkTimestamp || message.getTimestamp() >= conversation.getTimestamp()) {
                    message.setStatus(101);
                    if (!update) conversation.setContent(message.toString());
                    message.setStatus(status);
                }
            } else if (isHighlight) {
                isConversationContent = false;
                String extra = message.getExtra();
                if (!checkTimestamp || message.getTimestamp() >= conversation.getTimestamp()) {
                    message.setExtra(GsonUtils.toJson(new MessageExt(1)));
                    if (!update) conversation.setContent(message.toString());
                    message.setExtra(extra);
                }
            } else if ((update || notUpdateSeq || (checkTimestamp && message.getTimestamp() < conversation.getTimestamp()))
                    && message.getType() != 10053 && message.getStatus() != 101) {
                isConversationContent = false;
            } else {
                isConversationContent = true;
            }

            if (isConversationContent) {
                if (!TextUtils.isEmpty(content)) {
                    conversation.setContent(content);
                }
            }
        }

        if (!checkTimestamp || message.getTimestamp() >= conversation.getTimestamp()) {
            conversation.setTimestamp(message.getTimestamp());
        }
    }


    private synchronized void saveMessage(UserMessage message, String watchId, String other, boolean from, long timestamp, int update, boolean checkTimestamp) {
        saveMessageFull(message, watchId, other, from, timestamp, update, checkTimestamp, -1, false);
    }

    private synchronized void saveMessageFull(UserMessage message, String watchId, String other, boolean from, long timestamp, int update, boolean checkTimestamp, int topType, boolean updateTop) {
        if (message == null) return;
        String sourceUserId = DatabaseManager.getAccountManager().getCurrentUserId();
        if (TextUtils.isEmpty(sourceUserId)) return;
        boolean messageFrom = !sourceUserId.equals(message.getFromUserId());
        String messageId = "";
        if (messageFrom) {
            messageId = message.getFromUserId();
        } else {
            messageId = message.getToUserId();
        }
        boolean update1 = TextUtils.isEmpty(message.getContent());
        if (messageFrom) {
            DatabaseManager.getSyncRepository().saveFromMessage(message, update1, updateTop);
        } else {
            DatabaseManager.getSyncRepository().saveRecipientInfo(message);
        }
        if (TextUtils.isEmpty(messageId)) return;
        Conversation conversation = queryConversation(messageId, 1, true);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setMessageId(messageId);
            conversation.setTimestamp(message.getTimestamp());
            conversation.setContent(message.toString());
        } else {
            updateConversationFromMessage(update1, checkTimestamp, conversation, message);
        }
        if (conversation.getTimestamp() == 0) return;
        conversation.setUnread(conversation.getUnread() + update);
        conversation.setMessageType(1);
        User messageUser = DatabaseManager.getSyncRepository().findUser(messageFrom ? message.getFromUserId() : message.getToUserId());
        if (messageUser != null) {
            applyUserInfo(conversation, messageUser.getName(), messageUser.getAvatar(), false);
            if (FriendType.isSystem(messageUser.getType())) {
                topType = messageUser.getType();
            }
        }
        if (topType != -1) {
            conversation.setIsTop(topType);
        }
        if (!TextUtils.isEmpty(conversation.getName())) {
            if (!TextUtils.isEmpty(conversation.getMessageId())) {
                // never store a conversation with the current user
                if (!(1 == conversation.getMessageType() && sourceUserId.equals(conversation.getMessageId()))) {
                    conversationDao.insertOrReplace(conversation);
                }
            }
        }
    }

    private void applyUserInfo(Conversation conversation, String name, String icon, boolean keepExisting) {
        if (!(keepExisting && !TextUtils.isEmpty(conversation.getName())) && !TextUtils.isEmpty(name)) {
            conversation.setName(name);
        }
        if (!(keepExisting && !TextUtils.isEmpty(conversation.getIcon())) && !TextUtils.isEmpty(icon)) {
            String pattern = "\\(?(null|icon)\\)?";
            if (!icon.matches(pattern)) {
                conversation.setIcon(icon);
            }
        }
    }

    public void setTopLevel(String userId, int conversationType, int topLevel) {
        Conversation conversation = getConversation(userId, conversationType);
        if (conversation != null) {
            conversation.setIsTop(topLevel);
        }
    }

    public void setTop(String userId, int conversationType, boolean isTop) {
        Conversation conversation = getConversation(userId, conversationType);
        if (conversation != null) {
            conversation.setIsTop(isTop ? 1 : 0);
        }
    }

    public void updateLatestTimestamp(long timestamp) {
        Conversation conversation = getSystemConversation();
        if (conversation != null) {
            conversation.setTimestamp(timestamp);
            conversationDao.update(conversation);
        }
    }

    public void updateConversation(Conversation conversation) {
        conversationDao.update(conversation);
    }

    public void resetConversation(Context context, String newUserId, String oldUserId, String newUserId1) {
        updateConversationField(oldUserId, newUserId);
        updateGroupField(newUserId1, newUserId);
        if (context != null) {
            notifyChanged(context);
        }
    }

    public void updateGroupField(String content, String messageId) {
        String sql = "update CONVERSATION set " + ConversationDao.Properties.Icon.columnName
                + " =? where " + ConversationDao.Properties.MessageId.columnName + " =? and " +
                ConversationDao.Properties.MessageType.columnName + " =?";
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getDatabase().execSQL(sql, new String[]{content, messageId, "1"});
    }

    public void updateContent(String fromUserId, String content) {
        Conversation conversation = queryConversation(fromUserId, 1, true);
        if (conversation == null) return;
        conversation.setContent(content);
        conversationDao.update(conversation);
    }

    public void updateTopById(long messageId, boolean top) {
        String sql = "update CONVERSATION set " + ConversationDao.Properties.IsTop.columnName
                + " =? where " + ConversationDao.Properties.Id.columnName + " =?";
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getDatabase().execSQL(sql, new String[]{String.valueOf(top ? 1 : 0), String.valueOf(messageId)});
    }

    public void updateTopByMessageId(String messageId, int type, boolean top) {
        String sql = "update CONVERSATION set " + ConversationDao.Properties.IsTop.columnName
                + " =? where " + ConversationDao.Properties.MessageId.columnName + " =? and "
                + ConversationDao.Properties.MessageType.columnName + " = ? ";
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getDatabase().execSQL(sql, new String[]{String.valueOf(top ? 1 : 0), messageId, String.valueOf(type)});
    }

    public void updateConversationField(String content, String messageId) {
        if (TextUtils.isEmpty(content)) return;
        String sql = "update CONVERSATION set " + ConversationDao.Properties.Name.columnName
                + " =? where " + ConversationDao.Properties.MessageId.columnName + " =? and " +
                ConversationDao.Properties.MessageType.columnName + " =?";
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getDatabase().execSQL(sql, new String[]{content, messageId, "1"});
    }

    public void updateMessageStatus(String id, long content, int messageId) {
        int type = 1;
        Conversation conversation = queryConversation(id, type, true);
        if (conversation == null) return;
        UserMessage message = GsonUtils.fromJson(conversation.getContent(), UserMessage.class);
        if (message == null || message.getSeq() != content) return;
        message.setStatus(messageId);
        conversation.setContent(GsonUtils.toJson(message));
        conversationDao.update(conversation);
    }

    public void deleteById(long id) {
        conversationDao.deleteByKey(id);
    }

    public void deleteConversations(List<Conversation> conversations) {
        conversationDao.deleteInTx(conversations);
    }

    public void deleteByMessage(String userId, int conversationType) {
        Conversation conversation = conversationDao.queryBuilder().
                where(ConversationDao.Properties.MessageId.eq(userId),
                        ConversationDao.Properties.MessageType.eq(conversationType))
                .build().unique();
        if (conversation != null) {
            conversationDao.delete(conversation);
        }
    }

    /**
     * Adds the conversation the server announced, named after the stored user when there is one;
     * a conversation that already exists stays as it is.
     */
    public void addConversation(String targetId, int targetType) {
        Conversation conversation = new Conversation();
        conversation.setMessageId(targetId);
        conversation.setMessageType(targetType);
        conversation.setTimestamp(System.currentTimeMillis());
        User user = DatabaseManager.getSyncRepository().findUser(targetId);
        if (user != null) {
            applyUserInfo(conversation, user.getName(), user.getAvatar(), false);
        }
        insertIfAbsent(conversation);
    }

    public synchronized void insertIfAbsent(Conversation commitInfo) {
        Conversation conversation = queryConversation(commitInfo.getMessageId(), commitInfo.getMessageType(), true);
        if (conversation == null) {
            conversationDao.insert(commitInfo);
        }
    }

    public synchronized void updateOfficialEvent(OfficialEventConfig.Event eventInfo, String systemLanguage) {
        Conversation conversation = conversationDao.queryBuilder().
                where(ConversationDao.Properties.MessageType.eq(3))
                .build().unique();
        boolean hasSystemLanguage = false;
        if (conversation == null) {
            conversation = new Conversation();
        } else {
            if (eventInfo == null || eventInfo.getUnread() == 0) return;
        }
        if (eventInfo != null) {
            if (eventInfo.getLastEventTitles() != null) {
                List<ConversationEvent> conversationEventList = new ArrayList<>();
                for (OfficialEventConfig.Lang lang : eventInfo.getLastEventTitles()) {
                    if (lang.getLang() != null && lang.getTitle() != null) {
                        if (!TextUtils.isEmpty(systemLanguage)) {
                            if (lang.getLang().contains(systemLanguage)) {
                                hasSystemLanguage = true;
                            }
                        }
                        conversationEventList.add(new ConversationEvent(lang.getLang(), lang.getTitle()));
                    }
                }
                if (hasSystemLanguage) {
                    conversation.setContent(GsonUtils.toJson(conversationEventList));
                }
            }
        }
        if (eventInfo != null) {
            conversation.setUnread(eventInfo.getUnread());
        }
        conversation.setMessageId("-1");
        conversation.setMessageType(3);
        if (eventInfo != null && eventInfo.getLastEventTime() != 0) {
            conversation.setTimestamp(eventInfo.getLastEventTime());
        } else {
            conversation.setTimestamp(System.currentTimeMillis());
        }
        if (conversation.getUnread() > 0) {
            conversation.setIsTop(49);
        }
        conversationDao.insertOrReplace(conversation);
    }

    public synchronized void updateOfficialNotice(OfficialEventNotice.Event eventInfo, String systemLanguage) {
        if (eventInfo != null) {
            if (eventInfo.getContent() != null) {
                int type = 3;
                Conversation conversation = conversationDao.queryBuilder().
                        where(ConversationDao.Properties.MessageType.eq(type))
                        .build().unique();
                if (conversation == null) {
                    conversation = new Conversation();
                }

                boolean hasSystemLanguage = false;
                List<ConversationEvent> conversationEventList = new ArrayList<>();
                for (OfficialEventNotice.Lang lang : eventInfo.getContent()) {
                    if (lang.getLang() != null && lang.getTitle() != null) {
                        if (!TextUtils.isEmpty(systemLanguage) && lang.getLang().contains(systemLanguage)) {
                            hasSystemLanguage = true;
                        }
                        conversationEventList.add(new ConversationEvent(lang.getLang(), lang.getTitle()));
                    }
                }
                if (!TextUtils.isEmpty(systemLanguage) && !hasSystemLanguage) {
                    return;
                }
                conversation.setContent(GsonUtils.toJson(conversationEventList));
                conversation.setUnread(conversation.getUnread() + 1);
                conversation.setMessageId("0");
                conversation.setMessageType(3);
                conversation.setTimestamp(eventInfo.getTime());
                if (conversation.getUnread() > 0) {
                    conversation.setIsTop(49);
                }
                conversationDao.insertOrReplace(conversation);
            }
        }
    }

    public void saveMessageSummary(UserMessage message, String meta) {
        saveMessage(message, meta, null, false, 0, 0, true);
    }

    public void saveMessageOnly(UserMessage message) {
        saveMessage(message, null, null, false, 0, 0, true);
    }

    public void saveConversation(UserMessage message) {
        saveMessageOnly(message);
    }

    public void saveMessageWithInfo(UserMessage message, String icon, String name) {
        saveMessage(message, icon, name, false, 0, 0, true);
    }

    public void saveMessageNoCount(UserMessage message, String icon, String name) {
        saveMessage(message, icon, name, false, 0, 0, false);
    }

    public void saveUnreadMessage(UserMessage message) {
        saveMessage(message, null, null, false, 0, 1, true);
    }

    public void saveMessageWithUnread(UserMessage message, int userId) {
        saveMessageFull(message, null, null, false, 0, userId, true, -1, true);
    }

    public void saveUnreadMessageWithInfo(UserMessage message, String icon, String name) {
        saveMessage(message, icon, name, false, 0, 1, true);
    }

    public void saveMessageTop(UserMessage message, boolean top) {
        saveMessageFull(message, null, null, false, 0, 0, true, top ? 1 : 0, false);
    }

    public boolean isTop(String userId, int conversationType) {
        Conversation conversation = getConversation(userId, conversationType);
        if (conversation != null) {
            return conversation.isTop();
        }
        return false;
    }

    public void notifyChanged(Context context) {
        DatabaseSessionHelper.getInstance(context).refresh();
    }

    public List<Conversation> getConversationsByType(int type) {
        return conversationDao.queryBuilder().
                where(ConversationDao.Properties.MessageType.eq(type))
                .list();
    }

    public List<Conversation> getConversationsExcluding(List<String> excludedUserIds) {
        return conversationDao.queryBuilder().
                where(ConversationDao.Properties.MessageId.notIn(excludedUserIds))
                .list();
    }

    public Conversation getConversation(String userId, int conversationType) {
        return queryConversation(userId, conversationType, true);
    }

    public Conversation queryConversation(String userId, int conversationType, boolean detachAll) {
        if (detachAll) {
            conversationDao.detachAll();
        }
        Conversation conversation = null;
        List<Conversation> conversations = conversationDao.queryBuilder().
                where(ConversationDao.Properties.MessageId.eq(userId),
                        ConversationDao.Properties.MessageType.eq(conversationType))
                .build().forCurrentThread().list();
        if (conversations != null && conversations.size() == 1) {
            conversation = conversations.get(0);
        } else if (conversations != null && conversations.size() > 1) {
            // keep the first entry and drop the duplicates
            conversation = conversations.get(0);
            conversations.remove(0);
            conversationDao.deleteInTx(conversations);
        }
        return conversation;
    }

    public Conversation getSystemConversation() {
        return conversationDao.queryBuilder().where(ConversationDao.Properties.MessageId.eq("99999"))
                .build().forCurrentThread().unique();
    }

    public int getTotalUnreadCount() {
        List<Conversation> rawUnreadConversations = conversationDao.queryBuilder().where(ConversationDao.Properties.Unread.gt(0))
                .build().list();
        if (rawUnreadConversations == null) return 0;
        int result = 0;
        for (Conversation conversation : rawUnreadConversations) {
            if (1 == conversation.getMessageType()) {
                if (DatabaseManager.getContactRepository().getContact(conversation.getMessageId()) != null) {
                    continue;
                }
            }
            result += conversation.getUnread();
        }
        return result;
    }

    public int getUnreadCountExcluding(String toUserId) {
        int unReadCount = 0;
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        try {
            try (Cursor query = daoSession.getDatabase().rawQuery("select UNREAD,MESSAGE_TYPE,MESSAGE_ID from CONVERSATION where UNREAD > 0", null)) {
                if (query.getCount() == 0) {
                    return 0;
                }
                query.moveToFirst();
                do {
                    int type = query.getInt(1);
                    if (type == 1) {
                        String fromUserId = query.getString(2);
                        // skip the excluded conversation and users in do-not-disturb mode
                        if (TextUtils.isEmpty(toUserId) || !toUserId.equals(fromUserId)) {
                            User filter = DatabaseManager.getSyncRepository().findUser(fromUserId);
                            if (filter == null || !filter.getDnd()) {
                                unReadCount = query.getInt(0) + unReadCount;
                            }
                        }
                    } else {
                        unReadCount = query.getInt(0) + unReadCount;
                    }
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unReadCount;
    }


    /** Shows a member under a new name in the conversation with them (or with the group, when given). */
    public void updateMemberNickName(Context context, String userId, String nickName, String groupId) {
        String sql = "update CONVERSATION set " + ConversationDao.Properties.Name.columnName
                + " =? where " + ConversationDao.Properties.MessageId.columnName + " =?";
        AbstractDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getDatabase().execSQL(sql, new String[]{nickName, groupId != null ? groupId : userId});
        if (context != null) {
            notifyChanged(context);
        }
    }
}
