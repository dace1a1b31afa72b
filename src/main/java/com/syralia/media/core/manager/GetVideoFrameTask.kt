/*
 * Clears and recreates outputDir, then uses FrameExtractor to decode frames of sourceFile scaled
 * to a target height. A callback object shares idx and frames with the task. Each frame is saved
 * as a JPEG at quality 90 under a zero-padded index. onSuccess then receives a done flag, the
 * newest path and the full list. onFrameCount gets the total when FrameExtractor reports it, and
 * extraction errors go to onError on the main thread. A time range is applied only when endTimeMs
 * is positive.
 */
package com.syralia.media.core.manager

import android.graphics.Bitmap
import com.syralia.ext.saveBitmap
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FrameExtractor
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ScreenUtil
import java.io.File

/**
 * 获取视频帧任务
 * @property outputDir 输出文件夹
 * @property outHeight 输出图片高度
 * @property endTimeMs 结束时间毫秒数
 * @property sourceFile 源视频文件
 * @property onSuccess  成功回调
 * @property onFrameCount  帧总数回调
 * @property onError 错误回调
 */
internal class GetVideoFrameTask(
    private val outputDir: String,
    private val outHeight: Int,
    private val endTimeMs: Long,
    private val startTime: Long,
    private val sourceFile: File,
    private val onSuccess: ((Boolean, String, List<String>) -> Unit),
    private val onFrameCount: ((Int) -> Unit)?,
    private val onError: ((Int) -> Unit)?,
): ()->Unit{
    override fun invoke() {
        MediaFileUtils.deleteFilesByPath(outputDir)
        MediaFileUtils.ensureDirExists(outputDir)
        // A non-positive outHeight falls back to a third of ScreenUtil.height, so 2400 gives 800.
        var height = outHeight
        if (height <= 0) {
            height = ScreenUtil.height / 3
        }

        val frameExtractor = FrameExtractor()
        // idx counts saved frames and sets each file name. frames is the same list object passed
        // to every onSuccess call, so callers see it keep growing.
        var idx = 0
        var outputPath = ""
        val frames = mutableListOf<String>()

        val frameCallback = object : FrameExtractor.FrameCallback {
            // total stays 0 until onFrameTotal runs, so frames arriving before it never report
            // done.
            var total = 0

            override fun onFrameTotal(total: Int) {
                this.total = total
                onFrameCount?.invoke(total)
            }

            override fun onFrame(bitmap: Bitmap, pts: Long) {
                // The index is padded to four digits: 7 becomes 0007, 42 becomes 0042 and 1234
                // stays 1234. From 10000 on, names get five digits, so sorting the names as text
                // matches frame order only up to 9999.
                val paddedIndex = when {
                    idx < 10 -> "000$idx"
                    idx < 100 -> "00$idx"
                    idx < 1000 -> "0$idx"
                    else -> idx.toString()
                }

                // outputDir is joined with no separator, so it must end with one, for example
                // /x/frames/ plus 0007.jpg.
                outputPath = "$outputDir$paddedIndex.jpg"
                frames.add(outputPath)

                bitmap.saveBitmap(outputPath, Bitmap.CompressFormat.JPEG, 90)

                // onSuccess runs on the extractor's callback thread, not posted. Its flag is true
                // once frames.size equals total, for example on the 30th frame when total is 30.
                idx++

                onSuccess.invoke(total == frames.size, outputPath, frames)

            }

            override fun onFrameError() {
                // Errors always report the fixed code 90006, whatever FrameExtractor hit.
                toMainThreadRunnable {
                    VideoEditorManager.notifyError(
                        90006,
                        "获取视频关键帧", onError
                    )
                }
            }

            // Completion is signalled only through the done flag in onSuccess, so this method has
            // nothing to do.
            override fun onFinish() {

            }
        }

        // With endTimeMs at 0 or below, startTime is ignored and FrameExtractor keeps its default
        // range.
        if (endTimeMs > 0L) {
            frameExtractor.setRange(startTime, endTimeMs)
        }
        frameExtractor.extractFrames(sourceFile, height, frameCallback)
    }
}
