/*
 * A FrameLayout that hosts one SVGA player view, loads animations from assets, local files, HTTP
 * URLs or an already parsed entity, and passes the player's callbacks on to settable lambdas.
 * Every load calls resetState first, records source, then gives the shared parser a callback that
 * attaches the parsed entity and can start playback. While onFrame is set, each new animation step
 * becomes a bitmap through one of three strategies chosen by snapshotType. release drops the
 * player and bitmaps. install sets up an HTTP response cache under the app cache directory.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.http.HttpResponseCache
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import app.callback.SvgaParseCallback

import com.syralia.ext.copyBitmap
import com.syralia.ext.isHttpUrl
import com.syralia.ext.runInBackground
import com.syralia.ext.saveBitmap
import com.syralia.media.core.AppContextHolder
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.ResourceLoader
import com.opensource.svgaplayerext.SVGACallback
import com.opensource.svgaplayerext.SVGAImageView
import com.opensource.svgaplayerext.SVGAParser
import com.opensource.svgaplayerext.SVGAVideoEntity

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.nio.ByteBuffer

class SVGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var onError: ((String) -> Unit)? = null
    var onPrepare: ((String) -> Unit)? = null
    var onFinished: (() -> Unit)? = null
    var onRepeat: (() -> Unit)? = null
    /**
     * Setting this to null also runs resetState, so clearing the frame listener stops playback and
     * forgets cached frame paths.
     */
    var onFrame: ((Int, Bitmap?) -> Unit)? = null
        set(value) {
            field = value
            if (value == null) resetState()
        }

    /**
     * Kept open after a file load and closed only when the next file load starts.
     */
    private var fileInputStream: FileInputStream? = null
    var videoItemData: SVGAVideoEntity? = null
    private var svgaView: SVGAImageView? =null
    private var canvasBitmap: Bitmap? = null
    private var frameBitmap: Bitmap? = null
    private var pixelBuffer: ByteBuffer? = null
    /**
     * Last percentage reported by onStep; resumePlayback steps back to it.
     */
    private var percent = 0.0

    /**
     * 目标帧图像缓存策略
     */
    var snapshotType = 2

    /**
     * 缓存目标帧图像
     */
    val snapshotDiskData:MutableMap<Int, String> by lazy { hashMapOf<Int, String>() }

    /**
     * 是否自动播放
     */
    var autoPlay = true

    /**
     * 资源
     */
    var source: String? = ""
        private set

    /**
     * 帧回调最大的尺寸
     */
    private val initialWidth = MediaConfig.maxHeight

    /**
     * 帧回调最大的尺寸
     */
    private val initialHeight = MediaConfig.maxWidth

    /**
     * Shared by ensureCanvasBitmap and captureView, and each rebinds it, so after captureView it
     * points at the last returned bitmap.
     */
    private val canvas = Canvas()


    /**
     * The shared parser is initialised with the app context before any decode call can reach it.
     */
    init {
        SVGAParser.shareParser().init(AppContextHolder.appContext)
        initSvgaView()
    }

    /**
     * Runs only when no canvas bitmap exists, sized from this layout; a zero width or height makes
     * createBitmap throw, so it must run after layout.
     */
    private fun ensureCanvasBitmap() {
        if (canvasBitmap != null) { return }
        canvas.setBitmap(null)
        canvasBitmap?.recycle()
        canvasBitmap = null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvasBitmap = bitmap
        canvas.setBitmap(bitmap)
    }

    /**
     * Rebuilt when frameBitmap no longer matches the player view, at 4 bytes per ARGB_8888 pixel:
     * a 300x200 view needs 240000 bytes.
     */
    private fun ensurePixelBuffers() {
        val bitmap1 = canvasBitmap
        val bitmap2 = frameBitmap
        val view = svgaView ?: return
        // Buffers match the player view's size and are rebuilt when that size changes.
        if (bitmap1 != null && bitmap2 != null && bitmap2.width == view.width && bitmap2.height == view.height) { return }
        ensureCanvasBitmap()
        pixelBuffer = ByteBuffer.allocate(view.width * view.height * 4)
        frameBitmap?.recycle()
        frameBitmap = null
        frameBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * The source parameter shadows the property, so the success check compares against the value
     * given when the callback was built.
     */
    private fun createSvgParseListener(source: String?): SvgaParseCallback {
        return SvgaParseCallback(source, {
            onError?.invoke("解析错误")
        }, { videoItem, it ->
            if (it == null || it.toString() != source) return@SvgaParseCallback
            videoItemData = videoItem
            svgaView?.setVideoItem(videoItem)
            onPrepare?.invoke(it.toString())
            if (autoPlay) {
                svgaView?.startAnimation()
            }
        })
    }

    private fun initSvgaView() {
        if (svgaView != null) { return }
        svgaView = SVGAImageView(context)
        svgaView?.isDrawingCacheEnabled = true
        svgaView?.scaleType = ImageView.ScaleType.FIT_CENTER
        svgaView?.callback = object : SVGACallback {
            var lastStep = 0L

            override fun onFinished() {
                onFinished?.invoke()
            }

            override fun onPause() {}

            override fun onRepeat() {
                onRepeat?.invoke()
            }

            // The percentage is stored even without a frame listener so resumePlayback stays
            // accurate.
            override fun onStep(frame: Int, percentage: Double) {
                percent = percentage
                if (onFrame == null) { return }
                renderFrame(frame)
            }

        }
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Clearing first keeps the player as the only child.
        removeAllViews()
        addView(svgaView, layoutParams)
    }

    /**
     * A null or empty URL reports an error without resetting the current animation.
     */
    private fun loadFromUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            onError?.invoke("文件不存在")
            return
        }
        resetState()
        source = url
        SVGAParser.shareParser().decodeFromURL(URL(url), createSvgParseListener(source))
    }

    /**
     * clear and position(0) make the copy into frameBitmap read from the start of the buffer; the
     * same frameBitmap is reused and overwritten on later frames, and it is still passed on when
     * the drawing cache is null.
     */
    private fun captureFrame(frame: Int) {
        svgaView?.drawingCache?.let {
            pixelBuffer?.clear()
            it.copyPixelsToBuffer(pixelBuffer)
            pixelBuffer?.position(0)
            frameBitmap?.copyPixelsFromBuffer(pixelBuffer)
        }
        onFrame?.invoke(frame, frameBitmap)
    }

    private fun captureViewFrame(frame: Int) {
        val bitmap = captureView()
        onFrame?.invoke(frame, bitmap)
    }

    private fun processSnapshotDisk(frame: Int) {
        // The key joins the sizes and source without separators: 720, 1280 and "/a.svga" give
        // "7201280/a.svga".
        val cacheFile = FilePaths.framePath("$targetWidth$targetHeight$source", frame)
        val cacheFileObj = File(cacheFile)

        if (cacheFileObj.exists()) {
            val snapshotBitmap = ResourceLoader.decodeFileBitmap(cacheFile)
            if (snapshotBitmap != null) {
                onFrame?.invoke(frame, snapshotBitmap)
                if (!snapshotDiskData.containsKey(frame)) {
                    snapshotDiskData[frame] = cacheFile
                }
                return
            } else {
                // An unreadable cache file loses its map entry, and the frame is captured fresh
                // below.
                snapshotDiskData.remove(frame)
            }
        }

        val bitmap = captureView()
        onFrame?.invoke(frame, bitmap)

        if (!snapshotDiskData.containsKey(frame)) {
            snapshotDiskData[frame] = cacheFile
            // The bitmap handed to onFrame is not saved directly; the save works on the result of
            // copyBitmap.
            runInBackground {
                bitmap?.copyBitmap()?.saveBitmap(cacheFileObj, Bitmap.CompressFormat.PNG)
            }
        }
    }

    private fun resetState() {
        // -1 guarantees the next step, even frame 0, is rendered.
        lastFrame = -1
        snapshotDiskData.clear()
        stopAll()
    }

    private var lastFrame = -1
    private var targetWidth = initialWidth
    private var targetHeight = initialHeight

    /**
     * Repeated steps with the same frame index produce no second callback.
     */
    private fun renderFrame(frame: Int) {
        if (frame != lastFrame) {
            lastFrame = frame
            // 1: disk cache, 2: draw the view, otherwise: copy the drawing cache
            when (snapshotType) {
                1 -> processSnapshotDisk(frame)
                2 -> captureViewFrame(frame)
                else -> {
                    ensurePixelBuffers()
                    captureFrame(frame)
                }
            }
        }
    }

    /**
     * 0 when no entity is loaded.
     */
    val imageDataCount: Int get() = videoItemData?.onGetCustomImagesCount() ?: 0

    fun stopAll() {
        pauseAll()
        videoItemData?.disableAudioPlay()
        svgaView?.apply {
            setImageDrawable(null)
            stopAnimation()
        }
    }

    fun loadFromAssets(name: String) {
        resetState()
        source = ResourceLoader.getAssetUri(name)
        SVGAParser.shareParser().decodeFromAssets(name, createSvgParseListener(source))
    }


    fun loadFromFile(file: File?) {
        if (file == null || !file.exists()) {
            onError?.invoke("文件不存在")
            return
        }
        resetState()
        source = file.absolutePath

        try {
            // A failure closing the previous stream is only printed and does not stop the new
            // load.
            fileInputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fileInputStream = FileInputStream(file)
        SVGAParser.shareParser().decodeFromInputStream(fileInputStream!!, file.absolutePath, createSvgParseListener(source), true)
    }

    /**
     * Only the URL test uses the trimmed text; the original string is passed on.
     */
    fun loadFromPathOrUrl(filePathOrUrl: String?) {
        if (filePathOrUrl == null) {
            onError?.invoke("文件不存在")
            return
        }
        if (filePathOrUrl.trim().isHttpUrl) {
            loadFromUrl(filePathOrUrl)
        } else {
            loadFromFile(File(filePathOrUrl))
        }
    }

    fun release() {
        resetState()
        videoItemData = null
        // The player stays a child of this layout, but every later call through svgaView does
        // nothing.
        svgaView = null
        canvasBitmap?.recycle()
        canvasBitmap = null
        frameBitmap?.recycle()
        frameBitmap = null
    }

    val isAnimating get() = svgaView?.isAnimating ?: false

    fun pauseAll() {
        videoItemData?.pauseAudio()
        svgaView?.pauseAnimation()
    }

    fun setLoop(isLoop: Boolean = true) {
        // -1 asks the player to repeat, 1 plays a single pass.
        svgaView?.loops = if (isLoop) -1 else 1
    }

    /**
     * Returns early when the player has no layout params; the target size is stored even when the
     * layout already matches, so captureView and the disk cache key use it.
     */
    fun setSize(width: Int, height: Int) {
        val layoutParams = svgaView?.layoutParams ?: return
        targetWidth = width
        targetHeight = height
        if (width != layoutParams.width || height != layoutParams.height) {
            layoutParams.width = width
            layoutParams.height = height
            svgaView?.layoutParams = layoutParams
        }
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?, path: String?, andPlay: Boolean = false) {
        // A null path becomes an empty file name, which fails the check; the entity itself is not
        // checked.
        if (!File(path ?: "").exists()) {
            onError?.invoke("文件不存在")
            return
        }
        resetState()
        source = path
        videoItemData = videoItem
        svgaView?.setVideoItem(videoItem)
        if (andPlay) {
            svgaView?.startAnimation()
        }
    }

    /**
     * Resumes by stepping the player back to the stored percentage with playback on.
     */
    fun resumePlayback() {
        videoItemData?.resumeAudio()
        svgaView?.stepToPercentage(percent, true)
    }

    /**
     * Allocates a new bitmap at the target size each call, clears it to transparent and draws the
     * player view into it.
     */
    fun captureView(): Bitmap? {
        canvas.setBitmap(null)
        val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        svgaView?.draw(canvas)
        return bitmap
    }

    fun play() {
        svgaView?.startAnimation()
    }

    fun stepToPercent(percentage: Double, andPlay: Boolean = false) {
        svgaView?.stepToPercentage(percentage, andPlay)
    }

    companion object {
        /**
         * cacheSize is in MiB: the default 128 gives 134217728 bytes.
         */
        @Throws(IOException::class)
        fun install(cacheSize: Int = 128) {
            HttpResponseCache.install(File(AppContextHolder.appContext.cacheDir, "svgCache"), cacheSize * 1048576L)
        }
    }
}
