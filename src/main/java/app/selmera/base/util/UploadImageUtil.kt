/*
 * Uploads a list of files to pre-authorised URLs and then sends derived thumbnail and blurred
 * images for them. uploadCommon first asks the server for upload slots, then pairs each returned
 * entry with the path at the same position. It then runs uploadFile for each entry in order on the
 * IO dispatcher. After a main upload, images are compressed and video first frames are extracted.
 * If the entity carries thumbnail or blur URLs, those derived images are sent with the listener
 * classes. The uploading flag and currentCall are shared: clearing isUploading cancels the running
 * call and makes uploadFile throw, which uploadCommon turns into event 218 and null.
 */
package app.selmera.base.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.selmera.base.BaseApplication
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.bean.requestApi
import app.selmera.base.network.ApiServices
import app.selmera.base.network.CancelableCall
import app.selmera.base.network.UploadClient
import app.selmera.comp.base.util.FileUtils2
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import com.syralia.ext.isNullOrBlank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object UploadImageUtil {
    /** 仅上传文件 */
    const val TYPE_NONE = 0

    /** 视频上传 */
    const val TYPE_VIDEO = 1

    /** 图片上传  */
    const val TYPE_IMAGE = 2

    /**
     * Set true at the start of uploadCommon; uploadFile checks it after each main upload to stop
     * the remaining files.
     */
    private var uploading = false
    private var retryCount = 0
    /**
     * Call of the file now uploading, replaced for each file and cancelled then cleared when
     * isUploading is set false.
     */
    private var currentCall: CancelableCall? = null

    /** 将Bitmap缓存到本地  */
    private fun saveBitmapToCache(bitmap: Bitmap): File? {
        // 首先保存图片
        val cacheFile = File(BaseApplication.getContext().cacheDir, "${System.currentTimeMillis()}.jpg")
        return try {
            // use closes the stream even if compress fails; an IOException yields null, and
            // uploadThumbnail then skips the upload.
            BufferedOutputStream(FileOutputStream(cacheFile)).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
            cacheFile
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * If compressImage returns null because the file is missing, the bitmap is loaded from the
     * original path; the same bitmap feeds both the thumbnail and the blurred image.
     */
    private fun processImage(file: ImagePreUploadUrl) {
        val tempFile = compressImage(file.path)
        val scaleBitmap = BitmapUtil.loadBitmap(BaseApplication.getContext(), tempFile?.absolutePath ?: file.path)

        if (!file.putThumbnaiUrl.isNullOrEmpty()) {
            uploadThumbnail(saveBitmapToCache(scaleBitmap), file)
        }
        if (!file.putFuzzyImgUrl.isNullOrEmpty()) {
            uploadFuzzyImage(scaleBitmap, file)
        }
    }

    /**
     * Runs synchronously on the caller's thread; any exception propagates to uploadCommon and
     * aborts the files after this one.
     */
    private fun uploadFile(index: Int, file: ImagePreUploadUrl, type: Int, contentType: String, progress: (index: Int, progress: Int) -> Unit) {
        val uploadClient = UploadClient(contentType, File(file.path), true)

        val call = uploadClient.uploadWithCallback(file.putUrl) { percentage ->
            reportProgress(progress, index, file, percentage)
        }
        currentCall = call

        // 检查响应是否成功
        uploadClient.checkResponse(call)
        LogUtils.logError("上传成功：${file.getUrl}")

        // A cancel that arrives during the transfer is only noticed here, after the upload has
        // finished, so derived images are not sent for it.
        if (!uploading) throw IOException("cancel upload")

        // 上传封面/缩略图及模糊图
        when (type) {
            TYPE_IMAGE -> processImage(file)
            TYPE_VIDEO -> {
                processVideo(file)
            }
        }
    }

    @JvmStatic
    fun reportProgress(progress: (index: Int, progress: Int) -> Unit, index: Int, file: ImagePreUploadUrl, percentage: Int) {
        progress.invoke(index, percentage)
        when {
            percentage in 1..99 -> EventBusHelper.postEvent(216, file)
            percentage == 100 -> EventBusHelper.postEvent(217, file)
        }
    }

    private fun uploadThumbnail(file: File?, imagePreUpload: ImagePreUploadUrl) {
        // No upload happens when the cached bitmap could not be saved or the URL is blank.
        if (file == null || imagePreUpload.putThumbnaiUrl.isNullOrBlank()) {
            return
        }

        UploadClient("image/jpeg", file).uploadWithListener(imagePreUpload.putThumbnaiUrl, ThumbnailUploadListener(imagePreUpload))
    }

    private fun uploadFuzzyImage(scaleBitmap: Bitmap?, imagePreUpload: ImagePreUploadUrl) {
        if (scaleBitmap == null) {
            return
        }

        if (imagePreUpload.putFuzzyImgUrl.isNullOrEmpty()) {
            return
        }

        // 模糊处理
        val bitmap = BitmapUtil.fastBlur(BaseApplication.getContext(), scaleBitmap, 4, 25)
        // 缓存到磁盘
        var path = saveBitmapToCache(bitmap)

        if (path == null) {
            return
        }

        // 上传
        UploadClient("image/jpeg", path).uploadWithListener(imagePreUpload.putFuzzyImgUrl, FuzzyUploadListener(imagePreUpload))
    }

    private fun processVideo(file: ImagePreUploadUrl) {
        var tempFile = extractVideoFrame(file.path)
        // Falls back to the uncompressed frame file when compression returns null.
        tempFile = compressImage(tempFile.absolutePath) ?: tempFile

        if (!file.putThumbnaiUrl.isNullOrEmpty()) {
            uploadThumbnail(tempFile, file)
        }

        if (!file.putFuzzyImgUrl.isNullOrEmpty()) {
            uploadFuzzyImage(BitmapUtil.loadBitmap(BaseApplication.getContext(), tempFile.path), file)
        }
    }

    /**
     * Returns null for a missing file. The cache name is the MD5 of the compressed bytes, so
     * identical output reuses the same file name. The bytes are also stored in the chat repository
     * under that path and hash.
     */
    fun compressImage(imagePath: String): File? {
        val file = File(imagePath)
        if (!file.exists()) {
            return null
        }
        val thumbBytes = BitmapUtil.compressPathToBytes(file.absolutePath)

        // 缩略图的原始文件名称（md5）
        val md5 = Md5Utils.md5(thumbBytes)
        // 为缩率后重新生成的文件名称
        val thumbFile = FileUtils2.getCacheFile(BaseApplication.getContext(), "$md5.jpg")

        // 简单的将缩略图写到本地
        FileUtils2.writeBytes(thumbBytes, thumbFile)
        DatabaseManager.getChatRepository().saveThumbnailBytes(thumbBytes, thumbFile.absolutePath, md5)
        return thumbFile
    }

    /** 提取视频帧作为封面 */
    fun extractVideoFrame(path: String): File {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)

            // Takes the frame at time 0; a null frame is passed on to compressBitmapToFile and
            // only skipped by the safe-call recycle.
            val bitmap = retriever.getFrameAtTime(0)

            val coverFile = CachePathUtil.getPublishCompFile("${System.currentTimeMillis()}.jpg")
            BitmapUtil.compressBitmapToFile(bitmap, coverFile)
            bitmap?.recycle()

            return coverFile
        } finally {
            // 释放资源
            retriever.release()
        }
    }

    /**
     * Setting false cancels and drops currentCall, so an in-flight transfer ends and later files
     * are skipped.
     */
    var isUploading: Boolean
        get() = uploading
        set(uploading) {
            this.uploading = uploading
            if (!uploading) {
                currentCall?.cancel()
                currentCall = null
            }
        }

    /**
     * 上传图片/视频文件
     *
     * @param param     预授权请求集合
     * @param paths     文件路径集合
     * @param isVideo   true 为视频上传
     * @return 文件上传结果
     */
    suspend fun uploadMedia(
        param: List<PreUploadUrlRequest>,
        paths: List<String>,
        isVideo: Boolean = false,
        progress: (index: Int, progress: Int) -> Unit,
    ): List<ImagePreUploadUrl>? {

        return uploadCommon(param, paths, if (isVideo) TYPE_VIDEO else TYPE_IMAGE, progress)
    }

    /**
     * 上传文件集合（公用）
     * @param param     预授权请求集合
     * @param paths     文件路径集合
     * @param fileType  0：仅上传文件 1：视频 2：图片   默认0
     * @return 文件上传结果
     */
    suspend fun uploadCommon(
        param: List<PreUploadUrlRequest>,
        paths: List<String>,
        fileType: Int = TYPE_NONE,
        progress: (index: Int, progress: Int) -> Unit,
    ): List<ImagePreUploadUrl>? {
        // Set before the allocation request so a cancel during it is caught by the check after the
        // result.
        isUploading = true
        var count = 0

        // 请求预授权
        val result = requestApi({ ApiServices.commonApi.preUploadUrls(ALLOCATE_URL, param)!! }, false)
        // Entries are matched to paths by position, so paths, and param for contentType below,
        // need at least as many items as the returned data.
        val fileSizes = result.data?.map { ImagePreUploadUrl(paths[count++], it) }

        // 检查预授权结果
        if (result.code == 0) {
            LogUtils.logDebug("获取预授权成功：${result.data}")
        }
        if (result.code != 0) {
            LogUtils.logError("获取预授权失败：${result.code}")
            // On an allocation failure this event is posted without an entity, and no file is
            // uploaded.
            EventBusHelper.postEvent(218)
            return null
        }

        // A cancel before uploading starts returns null without posting any event.
        if (!isUploading) { return null }

        try {
            // Files upload one after another; the first exception stops the loop and is handled by
            // the catch below.
            return withContext(Dispatchers.IO) {
                fileSizes?.forEachIndexed { index, it ->
                    uploadFile(index, it, fileType, param[index].contentType, progress)
                }
                // Returns the entity list, which is null if the response had no data.
                return@withContext fileSizes
            }
        } catch (e: Exception) {
            LogUtils.logError("上传失败：${e.message}")
            EventBusHelper.postEvent(218)
            return null
        }
    }

    /**
     * Server path for the allocation request that yields the pre-authorised upload URLs.
     */
    const val ALLOCATE_URL = "/v1/attachments/allocateFileSpace"

}
