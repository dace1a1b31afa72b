/*
 * A screen for setting up the camera: it shows a live preview and lets the user choose a filter,
 * beauty levels, an effect and a zoom level, then saves or drops those choices on exit.
 * onContentCreated loads the setting through the presenter, then wires up the camera and the tool
 * buttons. Each dialog callback applies its choice to cameraView at once and also writes it into
 * presenter.setting and the presenter's frame fields. onResume re-applies that stored state after
 * cameraView.restore(). Leaving goes through exitCamera, which saves, or straight to finish(),
 * which does not.
 */
package com.syralia.media.ui.view.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.ext.setCompoundDrawableIds
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.camera.CameraTouchListener
import com.syralia.media.core.camera.CameraType
import com.syralia.media.core.camera.CameraView
import com.syralia.media.core.camera.ZoomListener
import com.syralia.media.core.widget.SVGView
import com.syralia.media.core.widget.effectPlayer.EffectTypeResolver
import com.syralia.media.ui.R
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.presenter.CameraPresenter
import com.syralia.media.ui.presenter.CameraSettingPresenter
import com.syralia.media.ui.util.EffectConfigLoader
import com.syralia.media.ui.view.dialog.BeautyDialogFrag
import com.syralia.media.ui.view.dialog.CommonDialog
import com.syralia.media.ui.view.dialog.EffectDialogFrag
import com.syralia.media.ui.view.dialog.FilterDialogFrag
import com.syralia.media.ui.widget.ScaleBar
import com.syralia.utils.ResourceLoader

open class CameraSettingFrag : BaseFrag() {

    /**
     * Each view is looked up on first access rather than when the fragment is built.
     */
    private val cameraView: CameraView by lazy { findView(R.id.media_ui_camera) as CameraView }
    private val scaleBar: ScaleBar by lazy { findView(R.id.media_ui_scale_bar) as ScaleBar }
    private val ivClose: ImageView by lazy { findView(R.id.media_ui_iv_close) as ImageView }
    private val tvSave: TextView by lazy { findView(R.id.media_ui_tv_save) as TextView }
    private val tvFilter: TextView by lazy { findView(R.id.media_ui_tv_filter) as TextView }
    private val tvBeauty: TextView by lazy { findView(R.id.media_ui_tv_beauty) as TextView }
    private val tvEffects: TextView by lazy { findView(R.id.media_ui_tv_effects) as TextView }
    private val svgView: SVGView by lazy { findView(R.id.media_ui_svg_view) as SVGView }

    /**
     * These references are kept so onDestroyView can dismiss them. The filter and effect dialogs
     * are rebuilt on every open, while the beauty dialog is built once and reused.
     */
    private var filterDialog: FilterDialogFrag? = null
    private var beautyDialog: BeautyDialogFrag? = null
    private var effectDialog: EffectDialogFrag? = null

    /**
     * Shared state for every dialog callback and for onResume: the loaded setting plus the
     * selected filter frame and effect frames.
     */
    private val presenter by lazy { CameraSettingPresenter() }



    override fun getLayoutId(): Int = R.layout.media_ui_frag_camera_setting
    override fun getTitleState(): TitleState = TitleState.FLOATING

    /**
     * loadSetting runs first so the dialogs and onResume later read the loaded values from
     * presenter.setting. The camera then starts on the front lens.
     */
    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.makeGone()
        presenter.loadSetting(getSourceTag())
        initCamera()
        initTools()
        setCameraType(CameraType.FRONT)
        ivClose.bindClick {
            // With unsaved changes the user gets a dialog offering save-and-exit. Otherwise the
            // activity finishes at once and nothing is saved.
            val changed = presenter.isSettingChanged()
            if (changed) {
                showExitDialog(ResourceLoader.getString(R.string.media_ui_camera_setting_exit_hint))
            } else if (!changed) {
                getHostActivity().finish()
            }
        }
        tvSave.bindClick {
            exitCamera()
        }
        // Only user drags are passed to the camera. The ZoomListener below calls setProgress
        // itself, and those calls must not feed back into setZoom.
        scaleBar.onSeekBarChangeListener = { progress, fromUser ->
            if (fromUser) {
                cameraView.setZoom(progress)
            }
        }
    }

    override fun onEmpty() {
    }

    /**
     *  重置相机参数为默认状态
     */
    private fun resetCamera() {
        // 重置底层自回调
        svgView.stopAll()
        // 取消监听
        svgView.onFrame = null
        // 重置
        cameraView.setBitmap(null)
        // 全重置
        cameraView.setEffectPath(null)
    }

    /**
     * Shared by the save button and the exit dialog's confirm button: the setting is persisted
     * before the activity closes.
     */
    private fun exitCamera() {
        presenter.saveSetting()
        getHostActivity().finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCamera() {

        cameraView.setOnPrepared {}
        cameraView.setOnTouchListener(CameraTouchListener(cameraView, false))
        // The overlay size follows the preview size and keeps its aspect ratio. For example, a
        // 1080x1920 preview gives cH = 1920*480/1080 = 853 after integer division, and cW = 480. A
        // preview up to 720 wide is used unchanged.
        cameraView.setOnViewPrepared { w, h ->
            var cW = w
            var cH = h
            // Previews wider than 720 are rendered at a width of 480
            if (w > 720) {
                cH = h * 480 / w
                cW = 480
            }
            svgView.setSize(
                cW / 1,
                cH / 1
            )
        }
        cameraView.setOnCameraErrorLister(CameraErrorListener())
        cameraView.setFocusResource(R.drawable.media_ui_ic_fouces)

        // Keeps scaleBar in step with pinch zoom. It takes its max from the camera and becomes
        // visible when zooming starts, and goes back to 0 when zooming ends. It is hidden only
        // later, through scheduleHide, once zooming has finished.
        cameraView.setOnScaleCameraListener(object : ZoomListener {
            override fun onZoomStart(cameraMax: Float) {
                scaleBar.max = cameraMax.toInt()
                scaleBar.makeVisible()
            }

            override fun onZoomEnd() {
                scaleBar.setProgress(0)
            }

            override fun onZoomChanged(scale: Float, cameraMax: Float) {
                scaleBar.setProgress(scale.toInt())
            }

            override fun onZoomFinish() {
                scaleBar.scheduleHide()
            }
        })
    }

    private fun initTools() {
        tvEffects.bindClick { showEffectsDialog() }
        tvBeauty.bindClick { showBeautyDialog() }
        tvFilter.bindClick { showFilterDialog() }
    }

    /**
     * Passed to the effect dialog as its currentType. Subclasses can call this but cannot override
     * it, because it is not open.
     */
    protected fun getEffectTabType(): Int {
        return 4
    }

    /**
     * Any earlier filter dialog is dismissed and a new one is created, preselected with
     * presenter.filterFrame.
     */
    private fun showFilterDialog() {
        dismissDialog(filterDialog)
        filterDialog = null
        filterDialog = FilterDialogFrag(getHostActivity(), this).apply {
            selectedFrame = presenter.filterFrame
            // The chosen path reaches the camera straight away. filterSourcePath is stored only
            // when frame.selected is true, otherwise it is null. A null frame also resets both ids
            // to 0.
            onFrameSelected = { frame, _, _ ->
                presenter.filterFrame = frame
                cameraView.setFilterPath(frame?.path)
                val config = frame?.path.takeIf { frame?.selected == true }
                presenter.setting?.filterClassId = frame?.classId ?: 0L
                presenter.setting?.filterSourceId = frame?.id ?: 0L
                presenter.setting?.filterSourcePath = config
            }
            showInHostActivity()
        }
    }

    /**
     * Start values fall back to 50/50/0/0, the same defaults onResume uses. Each callback applies
     * the value to the camera, stores it in the setting and refreshes the icon.
     */
    private fun showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = BeautyDialogFrag(getHostActivity()).apply {
                setCurrentMode(1)
                setBuffingValue(presenter.setting?.buffing ?: 50)
                setBrightnessValue(presenter.setting?.brightness ?: 50)
                setBigEyeValue(presenter.setting?.bigEye ?: 0)
                setThinFaceValue(presenter.setting?.thinFace ?: 0)
                setBuffingCallback {
                    cameraView.setBuffingValue(it)
                    presenter.setting?.buffing = it
                    updateBeautyIcon()
                }
                setBrightnessCallback {
                    cameraView.setBrightnessValue(it)
                    presenter.setting?.brightness = it
                    updateBeautyIcon()
                }
                setBigEyeCallback {
                    cameraView.setBigEyeValue(it)
                    presenter.setting?.bigEye = it
                    updateBeautyIcon()
                }
                setThinFaceCallback {
                    cameraView.setThinFaceValue(it)
                    presenter.setting?.thinFace = it
                    updateBeautyIcon()
                }
            }
        }
        // The reused dialog is shown only when it is not already on screen, so tapping twice does
        // not show it twice.
        if (beautyDialog?.isDialogShowing != true) {
            beautyDialog?.showInHostActivity()
        }
    }

    /**
     * The icon is "on" when any of the four values is above 0. For example, everything at 0 except
     * thinFace = 10 still gives the on icon. A null setting counts as all zeros.
     */
    private fun updateBeautyIcon() {
        val shouldChange = (presenter.setting?.brightness ?: 0) > 0 ||
                (presenter.setting?.buffing ?: 0) > 0 ||
                (presenter.setting?.bigEye ?: 0) > 0 ||
                (presenter.setting?.thinFace ?: 0) > 0
        val resId = when (shouldChange) {
            true -> R.drawable.media_ui_camera_ic_beauty
            false -> R.drawable.media_ui_camera_ic_beauty_off
        }
        tvBeauty.setCompoundDrawableIds(top = resId)
    }

    /**
     * Unlike the beauty dialog, this dialog is dismissed and rebuilt on every open.
     */
    private fun showEffectsDialog() {
        dismissDialog(effectDialog)
        effectDialog = null

        effectDialog = EffectDialogFrag(getHostActivity(), this).apply {
            currentType = getEffectTabType()
            // Only one effect slot is expected to be set. When more than one is set, the
            // preselection takes them in the order other, filter, face.
            selectedFrame = when {
                presenter.otherEffectFrame != null -> presenter.otherEffectFrame
                presenter.filterEffectFrame != null -> presenter.filterEffectFrame
                presenter.faceEffectFrame != null -> presenter.faceEffectFrame
                else -> null
            }
            // Every selection first clears all three slots, the effect filter type, the SVG
            // overlay, the effect path and the sticker, and then fills exactly one slot. The
            // config's fileType decides which: "Filter" sets an effect filter type, and "FacePng"
            // sets a sticker. Anything else, including a null config, goes to otherEffectFrame and
            // refreshEffect. A null frame therefore ends in refreshEffect with no frame, which
            // resets the camera.
            onFrameSelected = { frame, _, _ ->
                val config = EffectConfigLoader.loadEffectConfig(frame?.srcUrl)
                // Reset and init
                cameraView.setEffectFilterType(null)
                presenter.filterEffectFrame = null
                presenter.faceEffectFrame = null
                presenter.otherEffectFrame = null
                resetCamera()
                applyStickerSource(null)

                frame?.effectType = config?.fileType
                frame?.effectFilterType = config?.fileInfo?.type
                when (config?.fileType) {
                    "Filter" -> {
                        presenter.filterEffectFrame = frame
                        cameraView.setEffectFilterType(config.fileInfo?.type)
                    }
                    "FacePng" -> {
                        presenter.faceEffectFrame = frame
                        applyStickerSource(frame?.srcUrl)
                    }
                    else -> {
                        presenter.otherEffectFrame = frame
                        refreshEffect()
                    }
                }
                presenter.setting?.effectClassId = frame?.classId
                presenter.setting?.effectSourceId = frame?.id
                presenter.setting?.effectSourcePath = frame?.path
                presenter.setting?.effectSourceUrl = frame?.srcUrl
                presenter.setting?.effectType = frame?.effectType
                presenter.setting?.effectFilterType = frame?.effectFilterType
            }
            showInHostActivity()
        }
    }

    /**
     * Both the reset step and the FacePng branch route sticker changes through here.
     */
    private fun applyStickerSource(source: String?) {
        cameraView.setStickerSource(source)
    }

    /**
     * With no "other" effect the camera is simply reset. A FacePng frame is skipped because it is
     * drawn as a sticker. isShowTip is passed to resolveRatioPath and is false when called from
     * onResume.
     */
    protected open fun refreshEffect(isShowTip: Boolean = true) {
        if (presenter.otherEffectFrame == null) return resetCamera()
        when (presenter.otherEffectFrame?.effectType) {
            "FacePng" -> return
        }

        // The effect path depends on the current camera ratio, so the same frame can resolve to
        // different files.
        val path = CameraPresenter.resolveRatioPath(
            cameraView.getCameraRatio(), presenter.otherEffectFrame, isShowTip
        )
        // When the resolver returns 1, the camera plays the path directly. Any other result is
        // played by svgView, and each rendered frame bitmap is pushed into the camera as an
        // overlay.
        when (EffectTypeResolver.resolveType(path)) {
            1 -> cameraView.setEffectPath(path)
            else -> {
                svgView.loadFromPathOrUrl(path)
                svgView.onFrame = { _, bitmap ->
                    cameraView.setBitmap(bitmap)
                }
            }
        }
    }


    /**
     * Subclasses override this to choose which stored setting loadSetting reads. The default is
     * null.
     */
    open fun getSourceTag(): String? = null

    fun setCameraType(cameraType: CameraType) {
        cameraView.setCameraType(cameraType)
    }

    override fun onDestroy() {
        UmengAnalysisHelper.releaseActivity(getHostActivity())
        super.onDestroy()
    }

    /**
     * After the camera, presenter and SVG player are released, the dialog fields are cleared. A
     * later showBeautyDialog would therefore build a new dialog instead of reusing a destroyed
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cameraView.destroy()
        presenter.onDestroy()
        svgView.release()
        dismissDialog(filterDialog)
        dismissDialog(beautyDialog)
        dismissDialog(effectDialog)
        filterDialog = null
        beautyDialog = null
        effectDialog = null
    }

    /**
     * Stopping the SVG player is delayed by 300 ms through postDelayed on svgView, while the
     * recording stops at once.
     */
    override fun onPause() {
        super.onPause()
        getHostActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        cameraView.stopRecording()
        svgView.postDelayed({
            svgView.stopAll()
        }, 300)
    }

    /**
     * The camera is restored first, and then all stored choices are applied again: the beauty
     * values with the dialog's defaults, then the filter and the icon.
     */
    override fun onResume() {
        super.onResume()
        getHostActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        cameraView.restore()
        cameraView.setBrightnessValue(presenter.setting?.brightness ?: 50)
        cameraView.setBuffingValue(presenter.setting?.buffing ?: 50)
        cameraView.setBigEyeValue(presenter.setting?.bigEye ?: 0)
        cameraView.setThinFaceValue(presenter.setting?.thinFace ?: 0)
        cameraView.setFilterPath(presenter.filterFrame?.path)
        updateBeautyIcon()

        // At most one effect is restored, checked in the order filter, face, other.
        // refreshEffect(false) restores the effect without showing the tip.
        if (presenter.filterEffectFrame != null) {
            cameraView.setEffectFilterType(presenter.setting?.effectFilterType)
        } else if (presenter.faceEffectFrame != null) {
            applyStickerSource(presenter.faceEffectFrame?.srcUrl)
        } else if (presenter.otherEffectFrame != null) {
            refreshEffect(false)
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of its two buttons must be
     * pressed. Confirm saves and exits, and cancel exits without saving. It is shown before being
     * returned.
     */
    private fun showExitDialog(info: String): CommonDialog {
        return (CommonDialog(getHostActivity())).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setConfirmText(R.string.media_ui_camera_setting_save_exit, R.color.media_ui_cl_3bc3ff)
            setContentText(info)
            setCancelText(R.string.media_ui_camera_setting_exit)
            setConfirmCallback {
                exitCamera()
            }
            setCancelCallback {
                getHostActivity().finish()
            }
        }.also {
            it.show()
        }
    }

    /**
     * Only error code 5 gets a reaction: it shows the media_ui_permission_camera_all string
     * through MediaConfig.messageHandler, and nothing happens when that handler is null. Other
     * codes are ignored.
     */
    class CameraErrorListener : com.syralia.media.core.camera.CameraErrorListener {
        override fun onError(errorCode: Int) {
            if (errorCode == 5) {
                MediaConfig.messageHandler?.showMessage(
                    ResourceLoader.getString(R.string.media_ui_permission_camera_all)
                )
            }
        }
    }

}
