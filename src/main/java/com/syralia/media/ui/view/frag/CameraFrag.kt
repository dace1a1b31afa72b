package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.TextView
import com.syralia.ext.drawToBitmap
import com.syralia.ext.saveBitmapToFile
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.bean.MediaData
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.ui.R
import com.syralia.media.ui.presenter.CameraPresenter
import java.io.File

/**
 * 相机页面：由 [CameraPresenter] 驱动（倒计时、拍照、处理录制分段）。
 * The camera engine is a device: the photo is the preview area as drawn on screen, written to
 * the presenter's cacheFile.
 */
open class CameraFrag : BaseFrag() {

    val presenter by lazy { CameraPresenter(this) }

    /**
     * 已录制的分段文件，processEditVideo 把它们合并成一个视频
     */
    val recordedClips = mutableListOf<String>()

    /**
     * 拍照完成：照片路径在 MediaData.photoFilePath
     */
    var onPhotoTaken: ((MediaData?) -> Unit)? = null

    /**
     * 视频处理完成：文件路径、速度、音乐名
     */
    var onEffectSelected: ((String, String?, String?) -> Unit)? = null

    private val previewView by lazy { findView<android.view.View>(R.id.media_ui_camera_root) }
    private val countDownView by lazy { findView<TextView>(R.id.media_ui_tv_count_down) }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_camera

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setCountDownNumber(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * 倒计时数字，0 时隐藏
     */
    fun setCountDownNumber(number: Int) {
        countDownView.text = number.toString()
        countDownView.setVisibleOrGone(number > 0)
    }

    fun takePhoto() {
        val bitmap = previewView.drawToBitmap() ?: return
        val file = File(FilePaths.createFilePath(Bitmap.CompressFormat.JPEG))
        if (bitmap.saveBitmapToFile(file, Bitmap.CompressFormat.JPEG)) {
            presenter.cacheFile = file
            onPhotoTaken?.invoke(MediaData(file.absolutePath))
        }
    }

    /**
     * 合并已录制的分段并交给 onEffectSelected
     */
    fun processEditVideo() {
        if (recordedClips.isEmpty()) return
        startLoading(false)
        presenter.concatVideos(recordedClips.toList(), null, 0, onError = { stopLoading2() }) { path ->
            stopLoading2()
            onEffectSelected?.invoke(path, null, null)
        }
    }
}
