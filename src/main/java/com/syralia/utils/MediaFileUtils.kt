/*
 * Provides file and media helpers built on a shared application context: saving bitmaps, images
 * and videos into the DCIM collection, turning file and content Uris into filesystem paths,
 * copying streams into files, recursive deletion with prefix and exclusion filters, flag-based
 * file searches, and zip extraction. Saving branches on API level. From Q on, it inserts a
 * MediaStore row with a DCIM relative path and writes through the returned Uri. Earlier, it writes
 * a file into the public DCIM directory, wraps it with toUri and asks the media scanner to index
 * it. Path lookup runs getFilePath into resolveRealPath, which on Q and later copies the content
 * into a sandbox temp directory and otherwise reads the _data column through queryDataPath.
 * saveStreamToFile is the single file-writing path for copying and caching, and it first deletes
 * any existing target through deleteFilesByPath.
 */
package com.syralia.utils

import app.selmera.lib.base.util.Md5Utils
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * The object holds no fields. Methods that take no Context read AppContextHolder.appContext, so
 * all state lives in the file system, MediaStore and UtilsConfig values.
 */
@Suppress("unused")
object MediaFileUtils {

    /**
     * 获取临时文件夹
     */
    private fun getSandboxTempDir(): File {
        // Falls back to the internal files directory when getExternalFilesDir returns null, which
        // happens when shared storage is unavailable. The result has the form
        // <base>/<cacheDirName>/sandbox/tem.
        val externalDir = AppContextHolder.appContext.getExternalFilesDir(null)?.absolutePath ?: AppContextHolder.appContext.filesDir.absolutePath
        val saveDir =
                externalDir + File.separator + UtilsConfig.cacheDirName + File.separator + "sandbox" + File.separator + "tem"

        val file = File(saveDir)
        // The result of mkdirs is not checked, so callers get the File even if creation failed.
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * 获取公共目录下得DCIM文件夹
     */
    @Deprecated("未兼容android 10")
    private fun getDcimDir(): File {
        // Only the parent of DCIM is created here; DCIM itself is returned as-is.
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .absoluteFile
        if (!dcim.exists()) {
            dcim.parentFile?.mkdirs()
        }
        return dcim
    }

    /**
     * 获取相机目录，相机拍照默认放到这个目录下
     */
    @Deprecated("未兼容android 10")
    fun getCameraDir(): String {
        // Produces <DCIM>/Camera. getDcimFile creates only the parent (DCIM's level), not the
        // Camera directory.
        return getDcimFile("/Camera").absolutePath
    }

    @Deprecated("未兼容android 10")
    private fun getDcimFile(name: String): File {
        val file = File(getDcimDir(), name)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
        }
        return file
    }

    /**
     * 获取截屏目录，截屏默认放到这个目录下
     */
    @Deprecated("未兼容android 10")
    fun getScreenshotsDir(): String {
        // Prefers DCIM/Screenshots when it already exists. Otherwise it returns <external
        // root>/Pictures/Screenshots without checking or creating it.
        val screenshot = getDcimDir().toString() + "/Screenshots"
        return if (File(
                        screenshot
                ).exists()
        ) {
            screenshot
        } else {
            Environment.getExternalStorageDirectory().absolutePath + "/Pictures/Screenshots"
        }
    }

    /**
     * 将bitmap保存到相册/DCIM目录下
     * 安卓10以前使用传统方式保存，以后使用相册插入方式保存
     */
    fun saveBitmapToGallery(
            bitmap: Bitmap,
            name: String,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
            quality: Int = 100
    ): Uri? {
        // Maps the compress format to both the file extension and the MIME subtype. Any format
        // other than PNG or WEBP lands on "jpeg".
        val fileName = when (format) {
            Bitmap.CompressFormat.PNG -> {
                "png"
            }
            Bitmap.CompressFormat.WEBP -> {
                "webp"
            }
            else -> {
                "jpeg"
            }
        }
        // >= Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = AppContextHolder.appContext.contentResolver

            val values = ContentValues()
            // "DCIM/" as RELATIVE_PATH places the new row at the root of DCIM. DISPLAY_NAME takes
            // name exactly as passed.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/")
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/$fileName")
            values.put(MediaStore.Images.Media.WIDTH, bitmap.width)
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.height)

            // insert returns null when the provider refuses the row. The method then returns null
            // before any bytes are written.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return null


            // Compresses straight into the provider's stream; use closes it once compress returns.
            contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(format, quality, it)

            }
            return uri
        } else {

            // Pre-Q target is <DCIM>/<name>.<ext>; for example, name "photo" with PNG gives
            // DCIM/photo.png.
            val imageFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "$name.$fileName"
            )

            // Any existing file with the same name is deleted and replaced.
            compressBitmapToFile(bitmap, imageFile,format,quality)

            // 获取文件Uri
            val insertedUri = getFileUri(imageFile)

            // 通知媒体库更新
            MediaScannerConnection.scanFile(
                    AppContextHolder.appContext, arrayOf(imageFile.toString()), null
            ) { _, _ ->

                LogUtils.logDebug("刷新相册完成")
            }
            // On N and later this is a FileProvider content Uri, below N a file Uri, and null if
            // the FileProvider lookup throws. The scan runs asynchronously, so the Uri is returned
            // before indexing finishes.
            return insertedUri
        }

    }

    /**
     * 删除之前的文件，写入新的文件
     */
    private fun compressBitmapToFile(
            bitmap: Bitmap,
            imageFile: File,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
            quality: Int = 100
    ): Boolean {
        // Removes an earlier file of the same name before a fresh FileOutputStream opens it.
        if (imageFile.exists()) {
            imageFile.delete()
        }
        // 使用BufferedOutputStream优化IO操作
        val bos = BufferedOutputStream(FileOutputStream(imageFile))
        // compress returns false when encoding fails; that value is passed back to the caller.
        val result = bitmap.compress(
                format,
                quality,
                bos
        )
        // use flushes and closes the buffered stream, which also closes the underlying
        // FileOutputStream.
        bos.use {
            it.flush()
            it.close()
        }
        return result

    }

    /**
     * 通过Uri查询文件数据列（_data）
     */
    private fun queryDisplayName(uri: Uri?): String? {
        // Despite its name, this method returns the _data column (projection[0]); DISPLAY_NAME is
        // requested but never read.
        uri ?: return null

        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        val cursor = AppContextHolder.appContext.contentResolver.query(uri, projection, null, null, null)
                ?: return null
        return cursor.use {
            it.moveToFirst()
            it.getString(it.getColumnIndex(projection[0]))
        }

    }

    /**
     * 将File转换为FileProvider的URI
     * @return FileProvider类型的URI
     */
    private fun File.toFileProviderUri(): Uri {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the roots configured for UtilsConfig.authority.
        return FileProvider.getUriForFile(
                AppContextHolder.appContext, UtilsConfig.authority, this
        )
    }

    /**
     * 将文件路径转换为FileProvider的URI
     * @param path 文件路径
     * @return FileProvider类型的URI
     */
    private fun pathToFileProviderUri(path: String?): Uri {
        // A null path becomes an empty relative File before conversion.
        return File(path ?: "").toFileProviderUri()
    }

    /**
     * 通过Uri查询File
     * @param context 上下文
     * @param uri uri
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getFilePath(uri: Uri?, context: Context? = null): String? {
        // Null Uri gives null. Any exception thrown while resolving is printed and turned into
        // null.
        uri ?: return null
        return try {
            // From API 19 it uses resolveRealPath with the given context, or the app context when
            // none is given. Below 19 it uses getDataPath.
            if (Build.VERSION.SDK_INT >= 19) {
                resolveRealPath(context ?: AppContextHolder.appContext, uri)
            } else {
                getDataPath(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Resolves a Uri without the Q-and-later cache copy. It handles document Uris by provider
     * authority and other Uris by scheme.
     */
    private fun resolveLegacyPath(context: Context?, uri: Uri?): String? {
        context ?: return null
        uri ?: return null

        // File Uris already carry a filesystem path.
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path

        // Non-document Uris use a _data query for content, or the raw path for file; other schemes
        // give null.
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            if (ContentResolver.SCHEME_CONTENT.equals(
                            uri.scheme, true
                    )
            ) return queryDataPath(context, uri, null, null)

            if (ContentResolver.SCHEME_FILE.equals(
                            uri.scheme, true
                    )
            ) return uri.path
            return null
        }

        when {
            // A document id such as "primary:DCIM/a.jpg" maps to <external root>/DCIM/a.jpg. Ids
            // on other volumes fall through to null.
            isExternalStorageDocument(uri) -> {
                val documentId = DocumentsContract.getDocumentId(uri) ?: return null
                val arrays = documentId.split(":")
                if (arrays.isNotEmpty() && "primary".equals(arrays[0], true)) return "${Environment.getExternalStorageDirectory()}/${arrays[1]}"
            }

            isDownloadsDocument(uri) -> {
                // Downloads document ids are parsed as Long. A non-numeric id throws
                // NumberFormatException, which is caught, and 0 is used instead.
                val id: Long = try {
                    DocumentsContract.getDocumentId(uri)?.toLong() ?: 0
                } catch (exp: Exception) {
                    exp.printStackTrace()
                    0
                }

                return queryDataPath(
                        context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id
                ), null, null
                )
            }

            isMediaDocument(uri) -> {
                val documentId = DocumentsContract.getDocumentId(uri) ?: return null
                val arrays = documentId.split(":")
                // An id like "image:42" selects the image collection and queries _id=42. An
                // unknown prefix leaves contentUri null, for which queryDataPath returns null.
                if (arrays.isNotEmpty()) {
                    var contentUri: Uri? = null
                    when (arrays[0]) {
                        "image" -> {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }

                        "video" -> {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }

                        "audio" -> {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                    }
                    return queryDataPath(context, contentUri, "_id=?", arrayOf(arrays[1]))
                }
            }
        }
        // Reached for document Uris whose authority or id matched no branch.
        return null
    }

    /**
     * Chooses one of three strategies. Document Uris from 19 up to Q are decoded by authority. On
     * Q and later the content is copied to cache. Other Uris below Q are handled by scheme, with
     * special cases for two authorities.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun resolveRealPath(context: Context?, uri: Uri?): String? {
        context ?: return null
        uri ?: return null

        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path

        // The document branch applies only on API 19 to 28, where _data still holds a usable path.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DocumentsContract.isDocumentUri(
                        context,
                        uri
                )
        ) {

            when {
                isExternalStorageDocument(uri) -> {
                    val documentId = DocumentsContract.getDocumentId(uri) ?: return null
                    val arrays = documentId.split(":")
                    if (arrays.isNotEmpty() && "primary".equals(arrays[0], true)) return "${Environment.getExternalStorageDirectory()}/${arrays[1]}"
                }

                isDownloadsDocument(uri) -> {
                    val id: Long = try {
                        DocumentsContract.getDocumentId(uri)?.toLong() ?: 0
                    } catch (exp: Exception) {
                        exp.printStackTrace()
                        0
                    }

                    return queryDataPath(
                            context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            id
                    ), null, null
                    )
                }

                isMediaDocument(uri) -> {
                    val documentId = DocumentsContract.getDocumentId(uri) ?: return null
                    val arrays = documentId.split(":")
                    if (arrays.isNotEmpty()) {
                        var contentUri: Uri? = null
                        when (arrays[0]) {
                            "image" -> {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            }

                            "video" -> {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            }

                            "audio" -> {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }
                        }
                        return queryDataPath(
                                context,
                                contentUri,
                                "_id=?",
                                arrayOf(arrays[1])
                        )
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, every non-file Uri resolves to a copy inside the sandbox temp
            // directory, not to the original location.
            return copyContentToCache(context, uri)
        } else {
            if (ContentResolver.SCHEME_CONTENT.equals(
                            uri.scheme, true
                    )
            ) {
                // For this fixed authority, the last path segment is returned as the path.
                if (isGooglePhotosUri(uri)) return uri.lastPathSegment
                // Decodes this app's own FileProvider Uris by their first path segment.
                if (isOwnFileProviderUri(uri)) {

                    val path = uri.path ?: return null
                    if (path.isEmpty()) return null
                    // The search starts at index 1 to skip the leading slash. A path with no
                    // second slash yields null.
                    val index = path.indexOf("/", 1)
                    if (index < 1) return null

                    // For example, "/cache/img/a.jpg" has segment "cache" and becomes
                    // <cacheDir>/img/a.jpg. An unknown segment returns the Uri path unchanged.
                    return when (path.substring(1, index)) {
                        "cache" -> {
                            "${context.cacheDir}${path.substring(
                                    path.indexOf(
                                            "/", 1
                                    )
                            )}"
                        }

                        "externalcache" -> {
                            "${context.externalCacheDir}${path.substring(
                                    path.indexOf(
                                            "/", 1
                                    )
                            )}"
                        }

                        "files" -> {
                            "${context.filesDir}${path.substring(
                                    path.indexOf(
                                            "/", 1
                                    )
                            )}"
                        }

                        "external" -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
                            "${Environment.getExternalStorageDirectory()}${path.substring(
                                    path.indexOf(
                                            "/", 1
                                    )
                            )}"
                        }

                        else -> path
                    }
                }
                // Any other content Uri falls back to the _data column query.
                return queryDataPath(context, uri, null, null)
            } else if (ContentResolver.SCHEME_FILE.equals(
                            uri.scheme, true
                    )
            ) return uri.path
            return null
        }
        // Reached when a 19-to-Q document Uri matches no authority or has a non-primary storage
        // id.
        return null

    }

    /**
     * Returns a local path for a Uri. File Uris are used in place, and content Uris are copied
     * once into the sandbox temp directory. Null or empty query results give null.
     */
    private fun copyContentToCache(context: Context?, uri: Uri?): String? {
        context ?: return null
        uri ?: return null
        var file: File? = null

        // A file Uri without a path returns null; otherwise nothing is copied.
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            file = File(uri.path ?: return null)
        } else {
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                LogUtils.logError("------------------------->copy data0")
                val contentResolver: ContentResolver = context.contentResolver

                // 查询该Uri对应的媒体信息
                val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)

                LogUtils.logError("------------------------->copy data1")

                // A null cursor or a cursor with no first row leaves file null, so the method
                // returns null.
                cursor?.use {

                    if (it.moveToFirst()) {
                        // When the provider exposes no _id column, 0 is used in the cache key.
                        val idIndex = it.getColumnIndex(MediaStore.MediaColumns._ID)
                        val id: Long =
                                if (idIndex >= 0) it.getLong(idIndex) else 0
                        val displayName: String =
                                it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                        // The cache name is the MD5 of "<id>_<uri>", then "_", then the last
                        // component of the display name. For example, id 42 and "a.jpg" give
                        // "<md5>_a.jpg". File(displayName).name drops any directory parts.
                        val md5 = Md5Utils.md5String("${id}_${uri}")
                        val fileName = "${md5}_${File(displayName).name}"

                        val dirSandboxTemp = getSandboxTempDir()
                        val cacheFile = File(dirSandboxTemp, fileName)
                        file = cacheFile

                        LogUtils.logError("------------------------->copy data2 $uri")

                        // An existing cache file is reused without copying again. The same id and
                        // Uri therefore always give the same path, and later changes at the source
                        // are not picked up.
                        if (!cacheFile.exists()) {
                            val inputStream = contentResolver.openInputStream(uri)
                            LogUtils.logError("------------------------->copy data3")
                            saveStreamToFile(inputStream, cacheFile.absolutePath)
                            LogUtils.logError("------------------------->copy data4")
                        }


                    }
                }
                LogUtils.logError("------------------------->copy data5 $uri")

            }
        }
        // The path is set before the copy is attempted.
        return file?.absolutePath
    }

    /**
     * 复制文件到指定路径
     * @param file 原文件
     * @param saveFile 保存文件
     * @return .
     */
    fun copyFile(file: File?, saveFile: File?, deleteSource: Boolean = false): Boolean {
        // Null on either side returns false. Otherwise it delegates to copyFileByPath with
        // absolute paths.
        file ?: return false
        saveFile ?: return false
        return copyFileByPath(
                filePath = file.absolutePath, savePath = saveFile.absolutePath, deleteSource
        )
    }

    /**
     * 写入整个文件流
     * @param inputStream 输入流
     * @param fileOutputStream 输出流
     * @return .
     */
    fun writeStreamToOutput(inputStream: InputStream?, fileOutputStream: FileOutputStream?): Boolean {
        // Returns false only for null streams. Read and write errors propagate as exceptions, and
        // both streams are still closed by use.
        inputStream ?: return false
        fileOutputStream ?: return false

        // Copies in 1 KB chunks until read returns -1.
        inputStream.use { input ->
            fileOutputStream.use { output ->
                val buffer = ByteArray(1024) // 定义缓冲区
                var bytesRead: Int

                // 循环读取数据，并写入到输出流中
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }

                // 刷新缓冲区
                output.flush()
                input.close()
                output.close()
            }
        }

        return true
    }

    /**
     * 保存文件流到指定路径
     * @param inputStream .
     * @param savePath .
     * @return .
     */
    fun saveStreamToFile(inputStream: InputStream?, savePath: String): Boolean {
        // Returns false only for a null stream. A missing parent directory or an I/O error
        // surfaces as an exception, not as false.
        inputStream ?: return false

        val saveFile = File(savePath)
        // Goes through the recursive delete, so a directory at savePath is removed along with its
        // deletable contents.
        if (saveFile.exists()) {
            deleteFilesByPath(savePath)
        }

        // use closes both streams, including the caller's input stream, whether or not the copy
        // succeeds.
        inputStream.use { input ->
            FileOutputStream(saveFile).use { output ->
                val buffer = ByteArray(8 * 1024) // 8KB缓冲区
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        }

        // True means the whole stream was written.
        return true


    }

    /**
     * 复制文件到指定路径
     * @param filePath 源文件路径
     * @param savePath 保存文件路径
     * @return .
     */
    fun copyFileByPath(filePath: String?, savePath: String?, deleteSource: Boolean = false): Boolean {
        // Null paths or a missing source return false.
        filePath ?: return false
        savePath ?: return false
        if (!File(filePath).exists()) return false
        // The FileInputStream opened here is closed inside saveStreamToFile.
        val result = saveStreamToFile(FileInputStream(filePath), savePath)
        // The source is removed only after a successful copy, and only when deleteSource is set.
        if (result && deleteSource) deleteFilesByPath(filePath)
        return result
    }

    /**
     * 保存图片到相册/DCIM
     * 安卓10以前使用传统方式保存，以后使用相册插入方式保存
     * @param filePath 文件路径
     */
    fun saveImageToGallery(filePath: String?): Uri? {
        // A null path returns null. From Q it inserts a MediaStore image row and streams the file
        // into it. Before Q it copies into DCIM and scans.
        filePath ?: return null

        val file = File(filePath)
        var insertedUri: Uri? = null
        // >= Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = AppContextHolder.appContext.contentResolver

            val values = ContentValues()
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/")

            // 需要在内容URI中获取新的图片位置，然后将图片写入到该空间中。
            val options = ResourceLoader.readFileBounds(filePath)
            // DISPLAY_NAME keeps the source file name, extension included.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            // MIME type, width and height come from the object returned by
            // ResourceLoader.readFileBounds for this path.
            values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType)
            values.put(MediaStore.Images.Media.WIDTH, options.outWidth)
            values.put(MediaStore.Images.Media.HEIGHT, options.outHeight)

            // A refused insert returns null before the file is read.
            insertedUri =
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            ?: return null

            // 往新图片位置写入数据
            file.inputStream().use {
                // Copies the file into the provider stream in 1 KB chunks; both streams close
                // through use.
                contentResolver.openOutputStream(insertedUri!!)?.use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytes = it.read(buffer)

                    while (bytes != -1) {
                        outputStream.write(buffer, 0, bytes)
                        bytes = it.read(buffer)
                    }

                    outputStream.flush()
                }
            }

        } else {
            val saveFile =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.name)
            // Copies to <DCIM>/<same file name>, replacing any file already there; the copy result
            // is not checked.
            copyFileByPath(filePath, saveFile.absolutePath)

            // 获取文件Uri
            insertedUri = getFileUri(saveFile)

            // 通知媒体库更新
            MediaScannerConnection.scanFile(
                    AppContextHolder.appContext, arrayOf(saveFile.absolutePath), null, null
            )
        }
        // The returned Uri is a MediaStore Uri on Q and later, and a toUri result before Q.
        return insertedUri

    }


    /**
     * 保存视频到相册/DCIM
     * 安卓10以前使用传统方式保存，以后使用相册插入方式保存
     * @param filePath 文件路径
     */
    fun saveVideoToGallery(filePath: String?): Uri? {
        // Same flow as saveImageToGallery, but into the video collection and without reading
        // dimensions.
        filePath ?: return null

        val file = File(filePath)
        var insertedUri: Uri? = null
        // >= Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = AppContextHolder.appContext.contentResolver

            val values = ContentValues()
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/")

            // 需要在内容URI中获取新的视频位置，然后将视频写入到该空间中。
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            // A generic video MIME type is used; the real container type is not detected.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*")
            insertedUri =
                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                            ?: return null

            // 往新视频位置写入数据
            file.inputStream().use {
                contentResolver.openOutputStream(insertedUri!!)?.use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytes = it.read(buffer)

                    while (bytes != -1) {
                        outputStream.write(buffer, 0, bytes)
                        bytes = it.read(buffer)
                    }

                    outputStream.flush()
                }
            }

        } else {
            val saveFile =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.name)
            // Copies into the DCIM root under the source name, replacing any file already there.
            copyFileByPath(filePath, saveFile.absolutePath)

            // 获取文件Uri
            insertedUri = getFileUri(saveFile)

            // 通知媒体库更新
            MediaScannerConnection.scanFile(
                    AppContextHolder.appContext, arrayOf(saveFile.absolutePath), null, null
            )
        }
        return insertedUri

    }

    /**
     * 删除指定的文件或文件夹
     * @param filePath 路径
     */
    fun deleteFilesByPath(filePath: String?, deletePrefix: String? = null, excludeFile: File? = null) {
        // A null path becomes an empty File before deletion.
        deleteFiles(File(filePath ?: ""), deletePrefix, excludeFile)
    }

    /**
     * 删除指定的文件或文件夹
     * @param file File类型
     */
    fun deleteFiles(file: File?, deletePrefix: String? = null, excludeFile: File? = null) {
        // Deletes depth-first. Children are processed before their directory, so the directory is
        // empty when its own delete runs; deleting a non-empty directory fails.
        file ?: return
        if (!file.exists()) return

        if (file.isFile) {
            deleteMatchingPrefix(deletePrefix, file, excludeFile)
        } else if (file.isDirectory) {
            // listFiles returns null on an I/O error, and then no children are visited.
            file.listFiles()?.forEach { childFile ->
                deleteFiles(childFile, deletePrefix, excludeFile)
            }
            deleteMatchingPrefix(deletePrefix, file, excludeFile)
        }
    }

    private fun deleteMatchingPrefix(deletePrefix: String?, file: File, excludeFile: File? = null) {
        // With a prefix, only entries whose absolute path starts with it are deleted. For example,
        // prefix "/x/tmp_" removes /x/tmp_1 but keeps /x/a. A directory outside the prefix is kept
        // even after it is emptied.
        deletePrefix?.let {
            if (file.absolutePath.startsWith(deletePrefix)) {
                deleteUnlessExcluded(excludeFile, file)
            }
        } ?: deleteUnlessExcluded(excludeFile, file)
    }

    /**
     * With no exclusion, every file is deleted. With an exclusion, the excluded file's parent
     * directory is kept, and so is any path containing the excluded path as a substring. For
     * example, excluding /a/b.txt keeps /a, /a/b.txt and /a/b.txt.bak, but deletes /a/c.txt.
     */
    private fun deleteUnlessExcluded(excludeFile: File?, file: File) {
        excludeFile?.let {
            if (file.absolutePath == excludeFile.parentFile?.absolutePath) {
                return
            } else if (!file.absolutePath.contains(excludeFile.absolutePath)) {
                file.delete()
            }
        } ?: file.delete()
    }

    /**
     * 指定flag查找指定目录下的文件
     * @param dirPath 指定的文件目录
     * @param operate = 0 第一个符合的文件， = 1 最大的文件
     * @param type -1表示前缀匹配，0表示文件包含，1表示文件后缀匹配
     * @param flagData 匹配内容数据
     * @return 文件路径
     */
    fun findFlaggedPath(
            dirPath: String?, operate: Int = 0, type: Int = 0, flagData: List<String>
    ): String {
        // Returns an empty string when the path is null or missing, or when nothing matches.
        var result = ""
        dirPath ?: return result
        val directory = File(dirPath)
        if (!directory.exists()) return result

        // A plain file is tested against the flags by itself.
        if (directory.isFile) {
            return matchFileFlags(directory, flagData, type) ?: result
        }

        var maxFileSize: Long = 0
        var maxFile: File? = null

        // Looks only at direct children, not recursively. Listing order comes from listFiles and
        // is unspecified.
        directory.listFiles()?.forEach { file: File ->

            if (operate == 0) {
                // With operate 0, the first child in listing order that matches is returned.
                matchFileFlags(file, flagData, type)?.let {
                    return it
                }
            } else {
                matchFileFlags(file, flagData, type)?.let {
                    // Any non-zero operate keeps the largest match. ">=" lets a later file of
                    // equal size win, and zero-length matches still qualify because the maximum
                    // starts at 0.
                    if (file.length() >= maxFileSize) {
                        maxFileSize = file.length()
                        maxFile = file
                    }
                }
            }
        }

        maxFile?.let { file ->
            result = file.absolutePath
        }
        return result
    }

    /**
     * 指定flag查找指定目录下的文件
     * @param dirPath 指定的文件目录
     * @param type -1表示前缀匹配，0表示文件包含，1表示文件后缀匹配
     * @param flagData 匹配内容数据
     * @return 文件路径集合
     */
    fun listFlaggedPaths(dirPath: String?, type: Int = 0, flagData: List<String>): List<String>? {
        // Null is returned for a null or missing path, or for a single file that does not match. A
        // directory with no matches gives an empty list.
        dirPath ?: return null
        val directory = File(dirPath)
        if (!directory.exists()) return null
        val result = mutableListOf<String>()

        if (directory.isFile) {
            result.add(matchFileFlags(directory, flagData, type) ?: return null)
            return result
        }

        directory.listFiles()?.forEach { file: File ->
            matchFileFlags(file, flagData, type)?.let {
                result.add(it)
            }
        }
        return result
    }


    /**
     * 最大文件查找
     * @param dirPath 指定的文件目录
     * @param type -1表示前缀匹配，0表示文件包含，1表示文件后缀匹配
     * @param flagData 匹配内容数据
     * @return 最大文件路径
     */
    fun findLargestFlaggedPath(dirPath: String?, type: Int = 0, flagData: List<String>): String {
        // Passes operate 1 to findFlaggedPath, which keeps the largest match.
        return findFlaggedPath(dirPath, 1, type, flagData)
    }

    /**
     * Tries the flags in list order and returns the file's absolute path, not the flag, on the
     * first hit. An empty flag list gives null.
     */
    private fun matchFileFlags(file: File, flagData: List<String>, type: Int): String? {
        flagData.forEach {
            matchFlag(file.absolutePath, it, type)?.let { fl ->
                return fl
            }
        }
        return null
    }


    /**
     * The order array sets priority. The outer loop walks the flags and the inner loop walks data,
     * so an earlier flag wins wherever its match sits in data. For example, order ["mp4","jpg"],
     * data ["a.jpg","b.mp4"] and type 1 return "b.mp4".
     */
    fun pickMatchingFlag(
            type: Int = 0, order: Array<String>?, data: List<String>?
    ): String {
        data ?: return ""
        if (data.isEmpty()) return ""
        // With no order, or with no match at all, the first data item is returned. Empty or null
        // data gives "".
        order ?: return data[0]
        if (order.isEmpty()) return data[0]

        order.forEach { flag ->
            data.forEach {
                val flagStr = matchFlag(it, flag, type)
                if (!flagStr.isNullOrEmpty()) {
                    return flagStr
                }
            }
        }

        return data[0]
    }

    /**
     * All comparisons ignore case. Type -1 tests prefix, 0 tests substring and 1 tests suffix; any
     * other type never matches. For example, "/DCIM/A.JPG" with flag ".jpg" and type 1 returns the
     * path.
     */
    private fun matchFlag(filePath: String, flag: String, type: Int): String? {

        when (type) {
            -1 -> {
                if (filePath.startsWith(flag, true)) {
                    return filePath
                }
            }

            0 -> {
                if (filePath.indexOf(flag, ignoreCase = true) != -1) {
                    return filePath
                }
            }

            1 -> {
                if (filePath.endsWith(flag, true)) {
                    return filePath
                }
            }
        }


        return null
    }

    /**
     * 指定目录位置是否存在，不存在则生成
     * @param dir 指定目录
     */
    fun ensureDirExists(dir: String?) {

        // A null path does nothing. mkdirs also creates any missing parents.
        dir ?: return

        val tempDir = File(dir)

        if (tempDir.exists()) return
        tempDir.mkdirs()
    }

    /**
     * 获取指定文件uri
     * @param file 源文件
     */
    fun getFileUri(file: File): Uri? {
        // Delegates to toUri, so the result depends on the API level and may be null.
        return file.path.toUri()
    }

    /**
     * 路径转Uri
     */
    fun String?.toUri(): Uri? {
        // From N on, file Uris shared with other apps raise FileUriExposedException, so a
        // FileProvider content Uri is built instead. Below N a plain file Uri is used. Any
        // exception, such as a path outside the provider's roots, gives null.
        this ?: return null
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 安卓7.0以上的写法
                pathToFileProviderUri(this)

            } else {
                // 安卓7.0以下的写法
                Uri.fromFile(File(this))
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
            null
        }
    }

    /**
     * 解压zip文件
     *
     * @param archive   压缩文件路径
     * @param decompressDir   要存放的路径
     * @param isDeleteZip   解压完成后是否删除原始文件
     */
    fun unzip(archive: String?, decompressDir: String?, isDeleteZip: Boolean): Boolean {
        // Null or blank paths, or a missing archive, return false before anything is created.
        archive ?: return false
        decompressDir ?: return false

        if (archive.trim().isEmpty() || decompressDir.trim().isEmpty()) return false

        val zip = File(archive)
        if (!zip.exists()) return false

        val path = File(decompressDir)
        if (!path.exists()) {
            path.mkdirs()
        }

        try {
            // On any failure, the target directory is removed only if it is empty. The archive is
            // deleted whatever isDeleteZip says.
            extractZip(zip, path)
        } catch (e: Exception) {
            e.printStackTrace()
            path.delete()
            zip.delete()
            return false
        }
        // The archive is removed only after every entry was extracted.
        if (isDeleteZip) zip.delete()
        return true
    }

    private fun extractZip(zip: File, path: File) {
        // ZipFile is closed by use even when an entry throws.
        ZipFile(zip).use { zipFile ->
        val basePath = path.canonicalFile.path
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
            val zipEntry = entries.nextElement() as ZipEntry
            val entryName = zipEntry.name
            val `is` = zipFile.getInputStream(zipEntry)
            // Entry paths are built by string concatenation. Every "*" in the result is replaced
            // with "/".
            var strEntry = path.path + "/" + entryName
            strEntry = strEntry.replace(Regex("\\*"), "/")
            // The canonical entry path must equal the target or lie under target plus separator.
            // For example, with target /data/out, entry "../x" resolves to /data/x and is
            // rejected; the IOException makes unzip return false.
            val entryPath = File(strEntry).canonicalFile.path
            if (entryPath != basePath && !entryPath.startsWith(basePath + File.separator)) {
                `is`.close()
                throw IOException("Zip entry is outside of the target dir: $entryName")
            }
            //ensure the folder is exists.
            val actualFileNameIndex = strEntry.lastIndexOf('/')
            // strEntry always contains the "/" added after path.path, so the index is never -1.
            val folderPath = strEntry.substring(0, actualFileNameIndex)

            val actualPathDir = File(folderPath)
            if (!actualPathDir.exists()) {
                actualPathDir.mkdirs()
            }

            val actualFile = File(strEntry)
            // A directory entry such as "img/" ends with "/". Its folderPath is the directory
            // itself, which was just created, so the entry is skipped here.
            if (actualFile.isDirectory) {
                `is`.close()
                continue
            }

            // Existing files with the same name are overwritten.
            val out = FileOutputStream(strEntry)

            val buff = ByteArray(1024)
            var len: Int
            while (`is`.read(buff).also { len = it } > 0) {
                out.write(buff, 0, len)
            }
            `is`.close()
            out.close()
        }
        }
    }

    /**
     * Reads the _data column of the first row; selection and its arguments narrow the media
     * queries to one _id. A null Uri, no rows or any exception give null, and the cursor is always
     * closed in finally.
     */
    private fun queryDataPath(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        uri ?: return null
        var cursor: Cursor? = null
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * These authority checks drive the document branches of resolveRealPath and resolveLegacyPath.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Compares against the same authority toFileProviderUri uses, so Uris built by this object are
     * recognised in resolveRealPath.
     */
    private fun isOwnFileProviderUri(uri: Uri): Boolean {
        return UtilsConfig.authority == uri.authority
    }

    /**
     * Used below API 19. File Uris give their path, content Uris give the _data column if present,
     * and any other scheme gives the raw path.
     */
    private fun getDataPath(uri: Uri?): String? {

        uri ?: return null

        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                uri.path
            }

            ContentResolver.SCHEME_CONTENT -> {
                val cursor = AppContextHolder.appContext.contentResolver.query(
                        uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null
                ) ?: return null
                var path: String? = null
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // A missing _data column gives index -1, and the method returns null.
                    if (index > -1) {
                        path = cursor.getString(index)
                    }
                }
                cursor.close()
                path
            }

            else -> {
                uri.path
            }
        }
    }

    /**
     * 通知媒体库扫描指定文件
     */
    fun notifyMediaScanner(filePath: String?) {
        // Scanning is asynchronous and has no completion callback; a null path does nothing.
        filePath ?: return
        MediaScannerConnection.scanFile(AppContextHolder.appContext, arrayOf(filePath), null, null)
    }
}
