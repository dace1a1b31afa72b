/*
 * Shows a preview image for an entity passed in the fragment's arguments, with subclasses
 * supplying how to get the cover and the full image from it. initData hands the entity to
 * showImage, which shows the cover at once and, once the fragment is resumed, loads the full image
 * behind a progress bar. When the loaded file is larger than 8000 pixels on either side,
 * showSubsampledImage switches to the tiled SubsamplingScaleImageView, with a compressed cached
 * copy as its preview. It sets the zoom limits once that view reports ready. The binding is built
 * from requireView(), so it works only while the fragment's view exists.
 */
package app.selmera.album.ui

import android.graphics.PointF
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.selmera.album.R
import app.selmera.album.databinding.AlbumFragmentPreviewImageBinding
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.BitmapUtil
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.loadScaled
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class BasePreviewImageFragment<T: Any>: Base2Fragment(R.layout.album_fragment_preview_image) {
  private val bindingDelegate = viewBindingFragment { fragment: Fragment ->
    AlbumFragmentPreviewImageBinding.bind(fragment.requireView())
  }
  protected val binding by bindingDelegate
  /**
   * Read from the argument under the key "entity" and may be null, in which case initData shows
   * nothing.
   */
  private val entityDelegate = fragmentExtra<T>("entity")
  val entity by entityDelegate
  /**
   * showImage appends the MD5 of the image's string form, and the result names the compressed
   * cache file used by showSubsampledImage.
   */
  private var compressPrefix = "compress_"

  private val tagIndexDelegate = fragmentExtraWithDefault<String>("tagIndex", "")
  private val tagIndex by tagIndexDelegate
  /**
   * Appending tagIndex, which defaults to empty, lets log lines tell apart previews of this class.
   */
  override val className: String by lazy {
    super.className + tagIndex
  }

  override fun initData() {
    LogUtils.logDebug("$className preview initData $entity")
    entity?.let { showImage(it) }
  }

  /**
   * Either getter may return null: no cover leaves the cover view untouched, and no image skips
   * the full load.
   */
  abstract fun getImage(entity: T): Any?
  abstract fun getCover(entity: T): Any?


  private fun showImage(data: T) {
    getCover(data)?.let {
      with(binding.coverIv) {
        visibility = View.VISIBLE
        loadScaled(it)
      }
    }
    getImage(data)?.let { image ->
      compressPrefix += Md5Utils.md5String(image.toString())

      // Deferred until the fragment is resumed, so the views are only changed while the fragment
      // is visible.
      lifecycleScope.launchWhenResumed {
        binding.pb.visibility = View.VISIBLE
        binding.imageIv.loadScaled(image, isFile = true,
            callback = {
              binding.coverIv.visibility = View.GONE
              binding.pb.visibility = View.GONE
              binding.imageIv.prepareForStillImage()
            },
            callbackFile = {
              val imgInfo = BitmapUtil.getFileSize(it.absolutePath)
              // 超大图改用分块加载显示
              if (imgInfo[0] > 8000 || imgInfo[1] > 8000) {
                showSubsampledImage(it, imgInfo[0], imgInfo[1])
              }
            })
      }
    }
  }

  private fun showSubsampledImage(originFile: File, originW: Int, originH: Int) {
    // An existing file with the same name is reused, so compression runs only once per name.
    val subFile = CachePathUtil.getPublishCompFile("$compressPrefix.jpg")
    if (!subFile.exists()) {
      BitmapUtil.compressPathToSmallFile(originFile.absolutePath, subFile)
    }
    binding.subImageIv.apply {
      setZoomEnabled(true)
      visibility = View.VISIBLE
      setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
      // Images wider than they are tall are turned 90 degrees.
      if (originW > originH) {
        orientation = 90
      }
    }.also {
      with(binding) {
        coverIv.visibility = View.GONE
        pb.visibility = View.GONE
      }
    }.setImage(
      ImageSource.uri(originFile.absolutePath).dimensions(originW, originH),
      ImageSource.uri(subFile.absolutePath),
    )
    binding.subImageIv.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
      override fun onReady() {
        val imgWidth = binding.subImageIv.sWidth
        val imgHeight = binding.subImageIv.sHeight

        val viewWidth = binding.subImageIv.width
        val viewHeight = binding.subImageIv.height

        // Example: a 1080x1920 view and a 1000x9000 image give widthScale 1.08 and heightScale
        // about 0.21.
        val widthScale = viewWidth / imgWidth.toFloat()
        val heightScale = viewHeight / imgHeight.toFloat()

        // If any size is zero, fixed scales of 0.5 and 1 are used instead of the ratios.
        val noValid = imgWidth == 0 || imgHeight == 0
            || viewWidth == 0 || viewHeight == 0

        // In the example the width is the short side, so startScale is 1.08, and longImageScale is
        // 9, so the view scrolls to the top.
        val startScale = if (noValid) {
          0.5f
        } else {
          // 短边上的比例，定义图片放大的起始比例
          val scaleReference = if (imgWidth <= imgHeight) widthScale else heightScale
          scaleReference
        }

        val longImageScale = if (noValid) {
          1f
        } else {
          imgHeight / imgWidth.toFloat()
        }

        // 如果是长图，我们就在打开之后，把图片显示位置设置为最顶部
        if (!noValid && longImageScale > 2) {
          // scroll to top
          binding.subImageIv.animateScaleAndCenter(
            startScale,
            PointF((imgWidth / 2).toFloat(), 0f)
          )?.withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)?.start()
        }

        // True for startScale between -0.1 and 0.3, where a double tap would zoom too little, so
        // 0.2 is added; for example 0.25 becomes 0.45.
        if (abs(startScale - 0.1) < 0.2f) {
          binding.subImageIv.setDoubleTapZoomScale(startScale + 0.2f)
        } else {
          binding.subImageIv.setDoubleTapZoomScale(startScale)
        }

        // In the example finalScale is 1.08, above 1, so minScale becomes 1 and maxScale is raised
        // to at least about 1.3; at 1 or below, the smaller fit scale is used as the minimum
        // instead.
        val finalScale = max(widthScale, heightScale)
        if (finalScale > 1) {
          binding.subImageIv.minScale = 1f
          // 最大缩放比例至少为 finalScale 的 1.2 倍
          val maxScale = binding.subImageIv.maxScale
          val newMaxScale = maxScale.coerceAtLeast(finalScale * 1.2f)
          binding.subImageIv.maxScale = newMaxScale
        } else {
          val minScale = min(widthScale, heightScale)
          binding.subImageIv.minScale = minScale
        }

        // A long image stays at its top (see above); any other is centred.
        binding.subImageIv.setScaleAndCenter(
          finalScale,
          PointF(imgWidth / 2f, if (!noValid && longImageScale > 2) 0f else imgHeight / 2f)
        )
      }

      // The remaining callbacks do nothing, so load errors get no handling here.
      override fun onImageLoaded() {
      }

      override fun onPreviewLoadError(e: Exception?) {
      }

      override fun onImageLoadError(e: Exception?) {
      }

      override fun onTileLoadError(e: Exception?) {
      }

      override fun onPreviewReleased() {
      }

    })

  }

}
