/*
 * Copies the bytes behind a content URI into a local file, overwriting it, in 8 KB buffered
 * chunks; all three streams close even when the copy throws, and IOException reaches the caller.
 */
package app.selmera.lib.base.util

import android.content.Context
import android.net.Uri
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 把外部应用的uri文件拷贝到自己的沙盒目录里
 */
@Throws(IOException::class)
fun Context.copyUriToFile(uri: Uri, file: File) {
    applicationContext.contentResolver.openInputStream(uri).use { inputStream ->
        BufferedInputStream(inputStream).use { bis ->
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bis.copyTo(bos, 8 * 1024) // 建议不要创建过大buffer
            }
        }
    }
}
