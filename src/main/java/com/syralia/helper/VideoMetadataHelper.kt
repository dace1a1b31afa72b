/*
 * Wraps a MediaMetadataRetriever opened from a file path or a Uri, and reads duration, size,
 * rotation, MIME type and frames from it. It can also build thumbnails directly from a path. Each
 * setSource call releases the previous retriever, opens a new one and caches the duration in
 * durationMs. The other getters re-read metadata on every call. Before any source is set, the
 * retriever-based getters return null or 0.
 */
package com.syralia.helper

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.syralia.utils.AppContextHolder
import com.syralia.utils.BitmapUtils
import java.io.File

/**
 * 负责获取视频的元数据,也负责创建视频缩略图
 */
class VideoMetadataHelper(path: String? = null) {

    private var retriever: MediaMetadataRetriever? = null
    private var durationMs: Long = 0

    private val tag = "VideoHelper"

    init{
        setSourcePath(path)
    }

    fun getUprightFrame(): Bitmap?{
        // A 90 or 270 degree rotation tag is undone by rotating the frame by the negative angle.
        return when(this.getRotation()){
            90 ->{
                BitmapUtils.rotate(retriever?.getFrameAtTime(), -90)
            }
            270 ->{
                BitmapUtils.rotate(retriever?.getFrameAtTime(), -270)
            }
            else ->{
                retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                retriever?.getFrameAtTime()
            }
        }
    }

    fun getFrameAtOrAfter(timeMs: Long): Bitmap?{
        var time = timeMs
        var bitmap: Bitmap? = null
        // Steps forward one second at a time and asks for the nearest sync frame; the retriever
        // expects microseconds, hence the *1000. For example, 2500 ms on a 4000 ms video tries
        // 2500 and then 3500. The result is null if both attempts fail or if durationMs is 0.
        while (time<durationMs){
            val frame = retriever?.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frame != null){
                bitmap = frame
                break
            }
            time += 1000
        }
        return bitmap
    }

    fun getRotation(): Int{
        return  retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?:0
    }

    // 视频时长
    fun getDurationMs(): Long{
        return this.videoDuration2
    }

    // 所处角度下的高度
    fun getFitHeight(isFitAngle: Boolean =true): Int{
        val height = if (isFitAngle){
            when(this.getRotation()) {
                // For a rotated video, the stored width becomes the displayed height. For example,
                // a stored 1920x1080 video tagged 90 gives a fit height of 1920 and a fit width of
                // 1080.
                90, 270 -> {
                    retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                }
                else -> {
                    retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                }
            }
        }else{
            retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        }
        return height?.toInt() ?: 0
    }


    @Deprecated("命名有歧义", ReplaceWith("getVideoDuration()"))
    val videoDuration2: Long
        get() {
            // Read again from the metadata on each access, in milliseconds. It is 0 when the
            // metadata is absent.
            return retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
        }

    /**
     * 根据指定的视频路径创建缩略图
     * @param videoPath       视频的路径
     * @param width           指定输出视频缩略图的宽度
     * @param height          指定输出视频缩略图的高度度
     * @param kind            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     * 其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     * @return 指定大小的视频缩略图
     */
    fun createThumbnail(videoPath: String, width: Int, height: Int, kind: Int = MediaStore.Images.Thumbnails.MINI_KIND): Bitmap? {
        // 获取视频的缩略图
        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind) ?: return null
        // OPTIONS_RECYCLE_INPUT recycles the intermediate frame once it has been scaled and
        // cropped to width by height.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
    }

    fun getDurationSeconds(): Long{
        // Integer division truncates, so 5999 ms gives 5.
        return this.videoDuration2 / 1000
    }

    fun getFitWidth(isFitAngle: Boolean =true): Int{
        val width = if (isFitAngle) {
            when (this.getRotation()) {
                90, 270 -> {
                    retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                }
                else -> {
                    retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)

                }
            }
        }else{
            retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        }
        return width?.toInt() ?:0
    }

    fun isLandscape(isFitAngle: Boolean =true): Boolean{
        // Compares the oriented sizes, so the 1920x1080 video tagged 90 counts as portrait. A
        // square video counts as landscape.
        return this.getFitWidth(isFitAngle)>=this.getFitHeight(isFitAngle)
    }

    fun getMimeType(): String?{
        return retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
    }

    fun setSourceUri(uri: Uri?){
        if (uri == null)
            return
        retriever?.release()
        retriever = MediaMetadataRetriever()
        retriever!!.setDataSource(AppContextHolder.getAppContext(), uri)
        durationMs = this.videoDuration2
    }

    fun setSourcePath(path: String?): Boolean{
        try {
            // A null path is checked as an empty path, which does not exist. In that case false is
            // returned and the current retriever is left untouched.
            if (!File(path ?: "").exists()) {
                Log.w(tag, "文件不存在")
                return false
            }
            retriever?.release()
            retriever = MediaMetadataRetriever()
            retriever!!.setDataSource(path)
            durationMs = this.videoDuration2
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun release(){
        retriever?.release()
    }
}
