/*
 * Lets the user crop one photo, taken from a URL or local path named by the launching intent,
 * inside a centered frame, and returns the saved copy to the caller. initView creates the
 * presenter and permission launcher, wires both buttons, sizes the masks after layout, configures
 * the crop view from intent extras and then loads the image. Local files are decoded off the main
 * thread and handed back on it. Confirm waits for storage permission, saves through the presenter
 * and finishes with the new path.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.lib.base.helper.PermissionHelper
import app.selmera.mediaeditor.R
import app.selmera.mediaeditor.mvp.presenter.ImageSavePresent
import app.ypx.imagepicker.widget.cropimage.CropImageView
import app.ypx.imagepicker.widget.cropimage.MaskView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.syralia.ext.isHttpUrl
import com.syralia.ext.runInBackground
import com.syralia.media.core.bean.MediaData
import com.syralia.utils.ResourceLoader
import java.io.File
import mvp.emoji.contract.EmojiContract

@Route(path = "/PhotoEditor/CropPhotoActivity")
class CropPhotoActivity : BaseActivity<ImageSavePresent>(), EmojiContract.EmojiViewContract<ImageSavePresent> {
    companion object {
        /**
         * Key for the MediaData read from the launching intent; the other two keys appear only in
         * the result intent.
         */
        const val EXTRA_MEDIA_DATA = "param_media_data"

        const val EXTRA_CROP_PATH = "cropPath"

        const val EXTRA_CALLBACK_MEDIA_DATA = "callback_media_data"
    }
    private val cropView by lazy { findViewById<CropImageView>(R.id.cropView) }
    private val cancel by lazy { findViewById<View>(R.id.cancel) }
    private val confirm by lazy { findViewById<View>(R.id.confirm) }
    private val maskView by lazy { findViewById<MaskView>(R.id.mask_view) }
    private val rootView by lazy { findViewById<RelativeLayout>(R.id.mRoot) }
    private val topMask by lazy { findViewById<View>(R.id.top_mask) }
    private val bottomMask by lazy { findViewById<View>(R.id.bottom_mask) }
    /**
     * Written on the background thread in loadMaxWidthImage and read again on the UI thread to
     * show it.
     */
    private var croppedBitmap: Bitmap? = null
    private val imageSource by lazy {
        // The imageSource extra wins; when it is missing or empty the MediaData photo path is
        // used, and an empty string when that is null too.
        var source = intent?.getStringExtra("imageSource") ?: ""
        if (source.isEmpty()) {
            source = mediaData?.photoFilePath ?: return@lazy ""
        }
        source
    }
    private val permissionHelper = PermissionHelper(this)
    private val mediaData by lazy { intent?.getParcelableExtra<MediaData>(EXTRA_MEDIA_DATA) }
    private val isGap by lazy { intent?.getBooleanExtra("gap", false)?:false }
    /**
     * Both default to -1 when the extra is absent and reach setCropRatio unchanged.
     */
    private val cropRatioX by lazy { intent?.getIntExtra("cropRatioX", -1)?:-1 }
    private val cropRatioY by lazy { intent?.getIntExtra("cropRatioY", -1)?:-1 }
    private val isCircleMask by lazy { intent?.getBooleanExtra("isCircleMask", false)?:false }
    private val isSaveDCIM by lazy { intent?.getBooleanExtra("isSaveDCIM", false)?:false }

    override fun getPageName(): String = CropPhotoActivity::class.java.simpleName

    override fun initView(savedInstanceState: Bundle?) {
        // The presenter and the permission launcher must exist before the confirm handler can run,
        // so they are set up first.
        presenter = ImageSavePresent(this)
        permissionHelper.registerLauncher()
        setupClickListeners()
        adjustMaskLayout()
        configureCropView(cropView)
        loadImage()
    }

    override fun getPageType(): Int {
        return R.layout.media_editor_activity_crop_photo
    }

    override fun needsStatusBarTint(): Boolean = true


    // Helper methods
    private fun setupClickListeners() {
        cancel.setOnClickListener { finish() }
        confirm.setOnClickListener {
            // If permission is denied, a toast shows and the block stops without setting a result
            // or finishing, so the user can tap again.
            lifecycleScope.launchWhenResumed {
                if (!permissionHelper.awaitPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    ToastUtils.showRes(R.string.login_old_menu_no_permission_hint)
                    return@launchWhenResumed
                }
                val cropImage = cropView.x0(Color.BLACK)
                val path = presenter.saveCroppedBitmap(cropImage, isSaveDCIM)
                val intent = Intent()
                // mediaData is updated only when the launching intent carried one; the path is
                // returned under its own key either way.
                mediaData?.photoFilePath = path
                intent.putExtra(EXTRA_CROP_PATH, path)
                intent.putExtra(EXTRA_CALLBACK_MEDIA_DATA, mediaData)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // 裁剪区域按屏幕宽度、宽高比 2:3 居中，上下遮罩填满剩余高度
    private fun adjustMaskLayout() {
        // Heights are only known after layout, so the work runs on the first pre-draw and the
        // listener then removes itself, returning true so that frame still draws. Example: screen
        // width 1080 and root height 2200 give targetHeight 1620 and top 290, so each mask is 290
        // px tall.
        rootView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val rectF = RectF().apply {
                    left = 0f
                    right = ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext()).toFloat()
                    val targetHeight = ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext()) *3 /2
                    top = (rootView.getHeight() - targetHeight) / 2f
                    bottom = rootView.getHeight() - top
                }
                // Both masks take the top value because the frame is centered, so the bottom gap
                // equals the top gap.
                topMask.layoutParams = topMask.layoutParams.apply {
                    height = rectF.top.toInt()
                }
                topMask.visibility = View.VISIBLE
                bottomMask.layoutParams = bottomMask.layoutParams.apply {
                    height = rectF.top.toInt()
                }
                bottomMask.visibility = View.VISIBLE

                rootView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    private fun configureCropView(cropImageView: CropImageView) {
        cropImageView.apply {
            setMaxScale(7f)
            u0()
            setRotateEnable(false)
            setScaleEnable(true)
            setCanShowTouchLine(false)
            setDoubleScaleEnable(false)
            setBounceEnable(isGap)
            setCropRatio(cropRatioX, cropRatioY)
        }
        // The circle path leaves the crop view's mask color untouched; only the other path sets
        // mask_bg.
        if(isCircleMask) {
            maskView.setType(0)
        }else{
            cropImageView.setMaskColor(resources.getColor(R.color.mask_bg))
            maskView.setType(1)
        }
    }

    private fun loadImage() {
        // Sources that isHttpUrl accepts go through Glide straight into the crop view; anything
        // else is treated as a local file path.
        if (imageSource.isHttpUrl) {
            Glide.with(this).load(imageSource).into(cropView)
        } else {
            val file = File(imageSource)
            loadMaxWidthImage(file)
        }
    }

    /**
     * description: 在后台解码本地图片：原图宽高不超过1080*1920时按原尺寸解码，否则按屏幕尺寸解码（屏幕超过1080*1920时再减半）
     */
    private fun loadMaxWidthImage(file: File) {
        // Returns early if the activity is already destroyed, before any background work starts.
        if (isDestroyed) {
            return
        }

        runInBackground {
            var width = ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext())
            var height = ScreenUtil2.getSystemScreenHeightWithContext(BaseApplication.getContext())
            // Example: a 1440x3040 screen becomes 720x1520, while a 1080x1920 screen stays as is.
            if (width > 1080 || height > 1920) {
                width = width / 2
                height = height / 2
            }
            val options: BitmapFactory.Options = ResourceLoader.getFileBounds(file)
            // A 4000x3000 photo exceeds the bounds and is decoded with the screen-derived size; a
            // 1080x1800 photo keeps its own size.
            croppedBitmap = if (options.outWidth <= 1080 && options.outHeight <= 1920) {
                ResourceLoader.decodeFileBitmap(file.absolutePath, options.outWidth, options.outHeight)
            } else {
                ResourceLoader.decodeFileBitmap(file.absolutePath, width, height)
            }

            // The bitmap goes to a view, so it is set back on the main thread.
            runOnUiThread {
                cropView.setImageBitmap(croppedBitmap)
            }
        }
    }
}
