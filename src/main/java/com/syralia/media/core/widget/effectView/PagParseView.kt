/*
 * Turns a PAG file into an MP4 with an optional watermark, custom images and audio, and reports
 * results through the EffectView callbacks. decode loads the file into the PagVideoEncoder and
 * records that in decodeRecorded. If nothing is recorded, encode reloads the stored source first;
 * encodeTo then writes to a fresh temporary file. When encoding finishes, the encoder's listener
 * muxes the extracted audio into the output path with FfmpegEditor, or copies the temporary file
 * there. Success, progress and failures from the listener are posted to the main thread.
 */
package com.syralia.media.core.widget.effectView

import android.content.Context
import android.graphics.Bitmap
import com.syralia.ext.copyBitmap
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.saveBitmap
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.ffmpeg.PagVideoEncoder
import com.syralia.media.core.exception.MediaErrorCodes
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import java.io.File

/**
 * Effect delegate that loads a PAG file and encodes it into a video.
 */
class PagParseView(val context: Context) : EffectView {

    companion object {
        /**
         * External codes used by the listener and encodeTo for failed muxing or copying, a missing
         * audio file and an empty save path.
         */
        private val errorCodeOne = MediaErrorCodes.toExternalCode(1)
        private val encodeFailedCode = MediaErrorCodes.toExternalCode(2)
        private val fileMissingCode = MediaErrorCodes.toExternalCode(3)
        private val emptySavePathCode = MediaErrorCodes.toExternalCode(4)
    }

    private var sourcePath: String? = null
    private var outputPath: String? = null
    private var tempPath: String? = null
    private var previewPath: String? = null
    private var audioPath: String? = null
    var audioEnabled: Boolean = true

    // Core Encoder
    private val encoder = PagVideoEncoder(context)
    
    /**
     * True once a recorded decode has loaded sourcePath. It lets encode, and a repeated decode of
     * the same path, skip reloading; reset clears it.
     */
    private var decodeRecorded = false

    override var onError: ((Int) -> Unit)? = null
    override var onEncodeVideo: ((String, String?) -> Unit)? = null
    override var onEncodeVideoProgress: ((Int) -> Unit)? = null

    private val encodeCallback by lazy {
        object : PagVideoEncoder.PagEncodeListener {
            override fun onFrame(preview: Bitmap?) {
                val url = FilePaths.newPreviewPath()
                // A copy goes to a new preview path. previewPath keeps the latest successful save,
                // and a null or failed frame leaves the earlier one in place.
                val success = preview?.copyBitmap()?.saveBitmap(url) == true
                if (success) {
                    previewPath = url
                }
            }

            override fun onProgress(percentage: Double) {
                toMainThreadRunnable {
                    // The value is scaled by 100 and truncated, so 0.456 reports 45.
                    onEncodeVideoProgress?.invoke((percentage * 100).toInt())
                }
            }

            override fun onFinished(filePath: String?) {
                // The temporary file is read rather than the filePath argument. The mux or copy
                // runs on the listener's thread, and only the callbacks are posted.
                if (audioEnabled) {
                    // With no extracted audio the path is empty, so the file does not exist and
                    // fileMissingCode is reported.
                    val audio = File(audioPath ?: "")
                    if (audio.exists()) {
                        val ffmpeg = FfmpegEditor(context)
                        val ret = ffmpeg.replaceAudioOnVideo(
                            File(tempPath!!),
                            audio,
                            File(outputPath!!),
                            "0",
                            "",
                            "",
                            false
                        )
                        toMainThreadRunnable {
                            // A non-negative return from replaceAudioOnVideo counts as success.
                            if (ret >= 0) {
                                onEncodeVideo?.invoke(outputPath ?: "", previewPath)
                            } else {
                                onError?.invoke(encodeFailedCode)
                            }
                        }
                    } else {
                        toMainThreadRunnable {
                            onError?.invoke(fileMissingCode)
                        }
                    }
                } else {
                    val copied = runCatching {
                        File(tempPath!!).copyTo(File(outputPath!!), overwrite = true)
                    }.isSuccess
                    toMainThreadRunnable {
                        if (copied) {
                            onEncodeVideo?.invoke(outputPath ?: "", previewPath)
                        } else {
                            onError?.invoke(encodeFailedCode)
                        }
                    }
                }
            }

            override fun onAudioExtracted(audioFilePath: String?) {
                audioPath = audioFilePath
            }

            override fun onVideoError(ret: Int) {
                toMainThreadRunnable {
                    onError?.invoke(ret)
                }
            }
        }
    }

    init {
        encoder.setEncodeListener(encodeCallback)
    }

    private fun encodeTo(saveFilePath: String?) {
        // outputPath is set even when the path is empty, before the error is posted.
        outputPath = saveFilePath
        if (saveFilePath.isNullOrEmpty()) {
            toMainThreadRunnable {
                onError?.invoke(emptySavePathCode)
            }
            return
        }
        encoder.setEncodeListener(encodeCallback)
        // Removes the previous temporary file so each encode writes to a new path.
        MediaFileUtils.deleteFilesByPath(tempPath)
        tempPath = FilePaths.newTempPath()
        encoder.encodeMp4Out(tempPath!!)
    }

    private fun setImageData(imageData: List<Bitmap>?) {
        encoder.setCustomImages(imageData ?: mutableListOf())
    }

    override fun encode(saveFilePath: String?, waterMaskFilePath: String?, imageData: List<Bitmap>?) {
        // A null watermark path skips both branches and keeps the encoder's earlier watermark,
        // while a blank one clears it.
        val hasWaterMask = waterMaskFilePath?.isNotNullOrBlank()
        if (hasWaterMask == true) {
            val file = File(waterMaskFilePath!!)
            if (file.exists()) {
                encoder.setWaterMaskFileUrl(waterMaskFilePath)
            } else {
                LogUtils.logWarning("水印文件已丢失")
                // This error and the empty save path error are raised on the caller's thread,
                // unlike the posted errors.
                onError?.invoke(90001)
                return
            }
        } else if (hasWaterMask == false) {
            encoder.setWaterMaskFileUrl(null)
        }

        if (saveFilePath.isNullOrBlank()) {
            onError?.invoke(90008)
            LogUtils.logError("保存文件不能为空")
            return
        }
        setImageData(imageData)

        if (decodeRecorded) {
            encodeTo(saveFilePath)
        } else {
            // Without a recorded decode the stored sourcePath is loaded first. If no source was
            // ever decoded, it is null, the file check fails with 90001 and encodeTo never runs.
            decode(sourcePath, true) {
                encodeTo(saveFilePath)
            }
        }
    }

    override fun decode(sourcePath: String?, isRecordDecodeState: Boolean, onFinish: (() -> Unit)?) {
        val file = File(sourcePath ?: "")
        if (file.exists()) {
            if (decodeRecorded && sourcePath.equals(this.sourcePath)) {
                onFinish?.invoke()
                return
            }
            // Clearing the flag before loading means it is set again only after loadPagFile
            // returns. A non-recording decode leaves the flag as it was.
            if (isRecordDecodeState) {
                decodeRecorded = false
            }
            this.sourcePath = sourcePath
        } else {
            LogUtils.logWarning("svga资源文件已丢失")
            onError?.invoke(90001)
            return
        }

        encoder.loadPagFile(sourcePath)

        if (isRecordDecodeState) {
            decodeRecorded = true
        }
        onFinish?.invoke()
    }

    override fun destroy() {
        // Only the temporary file is deleted; the output and preview files are left.
        MediaFileUtils.deleteFilesByPath(tempPath)
    }

    override fun getImageCount(): Int {
        return encoder.getCustomImageCount()
    }

    override fun reset() {
        // The next encode reloads the source before encoding.
        decodeRecorded = false
        previewPath = null
    }
}
