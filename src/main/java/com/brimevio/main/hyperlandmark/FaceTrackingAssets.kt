/*
 * Copies a tree of bundled assets to local storage and holds a trackingDir path built from the
 * base path. copyAssets recurses: a path whose listing is empty is opened and streamed out as one
 * file, otherwise the destination directory is created and each child is copied beneath it. It
 * returns the destination path, or null once an exception is caught.
 */
package com.brimevio.main.hyperlandmark

import android.content.Context
import com.syralia.media.core.manager.FilePaths
import java.io.File
import java.io.FileOutputStream

object FaceTrackingAssets {

    /**
     * Computed once when the object initializes; because it is a var, a later write replaces it.
     */
    var trackingDir: String = FilePaths.getBasePath() + "ZeuseesFaceTracking"
    /**
     * 递归复制Assets下的文件到本地
     */
    fun copyAssets(context: Context, oldPath: String, newPath: String): String? {
        try {
            val fileNames = context.assets.list(oldPath)//获取assets目录下的所有文件及目录名
            // A null or empty listing is taken to mean a file, so oldPath is copied as one stream.
            if (fileNames.isNullOrEmpty()) {
                context.assets.open(oldPath).use { `is` ->
                FileOutputStream(File(newPath)).use { fos ->
                val buffer = ByteArray(1024)
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                var byteCount = `is`.read(buffer)
                while (byteCount != -1) {
                    fos.write(buffer, 0, byteCount)
                    byteCount = `is`.read(buffer)
                }
                fos.flush()
                `is`.close()
                fos.close()
                }
                }
                return newPath

            } else {
                val file = File(newPath)
                if (!file.exists()) {
                    file.mkdirs()
                }

                for (fileName in fileNames) {
                    // The child results are ignored, so a failed child still leaves this call
                    // returning newPath.
                    copyAssets(
                        context,
                        oldPath = "$oldPath/$fileName",
                        newPath = "$newPath/$fileName"
                    )
                }
                return newPath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception has been caught and printed.
        return null
    }
}
