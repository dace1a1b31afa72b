/*
 * Turns an SVGA file into an MP4 through one lazily built SvgaVideoEncoder. encode checks the
 * watermark and save path, sets custom images, then encodes at once or after decoding the stored
 * source. decode keeps the source path and a recorded-decode flag, so a later encode of the same
 * file skips decoding again. Progress, success and errors from the encoder are posted to the main
 * thread and reach callers through the three callback properties.
 */
package com.syralia.media.core.widget.effectView

import android.content.Context
import android.graphics.Bitmap
import com.syralia.ext.copyBitmap
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.removeFromParent
import com.syralia.ext.saveTo
import com.syralia.ext.toMainThread
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.SvgaVideoEncoder
import com.syralia.media.core.exception.MediaErrorCodes
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.LogUtils
import com.opensource.svgaplayerext.SVGAImageView
import java.io.File

internal class SvgaParseView(context: Context): EffectView {

    private val imageVideo by lazy { SvgaVideoEncoder(context) }

    private var sourcePath: String? = null
    private var savePath: String? = null
    override var onError: ((Int) -> Unit)? = null
    override var onEncodeVideo: ((mp4Path: String, previewImgPath: String?) -> Unit)? = null
    override var onEncodeVideoProgress: ((Int) -> Unit)? = null

    /**
     * True only after a decode with isRecordDecodeState succeeds; encode and decode use it to skip
     * decoding sourcePath again.
     */
    private var recordingDecode: Boolean = false

    // 预览图地址（本地保存的预览图文件）
    private var previewPath: String? = null

    override fun encode(saveFilePath: String?, waterMaskFilePath: String?, imageData: List<Bitmap>?) {
        // A null path skips both branches below, keeping any watermark set by an earlier call,
        // while a false result clears it.
        val hasWatermarkPath = waterMaskFilePath?.isNotNullOrBlank()
        if (hasWatermarkPath == true) {
            val isExist = File(waterMaskFilePath).exists()
            when {
                isExist -> {
                    imageVideo.setWaterMaskFileUrl(waterMaskFilePath)
                }
                isExist.not() -> {
                    LogUtils.logWarning("水印文件已丢失")
                    onError?.invoke(90001)
                    return
                }
            }
        } else if (hasWatermarkPath == false) {
            imageVideo.setWaterMaskFileUrl(null)
        }

        // 如果没有保存路径报错并且返回
        if (saveFilePath.isNullOrBlank()) {
            // Returning here leaves any watermark set above on the encoder.
            onError?.invoke(90008)

            LogUtils.logError("保存文件不能为空")
            return
        }

        // Null becomes an empty list, so images from an earlier call are always replaced.
        applyImageData(imageData)

        // Without a recorded decode, the stored sourcePath is decoded and encoding starts in its
        // completion callback; if no path was stored, the existence check fails and 90001 is
        // reported instead.
        when (recordingDecode) {
            true -> startEncoding(saveFilePath)
            else -> decode(sourcePath, true) { startEncoding(saveFilePath) }
        }
    }

    private fun startEncoding(saveFilePath: String) {
        // Kept so onFinished reports this path rather than the filePath the encoder passes.
        savePath = saveFilePath
        imageVideo.setEncodeListener(encodeCallback)
        imageVideo.encodeMp4Out(File(saveFilePath))
    }

    private fun applyImageData(imageData: List<Bitmap>?) {
        imageVideo.setCustomImages(imageData ?: arrayListOf())
    }

    override fun decode(sourcePath: String?, isRecordDecodeState: Boolean, onFinish: (() -> Unit)?) {
        // A null path gives an empty-path File, which fails the existence check below.
        val currentSvgaFile = File(sourcePath ?: "")

        val isExist = currentSvgaFile.exists()
        when {
            isExist -> {
                // This check runs whatever isRecordDecodeState is.
                if (recordingDecode && sourcePath.equals(this.sourcePath)) {
                    onFinish?.invoke()
                    return
                }

                // Cleared before decoding, so a failed decode cannot leave the old source marked
                // ready.
                if (isRecordDecodeState) {
                    recordingDecode = false
                }
                this.sourcePath = sourcePath

                imageVideo.setSvgaUrl(currentSvgaFile, 0, 0)
            }
            isExist.not() -> {
                LogUtils.logWarning("svga资源文件已丢失")
                onError?.invoke(90001)
                return
            }
        }


        // onFinish runs only on success, so an encode waiting on it never starts when decoding
        // fails.
        imageVideo.decodeSvgaFile(object : SvgaVideoEncoder.DecodeCallback {
            override fun onComplete() {
                if (isRecordDecodeState) {
                    recordingDecode = true
                }

                onFinish?.invoke()
            }
            override fun onError() {
                if (isRecordDecodeState) {
                    recordingDecode = false
                }

                onError?.invoke(ERROR_CODE_INVALID)
            }
        })
    }

    private val encodeCallback by lazy {
        object : SvgaVideoEncoder.EncodeListener {
            override fun onFrame(preview: Bitmap?) {
                // previewPath changes only when saveTo returns true, so onFinished reports the
                // last frame saved.
                val savePath = FilePaths.previewFilePath()
                if (preview?.copyBitmap()?.saveTo(savePath) == true) previewPath = savePath
            }


            override fun onProgress(percentage: Double) {
                toMainThread {
                    // A fraction of 0.425 becomes 42.5 and is truncated to 42.
                    onEncodeVideoProgress?.invoke((percentage * 100).toInt())
                }
            }

            override fun onFinished(filePath: String?) {
                // With savePath null, no success callback is sent.
                savePath?.let { path ->
                    toMainThread {
                        onEncodeVideo?.invoke(path, previewPath)
                    }
                }
            }

            override fun onVideoError(ret: Int) {
                toMainThreadRunnable {
                    onError?.invoke(ret)
                }
            }
        }
    }

    override fun destroy() {
        // The view is detached before the encoder stops; decode state is kept, which only reset
        // clears.
        imageVideo.svgaView.removeFromParent()
        imageVideo.stop()
     }

    override fun getImageCount(): Int {
        return imageVideo.getSvgaCustomImageCount()
    }

    fun getAnimationView(): SVGAImageView {
        return imageVideo.svgaView
    }

    /**
     * sourcePath survives, so the next encode decodes that source again before encoding.
     */
    override fun reset() {
        recordingDecode = false
        previewPath = null
    }

    companion object {
        private val ERROR_CODE_INVALID = MediaErrorCodes.toExternalCode(1)
    }
}
