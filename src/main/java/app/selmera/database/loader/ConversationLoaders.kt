/*
 * Builds the loader that feeds the conversation list, joining each conversation row with flags
 * from its matching user row. Every column name is read from the DAO property metadata, so the SQL
 * text and any code that reads the cursor by these public names agree on the same strings.
 * createConversationLoader assembles one fixed statement and hands it to CursorLoader with the
 * message-list URI, which ties the cursor's change notifications to that URI. The left join keeps
 * every conversation, so user columns come back null where no user row matches.
 */
package app.selmera.database.loader

import android.content.Context
import android.database.Cursor

import androidx.loader.content.Loader

import app.selmera.database.dao.ConversationDao
import app.selmera.database.dao.UserDao

/**
 * 会话相关的数据访问类
 */
object ConversationLoaders {

    private const val conversationTable = "CONVERSATION"
    private const val userTable = "USER"

    private val conversationListUri = DatabaseProviders.MessageListProvider.messageListUri

    val conversationIdColumn: String = ConversationDao.Properties.Id.columnName
    val conversationNameColumn: String = ConversationDao.Properties.Name.columnName
    val conversationIconColumn: String = ConversationDao.Properties.Icon.columnName
    val conversationMessageIdColumn: String = ConversationDao.Properties.MessageId.columnName
    /**
     * Kept private because it only appears in the join condition and is never selected into the
     * result.
     */
    private val conversationMessageTypeColumn: String = ConversationDao.Properties.MessageType.columnName
    val conversationUnreadColumn: String = ConversationDao.Properties.Unread.columnName
    val conversationContentColumn: String = ConversationDao.Properties.Content.columnName
    val conversationTimestampColumn: String = ConversationDao.Properties.Timestamp.columnName
    val conversationIsTopColumn: String = ConversationDao.Properties.IsTop.columnName

    /**
     * Private for the same reason: it only joins users to conversations and is not returned.
     */
    private val userIdColumn = UserDao.Properties.UserId.columnName
    val userTypeColumn: String = UserDao.Properties.Type.columnName
    val userDndColumn: String = UserDao.Properties.Dnd.columnName
    val userBlockedColumn: String = UserDao.Properties.Blocked.columnName

    val userVipLevelColumn: String = UserDao.Properties.VipLevel.columnName
    val userAvatarFrameColumn: String = UserDao.Properties.AvatarFrame.columnName
    val userRechargeLevelColumn: String = UserDao.Properties.RechargeLevel.columnName
    /**
     * 聊天消息列表查询
     */
    fun createConversationLoader(context: Context): Loader<Cursor> {
        // A user row is joined only when the conversation's message type is 1; for any other type
        // all u.* columns are null. Rows sort pinned first (higher IsTop first), then newest
        // timestamp first. trimMargin("#") strips each line's indentation up to and including the
        // # marker.
        val conversationQuerySql = """
            #select c.$conversationIdColumn, c.$conversationMessageIdColumn, c.$conversationUnreadColumn, c.$conversationNameColumn, c.$conversationIconColumn, c.$conversationContentColumn, c.$conversationTimestampColumn, c.$conversationIsTopColumn, u.$userTypeColumn, u.$userDndColumn, u.$userBlockedColumn, u.$userVipLevelColumn, u.$userAvatarFrameColumn, u.$userRechargeLevelColumn
            # from $conversationTable c left join $userTable u on (u.$userIdColumn = c.$conversationMessageIdColumn and c.$conversationMessageTypeColumn = 1)
            # order by c.$conversationIsTopColumn desc, c.$conversationTimestampColumn desc
            """.trimMargin("#")

        // No selection arguments are passed because the statement contains no ? placeholders.
        return CursorLoader(context, conversationListUri, conversationQuerySql)
    }

}
