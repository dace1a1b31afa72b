/*
 * Wraps the greenDAO UserMessage table with lookups, counts, updates and deletes keyed by row id,
 * server seq, uuid, peer and message type. A peer's conversation is every row whose sender or
 * receiver is that peer. Most entity reads call detachAll first, so they reread rows that this
 * class's raw SQL statements changed outside the session cache; raw statements use the session
 * from DatabaseManager. Besides the table, it keeps two pieces of in-memory state: the currently
 * open chat peer and a per-peer timestamp map that markRecalled fills and onConversationAdded
 * clears. Purchase rows (type 14) are parsed from their JSON content and filtered by unlock time
 * when ids or history are read.
 */
package app.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LongSparseArray;

import app.selmera.database.bean.UserMessage;
import app.selmera.database.dao.ConversationDao;
import app.selmera.database.dao.UserDao;
import app.selmera.database.dao.UserMessageDao;
import app.selmera.database.loader.DatabaseProviders;
import app.selmera.database.utils.helper.DatabaseHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MessageRepository2 {
    private static final String TAG = "MessageDatabase";

    /**
     * Set once by the constructor and used by every entity query, update and delete below; raw SQL
     * goes through the DatabaseManager session instead.
     */
    private UserMessageDao messageDao;

    /** Per peer, the timestamp that the peer's conversation preview must keep (see ConversationDatabase). */
    private final Map<String, Long> peerTimestamps = new ConcurrentHashMap<>();

    /**
     * Package-private, so instances are created within app.selmera.database.
     */
    MessageRepository2(UserMessageDao messageDao) {
        this.messageDao = messageDao;
    }

    /** The peer whose chat window was opened last; push handling stays quiet for that peer. */
    private volatile String currentChatUser;

    /**
     * The field is volatile, so a push-handling thread calling getCurrentChatUser sees the latest
     * write; passing null leaves no current peer.
     */
    public void setCurrentChatUser(String userId) {
        currentChatUser = userId;
    }

    public String getCurrentChatUser() {
        return currentChatUser;
    }

    /**
     * The null check is needed because ConcurrentHashMap throws NullPointerException for a null
     * key, even in containsKey; a null id is reported as having no timestamp.
     */
    public boolean hasTimestamp(String userId) {
        return userId != null && peerTimestamps.containsKey(userId);
    }

    public void setTimestamp(String userId, long timestamp) {
        // A null id is ignored for the same reason. A second call for the same id overwrites the
        // earlier timestamp.
        if (userId != null) {
            peerTimestamps.put(userId, timestamp);
        }
    }


    /**
     * 根据数据库主键加载消息
     */
    public UserMessage findById(final long messageId) {
        // detachAll empties the session's identity cache, so load reads the row from the database
        // rather than returning a cached entity that the raw UPDATE statements in this class may
        // have left behind.
        messageDao.detachAll();
        return messageDao.load(messageId);
    }

    /** The message with that server sequence number, or null. */
    public UserMessage findBySeq(long seq) {
        messageDao.detachAll();
        // list with limit(1) returns at most one row even when several share the seq, where
        // unique() would throw; the first row the database returns is used.
        List<UserMessage> list = messageDao.queryBuilder().where(UserMessageDao.Properties.Seq.eq(seq)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A text of this user was recalled: the conversation preview of that id keeps the recall
     * notice until a newer message comes (see hasTimestamp and ConversationDatabase).
     */
    public void markRecalled(String userId) {
        setTimestamp(userId, System.currentTimeMillis());
    }

    /** Tells the chat window's loader that the message table changed, so it queries again. */
    public void notifyChanged(Context context) {
        // Observers of messageUri are notified through the application context; passing null as
        // the observer means none of them is skipped.
        context.getApplicationContext().getContentResolver().notifyChange(DatabaseProviders.MessageProvider.messageUri, null);
    }

    public UserMessage findByPeerAndTimestamp(String userId, final long timestamp) {
        messageDao.detachAll();
        // Matches only rows sent to userId, not rows received from it. unique() returns null when
        // no row matches and throws when two rows share the timestamp.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Timestamp.eq(timestamp), UserMessageDao.Properties.ToUserId.eq(userId))
                .build()
                .unique();
    }

    /**
     * 更新消息
     */
    public void updateMessage(UserMessage entity) {
        messageDao.update(entity);
    }

    public void updateMessages(List<UserMessage> messages) {
        // All rows are written in one transaction, so a failure part way leaves none of them
        // updated.
        messageDao.updateInTx(messages);
    }

    /***
     * 根据本地消息id更新服务端序号
     */
    public void updateMessageSeq(Context context, long localTxId, long serverSeq) {
        LogUtils.logDebug("updateMessageSeq: serverSeq==>" + serverSeq);
        // Looks up by the local row id (the primary key). insertOrReplace then writes back the
        // whole row.
        UserMessage userMessage = findByMessageId(localTxId);
        // An unknown local id is ignored without logging.
        if (userMessage != null) {
            userMessage.setSeq(serverSeq);
            messageDao.insertOrReplace(userMessage);
        }
    }


    public UserMessage findByUuid(final String messId) {
        // A null or empty uuid returns null before any query; unique() throws if two rows ever
        // share a uuid.
        if (TextUtils.isEmpty(messId)) {
            return null;
        }
        messageDao.detachAll();
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Uuid.eq(messId)).build().unique();
    }

    public UserMessage findByUuidAndFromUser(final String messId, String fromUserId) {
        if (TextUtils.isEmpty(messId) || TextUtils.isEmpty(fromUserId)) {
            return null;
        }
        // There is no detachAll here, so a row already in the session cache comes back as that
        // cached entity; saveMessage reads only its timestamp.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Uuid.eq(messId), UserMessageDao.Properties.FromUserId.eq(fromUserId)).build().unique();
    }

    public UserMessage findByUuidAndPeer(String messId, String userId) {
        if (TextUtils.isEmpty(messId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        // The where and whereOr conditions are ANDed: the uuid matches, and the peer is either the
        // sender or the receiver.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Uuid.eq(messId)).whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).build().unique();
    }

    /**
     * 统计符合条件的会话数量（类型1且对应用户类型小于100，或类型2）
     */
    public int countConversations() {
        AbstractDaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Selects a constant 1 per row and reads the cursor's row count as the result. Type 1 rows
        // count only when a USER row has the same id and a type below 100, because the equality in
        // the WHERE clause drops unmatched left-join rows. Type 2 rows count whether or not a user
        // matches. Example: a type 1 row joined to a user of type 150 is not counted.
        String sql = "select 1 from CONVERSATION left join USER on " + ConversationDao.Properties.MessageId.columnName + " = " + UserDao.Properties.UserId.columnName + " where (" + ConversationDao.Properties.MessageType.columnName + " = ? and " + ConversationDao.Properties.MessageId.columnName + " = " + UserDao.Properties.UserId.columnName + " and " + UserDao.Properties.Type.columnName + " < ?) or " + ConversationDao.Properties.MessageType.columnName + " = ?";
        Cursor cursor = session.getDatabase().rawQuery(sql, new String[]{"1", "100", "2"});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Looks up by primary key.
     */
    public void updateStatusByKey(long msgId, int msgStatus) {
        // findById detaches first, so the status is set on a freshly read entity and update writes
        // the whole row back; a missing row is ignored.
        UserMessage userMessage = findById(msgId);
        if (userMessage == null) {
            return;
        }
        userMessage.setStatus(msgStatus);
        messageDao.update(userMessage);
    }

    public void updateStatusByMessageId(long messageId, int msgStatus) {
        // Same as updateStatusByKey, except the lookup is a query on the Id column instead of
        // load.
        UserMessage userMessage = findByMessageId(messageId);
        if (userMessage == null) {
            return;
        }
        userMessage.setStatus(msgStatus);
        messageDao.update(userMessage);
    }

    public UserMessage findByMessageId(long messageId) {
        messageDao.detachAll();
        // forCurrentThread returns the query instance bound to the calling thread; unique() gives
        // null when no row has that id.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Id.eq(messageId)).build().forCurrentThread().unique();
    }

    public void updateUuidAndStatus(long messageId, String uuid) {
        // One statement sets the uuid and forces status 3 for that row id without loading the row.
        // Cached entities are not updated, but finders that call detachAll first see the change.
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Uuid.columnName + " = ?," + UserMessageDao.Properties.Status.columnName + " = 3 WHERE " + UserMessageDao.Properties.Id.columnName + " = ?";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new  String[]{ uuid, messageId + ""});
    }

    public boolean isEmptyForPeer(String userId) {
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).buildCount().count() == 0;
    }

    /**
     * 判断与指定用户的对话中是否没有类型小于10000的消息
     */
    public boolean hasNoVisibleMessage(String userId) {
        // whereOr and where are ANDed: (sender or receiver is userId) and type below 10000.
        long count = messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.lt(10000))
                .buildCount().count();
        return count == 0;
    }

    public List<UserMessage> listByPeerAndType(String userId, int i) {
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(i)).build().list();
    }

    /**
     * 获取指定用户发出的类型小于10000的消息
     */
    public List<UserMessage> listVisibleFromUser(String userId) {
        // Only rows the user sent are returned, not rows sent to them.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.Type.lt(10000)).build().list();
    }

    /**
     * 获取指定对话id的消息数量
     *
     * @param userId 对话id
     */
    public long countByPeer(String userId) {
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).buildCount().forCurrentThread().count();
    }

    /**
     * 判断是否存在内容匹配的指定类型消息
     *
     * @param content 匹配模式
     * @return true 表示存在
     */
    public boolean hasTypedContent(String content) {
        // content goes straight into LIKE, so the caller supplies any % or _ wildcards; without
        // them it is an exact match. Only rows of types 2, 4, 3, 10, 8 or 14 are counted.
        long count = messageDao.queryBuilder().where(UserMessageDao.Properties.Content.like(content), UserMessageDao.Properties.Type.in(2, 4, 3, 10, 8, 14)).buildCount().count();
        return count > 0;
    }

    public boolean hasConversation(String userId, String peerId) {
        QueryBuilder<UserMessage> queryBuilder = messageDao.queryBuilder();;
        List<UserMessage> messages = queryBuilder.where(UserMessageDao.Properties.Type.lt(10000), UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(peerId)).limit(1).build().list();

        queryBuilder = messageDao.queryBuilder();;
        List<UserMessage> meessages2 = queryBuilder.where(UserMessageDao.Properties.Type.lt(10000), UserMessageDao.Properties.FromUserId.eq(peerId), UserMessageDao.Properties.ToUserId.eq(userId)).limit(1).build().list();
        // Each direction is checked with its own builder and limit(1). The result is true only
        // when userId to peerId and peerId to userId each have at least one row below type 10000.
        // Example: three messages from userId and none back gives false.
        return messages != null && !messages.isEmpty() && meessages2 != null && !meessages2.isEmpty();
    }

    /***
     * 查询最近一条类型不是10053的消息
     */
    public UserMessage findLatestNonNoticeByPeer(String userId) {
        messageDao.detachAll();
        // Newest first with limit(1), so unique() sees at most one row: the latest message in
        // either direction that is not type 10053, or null.
        return messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.notEq(10053))
                .orderDesc(UserMessageDao.Properties.Timestamp)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public UserMessage findLatestByPeerAndType(String userId, int msgType) {
        messageDao.detachAll();
        return messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(msgType))
                .orderDesc(UserMessageDao.Properties.Timestamp)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public UserMessage findFirstByPeerAndType(String userId, int msgType) {
        // A null or empty userId returns null before any query.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        messageDao.detachAll();
        return messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(msgType))
                .orderAsc(UserMessageDao.Properties.Timestamp)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    /***
     * 查询与指定用户对话中最早的一条类型小于10000的消息
     */
    public UserMessage findFirstVisibleByPeer(String userId) {
        messageDao.detachAll();
        // Ascending timestamp with limit(1) gives the earliest row below type 10000, or null.
        return messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.lt(10000))
                .orderAsc(UserMessageDao.Properties.Timestamp)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public String getLastNoticeContent(String userId) {
        // No order is set, so with several 10053 rows the result is whichever row the database
        // yields first.
        UserMessage message = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(10053))
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
        if (message != null) {
            return message.getContent();
        } else {
            // When there is no notice, an empty string is returned rather than null.
            return "";
        }
    }

    public void updateNoticeContent(String userId, String content) {
        // Looks for type 10065, not the 10053 used by the other notice methods. unique() without a
        // limit throws if the peer has more than one such row; with none, the method returns
        // without writing.
        UserMessage noticeExist = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(10065))
                .build()
                .unique();
        if (noticeExist == null) {
            return;
        }

        noticeExist.setContent(content);
        messageDao.update(noticeExist);
    }

    /**
     * 更新通知时间
     *
     * @param userId    指定好友对话id
     * @param timestamp 更新到的时间
     */
    public void updateNoticeTimestamp(String userId, long timestamp) {
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Timestamp.columnName + " = ? WHERE (" + UserMessageDao.Properties.FromUserId.columnName + " = ? or " + UserMessageDao.Properties.ToUserId.columnName + " = ?) and " + UserMessageDao.Properties.Type.columnName + " = ?";
        // Every type 10053 row of the peer, in either direction, gets the same timestamp; all
        // arguments are bound as strings.
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{timestamp + "", userId, userId, "10053"});
    }

    public boolean hasRecallNotice(String userId) {
        // Existence check by count for a single notice type: 10053 here, 10062 and 10056 in the
        // next two methods.
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(10053))
                .buildCount().count() > 0;
    }

    public boolean hasGroupNotice(String userId) {
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(10062))
                .buildCount().count() > 0;
    }

    public boolean hasOtherNotice(String userId) {
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .where(UserMessageDao.Properties.Type.eq(10056))
                .buildCount().count() > 0;
    }

    /**
     * 插入单条信息，同一发送者相同uuid的信息已存在且时间不早于当前信息时跳过
     */
    public long saveMessage(UserMessage entities) {
        // 判断同一发送者相同uuid的信息数据库中是否存在
        UserMessage userMessage = findByUuidAndFromUser(entities.getUuid(), entities.getFromUserId());
        // Duplicate rule: if a row with the same uuid and sender is equal or newer, it wins and -1
        // is returned. Example: stored 1000 with incoming 900 or 1000 returns -1, while incoming
        // 1200 is written. findByUuidAndFromUser returns null for an empty uuid, so messages
        // without a uuid skip this check.
        if (userMessage != null && userMessage.getTimestamp() >= entities.getTimestamp()) {
            return -1L;
        }

        if (TextUtils.isEmpty(entities.getUuid())) {
            // This runs after the duplicate check. An empty uuid is replaced by the seq as text;
            // for example, seq 57 gives "57".
            entities.setUuid(String.valueOf(entities.getSeq()));
        }
        // Returns the row id reported by insertOrReplace.
        return messageDao.insertOrReplace(entities);
    }

    /**
     * 批量插入信息
     */
    public void saveMessages(List<UserMessage> entities) {
        for (UserMessage entity : entities) {
            // Each message goes through saveMessage separately, with no shared transaction;
            // skipped duplicates are not reported to the caller.
            saveMessage(entity);
        }
    }

    public void resetDatabase(Context context) {
        // peerTimestamps and currentChatUser are not cleared here.
        DatabaseHelper.getInstance(context).reset();
    }

    /**
     * 把所有指定状态的消息改为新状态
     */
    public void replaceStatus(int oldStatus, int newStatus) {
        // Applies to every row in the table regardless of peer; both statuses are bound as
        // strings.
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Status.columnName + " = ? WHERE " + UserMessageDao.Properties.Status.columnName + " = ?";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{newStatus + "", oldStatus + ""});
    }

    /**
     * 更改消息的状态
     *
     * @param id
     * @param status
     */
    public void updateStatusRaw(long id, int status) {
        // Matches the Id primary key.
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Status.columnName + " = ? WHERE " + UserMessageDao.Properties.Id.columnName + " = ?";
        // Raw update by primary key that leaves the session cache untouched; reads that detach
        // first see the new status.
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{status + "", id + ""});
    }

    /**
     * 更改信息的状态
     *
     * @param id 信息的数据库id
     */
    public void updateStatusByRowId(long id, int status) {
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Status.columnName + " = ? WHERE " + UserMessageDao.Properties.Id.columnName + " = ?";
        // Same statement as updateStatusRaw.
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{status + "", id + ""});
    }

    /**
     * 查询指定数据库id的消息在与该好友的对话中按时间排序的位置
     *
     * @param userId
     * @param timestamp
     */
    public int getPositionOfTimestamp(String userId, long timestamp) {
        int index = 0;
        // Rows are read in ascending timestamp order, and the cursor position of the first row
        // whose selected value equals the argument is kept.
        String sql = "select " + UserMessageDao.Properties.Id.columnName + " from USER_MESSAGE where " + UserMessageDao.Properties.FromUserId.columnName + " =? or " + UserMessageDao.Properties.ToUserId.columnName + " =? order by " + UserMessageDao.Properties.Timestamp.columnName;
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, new String[]{userId, userId});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long time = cursor.getLong(0);
                if (timestamp == time) {
                    index = cursor.getPosition();
                    break;
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        // 0 is returned both when the first row matches and when nothing matches, including an
        // empty conversation.
        return index;
    }

    /**
     * 清除与指定好友的对话
     *
     * @param userId
     */
    public void deleteByPeer(String userId) {
        // Deletes every row where the peer is sender or receiver. Entities already loaded may stay
        // in the session cache; finders that call detachAll first do not return them.
        DeleteQuery<UserMessage> query = messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).buildDelete();
        query.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除指定好友对话中类型为10053的消息
     *
     * @param userId
     */
    public void deleteNoticesByPeer(String userId) {
        // Type 10053 AND (sender or receiver is the peer).
        DeleteQuery<UserMessage> query = messageDao.queryBuilder().where(UserMessageDao.Properties.Type.eq(10053)).whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).buildDelete();
        query.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除指定好友对话的指定类型消息
     *
     * @param userId
     */
    public void deleteByPeerAndTypes(String userId, int... types) {
        List<WhereCondition> whereConditionList = new ArrayList<>();
        for (int i : types) {
            whereConditionList.add(UserMessageDao.Properties.Type.eq(i));
        }
        // The list is padded by repeating its last condition until it holds four, so get(0) and
        // get(1) exist for whereOr's two fixed arguments and the rest go to its varargs. Repeated
        // conditions do not change the OR. Example: types (7) gives [7,7,7,7], types (2,4) gives
        // [2,4,4,4], and five types stay as given.
        if (whereConditionList.size() == 1) {
            whereConditionList.add(whereConditionList.get(0));
        }
        if (whereConditionList.size() == 2) {
            whereConditionList.add(whereConditionList.get(1));
        }
        if (whereConditionList.size() == 3) {
            whereConditionList.add(whereConditionList.get(2));
        }
        // The peer condition and the type OR are ANDed.
        DeleteQuery<UserMessage> query = messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).whereOr(whereConditionList.get(0), whereConditionList.get(1), whereConditionList.subList(2, whereConditionList.size()).toArray(new WhereCondition[0])).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除指定类型的所有消息
     *
     * @param types
     */
    public void deleteByTypes(int... types) {
        List<WhereCondition> whereConditionList = new ArrayList<>();
        for (int i : types) {
            whereConditionList.add(UserMessageDao.Properties.Type.eq(i));
        }
        // Same padding as deleteByPeerAndTypes, but the type OR applies to all peers.
        if (whereConditionList.size() == 1) {
            whereConditionList.add(whereConditionList.get(0));
        }
        if (whereConditionList.size() == 2) {
            whereConditionList.add(whereConditionList.get(1));
        }
        if (whereConditionList.size() == 3) {
            whereConditionList.add(whereConditionList.get(2));
        }
        DeleteQuery<UserMessage> query = messageDao.queryBuilder().whereOr(whereConditionList.get(0), whereConditionList.get(1), whereConditionList.subList(2, whereConditionList.size()).toArray(new WhereCondition[0])).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有的对话数据
     */
    public void deleteAll() {
        // Removes every message of every peer.
        messageDao.deleteAll();
    }

    public void deleteById(final long dbMsgId) {
        messageDao.deleteByKey(dbMsgId);
    }

    public void cancelPendingByPeer(String userId) {
        // Selects type 13 rows sent by the user whose status is not already 5.
        List<UserMessage> messageList = messageDao.queryBuilder().where(UserMessageDao.Properties.Type.eq(13), UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.Status.notEq(5)).build().list();
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (int i = 0; i < messageList.size() - 1; i++) {
            messageList.get(i).setStatus(5);
            messageList.get(i).setExtra(null);
        }
        // Rows changed in the loop carry status 5 and a null extra; the list is written back in
        // one transaction.
        messageDao.updateInTx(messageList);
    }

    public void markPurchaseSent(long id, String content) {
        // Matches by Id and turns the row into type 14 with status 3 in a single statement.
        String sql = "UPDATE USER_MESSAGE SET " + UserMessageDao.Properties.Content.columnName + " = ?," + UserMessageDao.Properties.Type.columnName + " = 14," + UserMessageDao.Properties.Status.columnName + " = 3 WHERE " + UserMessageDao.Properties.Id.columnName + " = ?";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{content, id + ""});
    }

    public void markFailedByPeer(String userId) {
        String sql = "update USER_MESSAGE set " + UserMessageDao.Properties.Status.columnName + " =? where " + UserMessageDao.Properties.Status.columnName + " =? and " + UserMessageDao.Properties.FromUserId.columnName + " =?";
        // Only rows sent by userId with status 106 become status 6.
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{"6", "106", userId});
    }

    public Cursor queryIdAndTimestampByPeer(String userId) {
        String sql = "select " + UserMessageDao.Properties.Id.columnName + "," + UserMessageDao.Properties.Timestamp.columnName + " from USER_MESSAGE where (" + UserMessageDao.Properties.FromUserId.columnName + " =? or " + UserMessageDao.Properties.ToUserId.columnName + " =?) and (" + UserMessageDao.Properties.Type.columnName + " =? or " + UserMessageDao.Properties.Type.columnName + " =?) order by " + UserMessageDao.Properties.Timestamp.columnName;
        // The caller owns the returned cursor and must close it. It holds type 2 or 4 rows in
        // ascending timestamp order.
        return DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, new String[]{userId, userId, "2", "4"});
    }

    public LinkedHashMap<Long, Boolean> mapReadFlagsByPeer(String userId) {
        List<UserMessage> messages = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .whereOr(UserMessageDao.Properties.Type.eq(2), UserMessageDao.Properties.Type.eq(4), UserMessageDao.Properties.Type.eq(14))
                .orderAsc(UserMessageDao.Properties.Timestamp)
                .build()
                .forCurrentThread()
                .list();
        // LinkedHashMap keeps the query's ascending timestamp order for the ids.
        LinkedHashMap<Long, Boolean> messageIds = new LinkedHashMap<>();
        if (messages != null && messages.size() > 0) {
            for (UserMessage chatMessage : messages) {
                // The value is true for type 4 rows, and for type 14 purchases whose parsed inner
                // type is 2.
                boolean isTranslateMessage = chatMessage.getType() == 4;
                if (chatMessage.getType() == 14) {
                    PurchaseMessage message = GsonUtils.fromJson(chatMessage.getContent(), PurchaseMessage.class);
                    // Purchase content that cannot be parsed drops the row.
                    if (message == null) {
                        continue;
                    }
                    // Purchases sent by the peer are dropped while locked (unlock time 0) and once
                    // unlocked more than 604800000 ms, seven days, ago. Example: unlocked eight
                    // days ago exceeds the limit, so the row is skipped. Purchases not from the
                    // peer skip both checks.
                    if (userId.equals(chatMessage.getFromUserId()) && message.getUnlockTime() == 0) {
                        continue;
                    }
                    if (userId.equals(chatMessage.getFromUserId()) && System.currentTimeMillis() - message.getUnlockTime() > 604800000L) {
                        continue;
                    }
                    if (message.getType() == 2) {
                        isTranslateMessage = true;
                    }
                }
                messageIds.put(chatMessage.getId(), isTranslateMessage);
            }
        }
        return messageIds;
    }

    /**
     * 返回数据库id到时间戳的映射
     *
     * @param userId
     */
    public LongSparseArray<Long> mapIdToTimestampByPeer(final String userId) {
        // Only types 2 and 4. LongSparseArray keys by row id and keeps its entries sorted by key,
        // not by timestamp.
        List<UserMessage> messages = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .whereOr(UserMessageDao.Properties.Type.eq(2), UserMessageDao.Properties.Type.eq(4))
                .orderAsc(UserMessageDao.Properties.Timestamp).build().forCurrentThread().list();
        LongSparseArray<Long> messageIds = new LongSparseArray<>();
        if (messages != null && messages.size() > 0) {
            for (UserMessage chatMessage : messages) {
                messageIds.put(chatMessage.getId(), chatMessage.getTimestamp());
            }
        }
        return messageIds;
    }

    /**
     * 返回按时间排序的数据库id列表
     *
     * @param userId
     */
    public LinkedList<Long> listIdsByPeer(String userId) {
        List<UserMessage> messages = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .whereOr(UserMessageDao.Properties.Type.eq(2), UserMessageDao.Properties.Type.eq(4))
                .orderAsc(UserMessageDao.Properties.Timestamp).build().forCurrentThread().list();
        // Same rows as mapIdToTimestampByPeer, kept as ids in ascending timestamp order.
        LinkedList<Long> messageIds = new LinkedList<>();
        if (messages != null && messages.size() > 0) {
            for (UserMessage chatMessage : messages) {
                messageIds.add(chatMessage.getId());
            }
        }
        return messageIds;
    }

    /**
     * 查询extra中translateStatus为2的消息
     */
    public List<UserMessage> listTranslatePending() {
        // Matches the serialized extra text, so it depends on the JSON having no spaces around the
        // colon.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Extra.like("%\"translateStatus\":2%")).build().list();
    }

    /***
     * 查询指定对话中不早于指定时间、状态不为5的类型3消息
     */
    public List<UserMessage> listPendingAfter(String userId, long time) {
        return messageDao.queryBuilder().where(
                UserMessageDao.Properties.Type.eq(3),
                UserMessageDao.Properties.Timestamp.ge(time), // 查询不早于指定时间
                UserMessageDao.Properties.Status.notEq(5),
                UserMessageDao.Properties.FromUserId.eq(userId) // 查询指定对话的数据
        ).orderAsc(UserMessageDao.Properties.Timestamp).build().forCurrentThread().list();
    }

    /**
     * 查询指定好友在指定时间之前的最多30条消息，过滤掉不可见的购买消息
     *
     * @param userId 好友id
     */
    public List<UserMessage> listHistoryByPeer(String userId, long timestamp) {
        List<UserMessage> history = new ArrayList<>();
        // greenDAO puts ORDER BY before LIMIT regardless of call order, so this returns the 30
        // earliest rows before timestamp. Purchase filtering afterwards can leave fewer than 30.
        List<UserMessage> messages = messageDao.queryBuilder()
                .whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId))
                .whereOr(UserMessageDao.Properties.Type.eq(2), UserMessageDao.Properties.Type.eq(4), UserMessageDao.Properties.Type.eq(14))
                .where(UserMessageDao.Properties.Timestamp.lt(timestamp))
                .limit(30)
                .orderAsc(UserMessageDao.Properties.Timestamp).build()
                .forCurrentThread()
                .list();
        if (messages != null && messages.size() > 0) {
            for (UserMessage chatMessage : messages) {
                // Type 14 rows are dropped under the same rules as in mapReadFlagsByPeer.
                if (chatMessage.getType() == 14) {
                    PurchaseMessage message = GsonUtils.fromJson(chatMessage.getContent(), PurchaseMessage.class);
                    if (message == null) {
                        continue;
                    }
                    if (userId.equals(chatMessage.getFromUserId()) && message.getUnlockTime() == 0) {
                        continue;
                    }
                    if (userId.equals(chatMessage.getFromUserId()) && System.currentTimeMillis() - message.getUnlockTime() > 604800000L) {
                        continue;
                    }
                }
                history.add(chatMessage);
            }
        }
        return history;
    }


    /**
     * 更新指定数据库id消息的语音内容
     *
     * @param id 消息的数据库id
     */
    public void setAudioContent(long id, AudioMessage message) {
        // No detachAll here, so a cached entity may be the one updated. The AudioMessage is stored
        // as JSON in content, and a missing row is ignored.
        UserMessage userMessage = messageDao.queryBuilder().where(UserMessageDao.Properties.Id.eq(id)).unique();
        if (userMessage != null) {
            userMessage.setContent(GsonUtils.toJson(message));
            messageDao.update(userMessage);
        }
    }

    /**
     * 查询不是指定消息类型的最新的一条消息
     *
     * @param excluded
     */
    public UserMessage findLatestByPeerExcludingTypes(final String userId, Collection<?> excluded) {
        messageDao.detachAll();
        // excluded feeds NOT IN on the type column; the result is the newest remaining row in
        // either direction, or null.
        return messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).where(UserMessageDao.Properties.Type.notIn(excluded)).orderDesc(UserMessageDao.Properties.Timestamp).limit(1).build().forCurrentThread().unique();
    }

    /**
     * 某个时间戳后面的第一条信息
     *
     * @param timestamp
     */
    public UserMessage findFirstAfter(final long timestamp) {
        messageDao.detachAll();
        // Searches all peers for the earliest row strictly after timestamp, or null.
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Timestamp.gt(timestamp)).orderAsc(UserMessageDao.Properties.Timestamp).limit(1).build().forCurrentThread().unique();
    }

    public List<UserMessage> listByType(int msgType) {
        return messageDao.queryBuilder().where(UserMessageDao.Properties.Type.eq(msgType)).build().list();
    }

    /***
     * 判断是否存在指定类型的消息
     * @param userId
     * @param sysType
     */
    public boolean existsByPeerAndTypes(String userId, int... sysType) {
        List<WhereCondition> whereConditionList = new ArrayList<>();
        for (int i : sysType) {
            whereConditionList.add(UserMessageDao.Properties.Type.eq(i));
        }
        if (whereConditionList.size() == 1) {
            whereConditionList.add(whereConditionList.get(0));
        }
        if (whereConditionList.size() == 2) {
            whereConditionList.add(whereConditionList.get(1));
        }
        if (whereConditionList.size() == 3) {
            whereConditionList.add(whereConditionList.get(2));
        }
        // Uses the same padding as deleteByPeerAndTypes, ANDed with the peer condition; the result
        // is true when any row matches.
        long count = messageDao.queryBuilder().whereOr(UserMessageDao.Properties.FromUserId.eq(userId), UserMessageDao.Properties.ToUserId.eq(userId)).whereOr(whereConditionList.get(0), whereConditionList.get(1), whereConditionList.subList(2, whereConditionList.size()).toArray(new WhereCondition[0])).buildCount().count();
        return count > 0;
    }

    /** A message notice (delivered, read, recalled, ...) for the message with that seq: its type becomes the status. */
    public void updateNoticeStatus(long seq, int status) {
        // findBySeq detaches first and takes the first row with that seq; unknown seqs are
        // ignored.
        UserMessage userMessage = findBySeq(seq);
        if (userMessage == null) {
            return;
        }
        userMessage.setStatus(status);
        messageDao.update(userMessage);
    }

    /** The server added a conversation with this user: its preview starts over, with no recall kept. */
    public void onConversationAdded(String userId) {
        if (userId != null) {
            // Null is skipped because ConcurrentHashMap rejects null keys. After removal,
            // hasTimestamp reports false for this id until setTimestamp or markRecalled runs
            // again.
            peerTimestamps.remove(userId);
        }
    }
}
