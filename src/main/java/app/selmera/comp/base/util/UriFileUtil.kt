package app.selmera.comp.base.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import common.AppHolder
import java.io.File
import java.io.FileOutputStream

/**
 * Turns the Uris that pickers and editors hand back into files, and files into Uris that other
 * apps may read (through the app's FileProvider, authority "<package>.fileprovider").
 */
object UriFileUtil {

    /**
     * A file:// Uri gives its file. A content:// Uri is copied into the cache folder, under the
     * name the provider shows, and that copy is returned.
     */
    @JvmStatic
    fun uriToFile(uri: Uri): File {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path.orEmpty())
        }
        val context: Context = AppHolder.application
        val resolver = context.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
        val file = File(File(context.cacheDir, "uri").apply { mkdirs() },
            (name ?: uri.lastPathSegment)?.substringAfterLast('/')
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                ?: System.currentTimeMillis().toString())
        resolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    @JvmStatic
    fun getFile(uri: Uri): File = uriToFile(uri)

    @JvmStatic
    fun getFileFromUri(uri: Uri): File = uriToFile(uri)

    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    @JvmStatic
    fun getUriFromFile(context: Context, file: File): Uri = getUriForFile(context, file)
}

fun Uri.uriToFile(): File = UriFileUtil.uriToFile(this)
