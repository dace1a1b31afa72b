/*
 * Wraps a native LTVideoDecoder for one media file and passes its decoded frames, audio and
 * lifecycle events to optional callback fields. openFile must run first. It checks the file, reads
 * its duration, stops any earlier decoder and builds a new one bound to the shared decoderCallback
 * object. play, pause, suspend, seekTo and setOutputSize act on that instance and do nothing while
 * it is null. Frame and audio events call their callbacks directly, while preview, high-fps, end
 * and error events are wrapped with the toMainThread helpers and recorded in pendingTasks so
 * release can cancel them.
 */
package com.syralia.media.core.manager

import android.graphics.Bitmap
import com.syralia.ext.toMainThread
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.LTVideoDecoder
import com.syralia.helper.TaskScheduler
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.MediaPreferences
import com.syralia.utils.LogUtils
import java.io.File
import java.nio.ByteBuffer
import java.nio.IntBuffer

class VideoDecoder {

    private var decoder: LTVideoDecoder? = null

    var openedCallback: (() -> Unit)? = null
    var decodeErrorCallback: ((Int) -> Unit)? = null
    var openErrorCallback: ((Int) -> Unit)? = null
    var frameCallback: ((Bitmap?, Long) -> Unit)? = null
    var rgbaFrameCallback: ((IntBuffer?, Long) -> Unit)? = null
    var previewCallback: (() -> Unit)? = null
    var finishCallback: (() -> Unit)? = null
    var audioCallback: ((ByteBuffer?, Long) -> Unit)? = null
    var highFpsCallback: (() -> Unit)? = null


    var isReadyFlag = false
        private set

    /**
     * Derived from each decoded frame's pts minus the first pts seen since openFile. For example,
     * a first frame at 5000 and a later one at 5400 give 400.
     */
    var elapsedTime = 0L
        private set

    var duration = 0L
        private set

    /**
     * Path of the decoder built most recently. openFile returns early when asked for this same
     * path again, so the existing decoder and its position are kept.
     */
    private var lastPath: String? = null

    var path: String? = null
        private set

    /**
     * 设置播放速度
     */
    var speed: Float? = null
        set(value) {
            // Stored even when null, so openFile can reapply a non-null speed to a decoder it
            // creates later. A null value leaves the current decoder's speed unchanged.
            field = value
            if (value == null) {
                return
            }
            decoder?.setDataSpeed(value)
        }

    /**
     * A single listener object shared by every decoder that openFile creates. It reads the outer
     * callback fields when each event arrives, so reassigning a field takes effect without
     * reopening the file.
     */
    private var decoderCallback: LTVideoDecoder.DecoderCallback? = object : LTVideoDecoder.DecoderCallback {
        override fun onDecodedFrame(bitmap: Bitmap, pts: Long) {
            frameCallback?.invoke(bitmap, pts)
            // startPts is -1 until the first decoded frame after openFile, so this captures that
            // frame as the baseline for elapsedTime.
            if (this@VideoDecoder.startPts < 0) {
                this@VideoDecoder.startPts = pts
            }
            elapsedTime = pts - this@VideoDecoder.startPts
        }

        override fun onRgbaFrame(rgbaBuffer: IntBuffer?, pts: Long) {
            // 暂时不处理
        }

        override fun onPreviewFrame(bitmap: Bitmap?, pts: Long) {
            bitmap?.let { frameCallback?.invoke(it, pts) }
            if (previewCallback != null) {
                // 回调在任务执行时再读取
                val task: Runnable = toMainThread { previewCallback?.invoke() }
                pendingTasks?.add(task)
            }
        }

        override fun onHighFpsMode() {
            // Entering high-fps mode is what marks the decoder ready. openFile resets isReadyFlag
            // to false.
            isReadyFlag = true
            if (highFpsCallback != null) {
                // 回调在任务执行时再读取
                val task = toMainThreadRunnable { highFpsCallback?.invoke() }
                pendingTasks?.add(task)
            }
        }

        override fun onConfigApplied(pts: Long) {
            // Persists config value 1, which openFile checks later to switch new decoders into GPU
            // decode mode.
            MediaPreferences.setDecoderConfig(1)
        }

        override fun onDecoderEnd(ret: Int) {
            val task = toMainThread {
                // ret 0 counts as a normal end: it clears isPlaying and fires finishCallback.
                // Negative codes go to decodeErrorCallback and a toast. Positive codes do nothing.
                if (ret == 0) {
                    isPlaying = false
                    finishCallback?.invoke()
                } else if (ret < 0) {
                    decodeErrorCallback?.invoke(ret)
                    LogUtils.showToast("code: $ret  msg:解码视频失败")
                }
            }
            pendingTasks?.add(task)
        }

        override fun onError(code: Int) {
            // Only code -1 is handled, and it is reported to openErrorCallback as 90001. Any other
            // code is ignored.
            when (code) {
                -1 -> openErrorCallback?.let {
                    pendingTasks?.add(toMainThreadRunnable { it.invoke(90001) })
                }
            }
        }

        override fun onAudioFrame(audioBuffer: ByteBuffer?, pts: Long) {
            // Null buffers are dropped, so audioCallback only ever receives non-null buffers.
            audioBuffer ?: return
            audioCallback?.invoke(audioBuffer, pts)
        }
    }
    var isPlaying = false
        private set
    var isPlayRequested = false
        private set

    /**
     * Entries are never removed here, so the list grows with each queued event until release
     * cancels and clears it. After release sets it to null, new tasks are not recorded.
     */
    private var pendingTasks: MutableList<Runnable>? = mutableListOf()

    fun setOutputSize(outputWidth: Int, outputHeight: Int) {
        // Only negative sizes are rejected; zero is passed through to the decoder.
        if (outputWidth < 0 || outputHeight < 0) {
            return
        }
        decoder?.setScaleOutputSize(outputWidth, outputHeight)
    }



    private var startPts: Long = -1L


    fun openFile(path: String?) {
        this.path = path
        // 使用VideoEditorManager的文件验证方法
        if (!VideoEditorManager.validateFileExists(File(this.path.orEmpty()), openErrorCallback)) {
            return
        }
        if (lastPath == path) {
            return
        }
        // The duration comes from the file's metadata before any decoder exists, and the helper is
        // released right away.
        val helper = VideoMetadataHelper(this.path)
        duration = helper.getDurationMs()
        helper.release()
        //开启一个视频解码器
        isReadyFlag = false
        // The old decoder is stopped before it is replaced. The timing state is reset so
        // elapsedTime restarts from the new file's first frame.
        decoder?.stopDecoder()
        startPts = -1L
        elapsedTime = 0L
        decoder = LTVideoDecoder(path, decoderCallback)
        lastPath = path
        if (MediaPreferences.getDecoderConfig() == 1) {
            decoder?.openGpuDecodeMode()
        }
        speed?.let { decoder?.setDataSpeed(it) }
        openedCallback?.invoke()
    }

    /**
     * 负责seek
     * @param ms
     */
    fun seekTo(ms: Long) {
        if (ms < 0) return
        decoder?.seekDecoder(ms)
    }

    /**
     * 播放
     */
    fun play() {
        // pause clears only isPlaying, so isPlayRequested still records that playback was asked
        // for. suspend clears both flags and hangs up the decoder.
        isPlaying = true
        isPlayRequested = true
        decoder?.startDecoder()
    }

    fun suspend() {
        isPlaying = false
        isPlayRequested = false
        decoder?.hangupDecoder()
    }

    fun release() {
        isPlaying = false
        decoder?.stopDecoder()
        decoder = null
        openedCallback = null
        decodeErrorCallback = null
        frameCallback = null
        rgbaFrameCallback = null
        previewCallback = null
        finishCallback = null
        audioCallback = null
        decoderCallback = null
        // Queued main-thread tasks are cancelled before the list is dropped, so already scheduled
        // work is cancelled rather than merely forgotten.
        TaskScheduler.cancelAll(pendingTasks)
        pendingTasks?.clear()
        pendingTasks = null
    }

    /**
     * 暂停播放
     */
    fun pause() {
        isPlaying = false
        decoder?.pauseDecoder()
    }

    /**
     * 请求预览帧
     */
    fun requestPreviewFrame(): Unit? = decoder?.requestPreview()


}
