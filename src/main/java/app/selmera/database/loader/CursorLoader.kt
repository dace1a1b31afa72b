/*
 * Runs a raw SQL query on the shared readable database and marks the returned cursor with a
 * notification URI, so the cursor is told when content registered under that URI changes.
 */
package app.selmera.database.loader

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import app.selmera.database.DatabaseManager
import app.selmera.database.loader.support.AbstractCursorLoader
import app.selmera.lib.base.util.LogUtils

class CursorLoader(
    context: Context,
    val uri: Uri,
    val sql: String,
    val args: Array<String>? = null
) : AbstractCursorLoader(context) {
    override fun loadCursor(): Cursor {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadableDatabase()
        LogUtils.logDebug("SQL查询语句：$sql")
        // args fill any ? placeholders in sql in order and stay null when the statement has none.
        return db.rawQuery(sql, args).apply {
            setNotificationUri(context.contentResolver, uri)
        }
    }

}
