package app.selmera.database.loader

import android.content.Context
import android.database.Cursor
import androidx.loader.content.Loader
import app.selmera.database.dao.ConversationDao

/**
 * The recent conversations to pick from (forward, share), newest first: their id, type, name and
 * avatar, optionally narrowed to names matching the search pattern.
 */
object MessageListLoader {
    val MESSAGE_ID: String = ConversationDao.Properties.MessageId.columnName
    val TYPE: String = ConversationDao.Properties.MessageType.columnName
    val NAME: String = ConversationDao.Properties.Name.columnName
    val AVATAR: String = ConversationDao.Properties.Icon.columnName
    private val ID: String = ConversationDao.Properties.Id.columnName
    private val TIMESTAMP: String = ConversationDao.Properties.Timestamp.columnName

    /**
     * @param withOthers also lists conversations that are not with a single user (type 1)
     * @param nameRegex a pattern the name must match (as SearchManager builds it); null or empty lists all
     */
    @JvmStatic
    fun getRecentMessageList(context: Context, withOthers: Boolean, nameRegex: String?): Loader<Cursor> {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        if (!withOthers) where.add("$TYPE = 1")
        if (!nameRegex.isNullOrEmpty()) {
            where.add("$NAME regexp ?")
            args.add(nameRegex)
        }
        val sql = "select $ID, $MESSAGE_ID, $TYPE, $NAME, $AVATAR from CONVERSATION" +
            (if (where.isEmpty()) "" else " where " + where.joinToString(" and ")) +
            " order by $TIMESTAMP desc"
        return CursorLoader(context, DatabaseProviders.MessageListProvider.messageListUri, sql, args.toTypedArray())
    }
}
