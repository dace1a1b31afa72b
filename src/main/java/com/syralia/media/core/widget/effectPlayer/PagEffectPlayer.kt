/*
 * An EffectPlayer backed by PagPlayer that plays local PAG files only. load rejects http URLs and
 * empty paths through onError. Otherwise it hands the path to PagPlayer and calls onPrepare right
 * away on the same call stack. The playback calls map to just two PagPlayer methods: start and
 * resume both call startPlayer(-1), while pause, stop and destroy all end in stopPlayer.
 */
package com.syralia.media.core.widget.effectPlayer

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.syralia.ext.isHttpUrl
import com.syralia.ffmpeg.PagPlayer
import com.syralia.media.core.MediaConfig
import com.syralia.utils.LogUtils

class PagEffectPlayer(
        context: Context?,
) : EffectPlayer {


    private val pagPlayer = PagPlayer(context)

    private val defaultWidth = MediaConfig.maxHeight
    private val defaultHeight = MediaConfig.maxWidth

    private var width = defaultWidth
    private var height = defaultHeight

    override fun load(filePathOrUrl: String?) {
        // The URL check comes first, so a URL reports the "不支持" message instead of reaching
        // setPagFilePath.
        if (filePathOrUrl?.isHttpUrl == true) {
            LogUtils.logWarning("url 功能未实现")
            onError?.invoke("不支持该功能")
            return
        }
        if (filePathOrUrl.isNullOrEmpty()) {
            onError?.invoke("文件不存在")
            return
        }
        pagPlayer.setPagFilePath(filePathOrUrl)
        // onPrepare receives the same path right after setPagFilePath returns, before playback has
        // been started.
        onPrepare?.invoke(filePathOrUrl)
    }

    /**
     * Does nothing, not even record the size, while pagView has no layout params. Otherwise it
     * records the requested size, and it leaves the layout alone when that size already matches;
     * for example, asking for 720x1280 on a 720x1280 view returns early.
     */
    override fun setSize(width: Int, height: Int) {
        LogUtils.logWarning("setSize 功能未实现")
        val pagView = this.pagPlayer.pagView
        val originalParams = pagView?.layoutParams ?: return
        this.width = width
        this.height = height
        if (width == originalParams.width && height == originalParams.height) {
            return
        }
        val layoutParams = pagView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        pagView.layoutParams = layoutParams

    }

    /**
     * Reports PagPlayer's duration as the frame count, in whatever unit PagPlayer uses.
     */
    override val imageDataCount: Int
        get() = pagPlayer.duration

    override val videoWidth: Int
        get() = pagPlayer.width

    override val videoHeight: Int
        get() = pagPlayer.height


    override fun isPlaying(): Boolean = pagPlayer.isPlaying

    override fun start() = pagPlayer.startPlayer(-1)

    override fun pause() = pagPlayer.stopPlayer()

    override fun resume() = pagPlayer.startPlayer(-1)

    override fun stop() = pagPlayer.stopPlayer()

    override fun destroy() {
        stop()
    }

    override var onPrepare: ((String) -> Unit)? = null

    override var onError: ((String?) -> Unit)? = null

    override var onFrame: ((Int, Bitmap?) -> Unit)? = null

    override val playView: View
        get() = pagPlayer.pagView

}
