/*
 * Builds two loaders over the user-message table, each left-joined to users by the sender id: one
 * for the chat history with a given user, one for a keyword search across that user's messages.
 * Both write their inputs straight into the SQL text and pass it to CursorLoader with the same
 * message URI. Both leave out rows of type 10053. The private columns appear only in joins and
 * filters, never in the selected output.
 */
package app.selmera.database.loader

import android.content.Context
import android.database.Cursor

import androidx.loader.content.Loader

import app.selmera.database.dao.UserDao
import app.selmera.database.dao.UserMessageDao

/**
 * 聊天相关的数据访问类
 */
object UserMessageLoaders {

    private const val userMessageTable = "USER_MESSAGE"
    private const val userTable = "USER"
    private val messageUri = DatabaseProviders.MessageProvider.messageUri

    //表列
    val messageIdColumn: String = UserMessageDao.Properties.Id.columnName
    val messageTypeColumn: String = UserMessageDao.Properties.Type.columnName
    /**
     * Private because it is used only for the join and the sender or recipient filter.
     */
    private val messageFromUserIdColumn: String = UserMessageDao.Properties.FromUserId.columnName
    val messageTimestampColumn: String = UserMessageDao.Properties.Timestamp.columnName
    val messageContentColumn: String = UserMessageDao.Properties.Content.columnName
    private val messageToUserIdColumn: String = UserMessageDao.Properties.ToUserId.columnName
    val messageStatusColumn: String = UserMessageDao.Properties.Status.columnName
    val messageExtraColumn: String = UserMessageDao.Properties.Extra.columnName
    /**
     * Only read by the search query, where it replaces the content of non-type-1 messages.
     */
    private val messageSearchContentColumn: String = UserMessageDao.Properties.SearchContent.columnName
    //表列
    val userIdColumn: String = UserDao.Properties.UserId.columnName
    val userAvatarColumn: String = UserDao.Properties.Avatar.columnName
    val userNickNameColumn: String = UserDao.Properties.NickName.columnName
    val userTypeColumn: String = UserDao.Properties.Type.columnName

    /**
     * 与特定用户的聊天记录
     */
    fun createMessageLoader(context: Context, userId: String): Loader<Cursor> {
        // Matches messages where the given user is either sender or recipient, oldest first by
        // timestamp. userId goes into the text without quotes. After trimMargin, newlines are
        // stripped so the whole statement ends up on one line.
        val sql = """
            #select u.$userIdColumn, u.$userAvatarColumn, u.$userNickNameColumn, u.$userTypeColumn,
            # um.$messageTypeColumn, um.$messageTimestampColumn, um.$messageContentColumn, um.$messageStatusColumn, um.$messageExtraColumn, um.$messageIdColumn
            # from $userMessageTable um left join $userTable u on u.$userIdColumn = um.$messageFromUserIdColumn
            # where (um.$messageFromUserIdColumn = $userId or um.$messageToUserIdColumn = $userId) and um.$messageTypeColumn <> 10053
            # order by um.$messageTimestampColumn
            """.trimMargin("#").replace("\n", "")
        return CursorLoader(context, messageUri, sql)
    }

    /**
     * 搜索所有聊天记录
     */
    fun createSearchMessageLoader(context: Context, keywords: String, userId: String): Loader<Cursor> {
        // 转义单引号，避免关键字破坏 SQL 字符串字面量
        val escapedKeywords = keywords.replace("'", "''")
        // Type 1 rows are matched and returned on their own content; every other type uses the
        // search-content column, aliased to the content column name so callers read a single
        // column either way. CR and LF are removed before matching, so a keyword can still match
        // text that was split across lines. The escaped keywords sit inside a '.*…*' regexp
        // pattern, so characters such as . or * act as pattern syntax. Statuses 106 and 6 are
        // excluded, and since there is no order by clause, this query does not fix the row order.
        val sql = """
            select u.$userIdColumn, u.$userAvatarColumn, u.$userNickNameColumn,
             (case when um.$messageTypeColumn = 1 then um.$messageContentColumn else um.$messageSearchContentColumn end) as $messageContentColumn,
             um.$messageTypeColumn, um.$messageTimestampColumn, um.$messageIdColumn
             from $userMessageTable um left join $userTable u on u.$userIdColumn = um.$messageFromUserIdColumn
             where um.$messageTypeColumn <> 10053 and ((um.$messageTypeColumn = 1 and 
             replace(replace(um.$messageContentColumn, char(10), ''), char(13), '') regexp '.*$escapedKeywords.*') or (um.$messageTypeColumn <> 1 and
             replace(replace(um.$messageSearchContentColumn, char(10), ''), char(13), '') regexp '.*$escapedKeywords.*')) and
             um.$messageStatusColumn <> 106 and um.$messageStatusColumn <> 6
             and (um.$messageFromUserIdColumn = $userId or um.$messageToUserIdColumn = $userId)
        """.trimIndent()

        // Uses the same URI as the chat-history loader, so a change notified on that URI reaches
        // both cursors.
        return CursorLoader(context, messageUri, sql)
    }
}
