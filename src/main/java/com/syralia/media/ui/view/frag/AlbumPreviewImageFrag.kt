/*
 * Shows one image, given as a Uri in the fragment arguments, as a zoomable full-screen preview
 * that closes its host activity on a single tap. onContentCreated looks up the views, gives both
 * the PhotoView and the SubsamplingScaleImageView the fragment's 1x to 3x zoom limits, and then
 * hands the Uri to loadPhotoFromUri, which renders through the PhotoView via
 * MediaConfig.imageLoader. The other loaders pick one of the two views: long images go to the
 * SubsamplingScaleImageView with zoom limits taken from the bitmap width, and other images go to
 * the PhotoView with a decode size capped by maxWidth and maxHeight. Each loader first hides the
 * view it does not use. onDestroyView recycles the subsampling view and clears the PhotoView's
 * bitmap.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.runInBackground
import com.syralia.ext.scaleBitmap
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.widget.photoview.PhotoView
import com.syralia.utils.BitmapUtils
import com.syralia.utils.ImageUtils
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ResourceLoader
import com.syralia.utils.ScreenUtil

import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The four view fields stay null until onContentCreated looks them up. That is why every access
 * uses ?. or the view extensions called on nullable receivers.
 */
class AlbumPreviewImageFrag : BaseFrag() {

    companion object {
        private const val PARAM_SOURCE = "param_source"

        /**
         * A null uri is stored as is. The loaders then see a null sourceUri and show the retry
         * message instead of loading.
         */
        fun newInstance(uri: Uri?): AlbumPreviewImageFrag {
            val frag = AlbumPreviewImageFrag()
            val bundle = Bundle()
            bundle.putParcelable(PARAM_SOURCE, uri)
            frag.arguments = bundle
            return frag
        }
    }


    private var photoView: PhotoView? = null
    private var typeText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var subScaleImage: SubsamplingScaleImageView? = null

    /**
     * Read once, on first access, from the arguments written by newInstance. Missing arguments or
     * a missing key give null.
     */
    private val sourceUri: Uri? by lazy { arguments?.getParcelable(PARAM_SOURCE) }

    /**
     * Zoom limits shared by both views. doubleTapZoomScale is used only by the subsampling view,
     * because the PhotoView double-tap handler below toggles between minScale and maxScale.
     */
    private val minScale = 1f
    private val doubleTapZoomScale = 2f
    private val maxScale = 3f
    /**
     * Decode-size caps. When an image is larger than either one, the loaders pass the width cap
     * for landscape or square images and the height cap for portrait images to
     * BitmapUtils.calculateFitSize.
     */
    private val maxWidth = 720
    private val maxHeight = 1280

    override fun getLayoutId() = R.layout.media_ui_frag_album_preview_image

    override fun getTitleState(): TitleState {
        return TitleState.FLOATING
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.makeInvisible()
        typeText = findView(R.id.media_ui_album_type)
        progressBar = findView(R.id.media_ui_loading)
        photoView = findView(R.id.media_ui_album_image)
        subScaleImage = findView(R.id.media_ui_album_sub_scale_image)
        // With the fixed focus style, a double tap zooms in around the tapped point.
        subScaleImage?.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_FIXED)
        subScaleImage?.apply {
            // Inside apply, a bare minScale would mean the view's own property, so the fragment's
            // field is named through this@AlbumPreviewImageFrag.
            minScale = this@AlbumPreviewImageFrag.minScale
            maxScale = this@AlbumPreviewImageFrag.maxScale
            setDoubleTapZoomScale(doubleTapZoomScale)
            bindClick {
                getHostActivity().finish()
            }
        }
        photoView?.minimumScale = minScale
        photoView?.maximumScale = maxScale
        photoView?.scaleType = ImageView.ScaleType.FIT_CENTER
        // This listener handles single and double taps on the PhotoView itself, in place of
        // default behaviour.
        photoView?.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener{
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                getHostActivity().finish()
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Toggles between the two limits. From 1x or 2.5x a double tap animates to 3x, and
                // from 3x it animates back to 1x. When photoView is null the scale reads as 0f,
                // and the setScale call on null does nothing.
                if ((photoView?.scale ?: 0f) >= maxScale) {
                    photoView?.setScale(minScale, true)
                } else {
                    photoView?.setScale(maxScale, true)
                }
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })

        // Runs only after both views are configured, so the first image is shown with the limits
        // above.
        loadPhotoFromUri()
    }

    /**
     * 加载大图区域块显示
     */
    private fun loadDataAsync() {
        // The null-uri branch never shows the progress bar, so it only reports the failure.
        sourceUri?.let {
            // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed, so
            // no load result arrives after that.
            lifecycleScope.launch {
                progressBar.makeVisible()

                LogUtils.logError("------------------------->7-0")
                // Path resolution runs on the IO dispatcher. The code after it resumes on the main
                // thread, where the views are touched.
                val result = withContext(Dispatchers.IO) {
                    MediaFileUtils.getFilePath(it, getHostActivity())
                }
                LogUtils.logError("------------------------->7-1")
                if (result.isNullOrEmpty()) {
                    LogUtils.logWarning("不支持数据源")
                    MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
                    progressBar.makeInvisible()
                    return@launch
                }

                // Reads only the image bounds from the resolved path, on the main thread. outWidth
                // and outHeight feed both the long-image test and the size cap.
                val options = ResourceLoader.readFileBounds(result)

                LogUtils.logError("------------------------->7-2")
                // Long images go to the subsampling view. Other images go to the PhotoView with a
                // capped size.
                val isLongImage = ImageUtils.isLongImageSize(getHostActivity(), options.outWidth, options.outHeight)
                if (isLongImage) {
                    loadSubScaleImage(result)
                } else {
                    loadSizedImage(result, options)
                }
                progressBar.makeInvisible()
            }
        } ?: run {
            LogUtils.logWarning("不支持数据源")
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }
    }

    /**
     * 加载图片，通过Uri
     */
    private fun loadPhotoFromUri() {
        sourceUri?.let {
            LogUtils.logError("------------------------>load data 1 $it")

            photoView?.let { view -> view.makeVisible() }
            subScaleImage?.let { view -> view.makeGone() }

            // Only the PhotoView is used on this path, so the subsampling view stays gone.
            photoView?.let { photoView ->

                var width = ScreenUtil.width
                var height = ScreenUtil.height
                // Screens wider than 720 px request half the screen size. For example, 1080x2340
                // becomes 540x1170, while a 720x1280 screen keeps its full size.
                if (ScreenUtil.width > 720) {
                    width /= 2
                    height /= 2
                }

                // The progress bar is passed to the image loader along with the view, so the
                // loader handles it on this path.
                MediaConfig.imageLoader?.loadImageWithLoading(getHostActivity(), width, height, R.drawable.media_ui_ic_album_default_video, photoView, it, progressBar)
            }
        } ?: run {
            progressBar.makeInvisible()
            LogUtils.logWarning("不支持数据源")
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }
    }

    /**
     * 缩放图片Scale加载
     */
    private fun loadScaledImage(imageUri: Uri) {
        photoView.makeVisible()
        subScaleImage?.let { it.makeGone() }

        LogUtils.logInfo("load type: scale default")

        var width = ScreenUtil.width
        var height = ScreenUtil.height
        // width and height are captured by this lambda. They are changed on the background thread
        // and then read in the main-thread runnable, so the image loader gets the capped size, or
        // the screen size when no bounds can be read.
        runInBackground {

            val options = ResourceLoader.getUriBoundsWithContext(getHostActivity(), imageUri)

            options?.let {
                // An 800x1000 image exceeds the 720 width cap and is portrait, so 1280 is passed
                // as the fit size. A 600x900 image stays within both caps and is requested at
                // screen size, not at its own size.
                if (it.outWidth > maxWidth || it.outHeight > maxHeight) {
                    val scale = if (it.outWidth >= it.outHeight) maxWidth else maxHeight
                    val size = BitmapUtils.calculateFitSize(
                        it.outWidth, it.outHeight, scale
                    )
                    width = size.width
                    height = size.height
                }
            }

            toMainThreadRunnable {
                photoView?.apply {
                    MediaConfig.imageLoader?.loadImageRounded(getHostActivity(), width, height, R.drawable.media_ui_ic_album_default_video, this, imageUri)
                }
            }
        }
    }

    private fun showBitmap(uri: Uri, bitmap: Bitmap) {
        photoView.makeVisible()
        subScaleImage?.let { it.makeGone() }

        LogUtils.logInfo("load type: scale default")
        var width = ScreenUtil.width
        var height = ScreenUtil.height
        LogUtils.logError("------------------------>load data 4")

        // Same cap rule as loadScaledImage, but here the bitmap itself is resized before display.
        // Bitmaps within both caps are set unchanged.
        if (bitmap.width > maxWidth || bitmap.height > maxHeight) {
            val scale = if (bitmap.width >= bitmap.height) maxWidth else maxHeight
            val size = BitmapUtils.calculateFitSize(
                bitmap.width, bitmap.height, scale
            )
            width = size.width
            height = size.height

            LogUtils.logError("------------------------>load data 5")
            photoView?.setImageBitmap(bitmap.scaleBitmap(width, height))
        } else {
            photoView?.setImageBitmap(bitmap)
        }

        LogUtils.logError("------------------------>load data 6 $uri")
    }

    /**
     * Same cap rule, applied to bounds read earlier. Null bounds leave the request at screen size.
     * The image is loaded from the file path string.
     */
    private fun loadSizedImage(s: String, bitmapInfo: BitmapFactory.Options?) {
        photoView.makeVisible()
        subScaleImage?.let { it.makeGone() }

        LogUtils.logInfo("load type: scale default")
        var width = ScreenUtil.width
        var height = ScreenUtil.height

        bitmapInfo?.let {
            if (it.outWidth > maxWidth || it.outHeight > maxHeight) {
                val scale = if (it.outWidth >= it.outHeight) maxWidth else maxHeight
                val size = BitmapUtils.calculateFitSize(
                    it.outWidth, it.outHeight, scale
                )
                width = size.width
                height = size.height
            }
        }
        photoView?.apply {
            MediaConfig.imageLoader?.loadImageRounded(getHostActivity(), width, height, R.drawable.media_ui_ic_album_default_video, this, s)
        }
    }

    /**
     * 对于特定的类型，使用SubScaleImage加载
     */
    @Throws(FileNotFoundException::class)
    private fun loadStandardImage(imageUri: Uri) {
        photoView.makeGone()
        subScaleImage?.let { it.makeVisible() }

        // applyScaleForType returns true after it has already handed the image to loadScaledImage.
        // That call switches back to the PhotoView, so only long images go on to the bitmap load
        // below.
        if (applyScaleForType(imageUri)) return

        // When the bitmap arrives, the limits set here replace the uri-based ones from
        // applyScaleForType. Minimum and maximum scale are taken from the bitmap width.
        MediaConfig.imageLoader?.loadBitmap(getHostActivity(), imageUri) { bitmap ->
            subScaleImage?.apply {
                // SCALE_TYPE_START anchors the image at its top-left at minimum scale.
                setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                minScale = ImageUtils.getScaleForWidth(getActivity(), bitmap.width)
            }
            val max = ImageUtils.getScaleByWidth(getActivity(), bitmap.width)
            subScaleImage?.apply {
                maxScale = max
                setDoubleTapZoomScale(max)
                orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
                this.setImage(ImageSource.cachedBitmap(bitmap))
            }
        }
    }

    /**
     * Bitmap写入SubScaleImage
     */
    private fun setupSubScaleBitmap(bitmap: Bitmap) {
        // Does the same setup as the loadBitmap callbacks in loadStandardImage and
        // loadSubScaleImage, but for a bitmap the caller already holds.
        photoView.makeGone()
        subScaleImage?.let { it.makeVisible() }

        subScaleImage?.apply {
            setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
            minScale = ImageUtils.getScaleForWidth(getActivity(), bitmap.width)
        }
        val max = ImageUtils.getScaleByWidth(getActivity(), bitmap.width)
        subScaleImage?.apply {
            maxScale = max
            setDoubleTapZoomScale(max)
            orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        }

        LogUtils.logError("------------------------>load data 4")

        subScaleImage?.setImage(ImageSource.cachedBitmap(bitmap))
    }

    /**
     * 加载SubScaleImage模式
     */
    private fun loadSubScaleImage(s: String) {
        LogUtils.logError("------------------------->8 sub")
        photoView.makeGone()
        subScaleImage?.let { it.makeVisible() }

        // The long-image path from loadDataAsync. Zoom limits come from the bitmap width once the
        // loader supplies the bitmap.
        MediaConfig.imageLoader?.loadBitmap(getHostActivity(), s) { bitmap ->
            subScaleImage?.apply {
                setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                minScale = ImageUtils.getScaleForWidth(getActivity(), bitmap.width)
            }
            val max = ImageUtils.getScaleByWidth(getActivity(), bitmap.width)
            subScaleImage?.apply {
                maxScale = max
                setDoubleTapZoomScale(max)
                orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF

                this.setImage(ImageSource.cachedBitmap(bitmap))
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun applyScaleForType(imageUri: Uri): Boolean {
        //长图适配
        if (ImageUtils.isLongImage(getActivity(), imageUri)) {
            subScaleImage?.apply {
                setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                minScale = ImageUtils.getScaleForUri(getActivity(), imageUri)
                maxScale = ImageUtils.getScaleByUri(getActivity(), imageUri)
                setDoubleTapZoomScale(ImageUtils.getScaleByUri(getActivity(), imageUri))
            }
            typeText?.text = "isLongImage"
            LogUtils.logInfo("load type: isLongImage")
            return false
        }

        val isWide = ImageUtils.isWideImage(getActivity(), imageUri)
        val isSmall = ImageUtils.isWiderThanScreen(getActivity(), imageUri)
        // Wide is checked before small. Every branch here and the default case below ends in
        // loadScaledImage and returns true.
        when {
            //宽图适配
            isWide -> {
                subScaleImage?.apply {
                    setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
                    minScale = this@AlbumPreviewImageFrag.minScale
                    maxScale = this@AlbumPreviewImageFrag.maxScale
                    setDoubleTapZoomScale(ImageUtils.getScreenHeightScale(getActivity(), imageUri))
                }
                loadScaledImage(imageUri)
                typeText?.text = "isWideImage"
                return true
            }
            isSmall -> {
                subScaleImage?.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                val scale = ImageUtils.getScreenScaleForUri(getActivity(), imageUri)
                val newScale = ImageUtils.getDoubleScreenScale(getActivity(), imageUri)
                subScaleImage?.apply {
                    minScale = scale
                    maxScale = newScale
                    setDoubleTapZoomScale(ImageUtils.getDoubleScreenScale(getActivity(), imageUri))
                }
                loadScaledImage(imageUri)
                typeText?.text = "isSmallImage"
                return true
            }
        }

        //默认适配
        subScaleImage?.apply {
            setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
            minScale = this@AlbumPreviewImageFrag.minScale
            maxScale = this@AlbumPreviewImageFrag.maxScale
            setDoubleTapZoomScale(doubleTapZoomScale)
        }
        loadScaledImage(imageUri)
        typeText?.text = "subScale default"
        return true
    }

    override fun onEmpty() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Wrapped separately so that a failure while recycling the subsampling view still lets the
        // PhotoView cleanup below run.
        try {
            subScaleImage?.apply {
                resetScaleAndCenter()
                destroyDrawingCache()
                recycle()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Nulling the field turns later ?. calls, such as a bitmap callback that arrives after the
        // view is gone, into no-ops.
        subScaleImage = null
        try {
            photoView?.apply {
                destroyDrawingCache()
                // Drops the view's reference to the displayed bitmap.
                setImageBitmap(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the PhotoView to 1x without animation. The subsampling view gets only its
     * orientation set, and its scale is left unchanged.
     */
    fun resetScale() {
        photoView?.setScale(1f, false)
        subScaleImage?.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
    }

}
