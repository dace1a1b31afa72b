/*
 * Reads the first row of a content query into an array with one slot per requested column; slots
 * stay null when the query returns null or has no rows.
 */
@file:JvmName("CursorUtils")

package app.selmera.lib.base.util

import android.content.Context
import android.net.Uri

fun Context.queryColumns(uri: Uri, vararg columns: String?): Array<String?> {
    val results = arrayOfNulls<String>(columns.size)
    applicationContext.contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            cursor.columnNames.forEachIndexed { index, name ->
                val columnIndex = cursor.getColumnIndex(name)
                results[index] = cursor.getString(columnIndex)
            }
        }
    }
    return results
}
