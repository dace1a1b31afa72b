/*
 * Builds the in-call screen for a WebRTC call: it places the local and remote video renderers into
 * a small draggable window and a full-size layout, manages the toolbar with camera, beauty, filter
 * and effect buttons, and shows price, earnings and gift-record tips. Which renderer sits in the
 * small window is decided by WebRtcCallViewModel.callFlag, which refreshRenderers applies and
 * swapRenderers flips. Beauty, filter and effect dialogs write their choices into the
 * CameraEffectController handed in by setFilterManagerReference. bindCaller must run before any
 * method that reads caller. The context must be a FragmentActivity, because the view casts it for
 * dialogs and its coroutine scope.
 */
package app.selmera.webrtc.components

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.contains
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.CachePathUtil
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.DiamondIconSpan
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.FileUtils2
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.Md5Utils
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.CameraState
import app.selmera.webrtc.R
import app.selmera.webrtc.adapter.InteractiveRecordAdapter
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.bean.GiftRecord
import app.selmera.webrtc.databinding.WebrtcCallScreenBinding
import app.selmera.webrtc.manager.CameraEffectController
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.util.TouchListenerWrapper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isVisible
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.removeFromParent
import com.syralia.ext.setCompoundDrawableIds
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.media.ui.presenter.CameraSettingPresenter
import com.syralia.media.ui.util.EffectConfigLoader
import com.syralia.media.ui.view.dialog.BaseDialogFrag
import com.syralia.media.ui.view.dialog.BeautyDialogFrag
import com.syralia.media.ui.view.dialog.EffectDialogFrag
import com.syralia.media.ui.view.dialog.FilterDialogFrag
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader
import h.isAgency
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.SurfaceViewRenderer

class WebRtcCallScreen @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated in init before anything else; every view access in this class goes through it.
     */
    lateinit var binding: WebrtcCallScreenBinding
    /**
     * Set only by bindCaller; methods that read it throw UninitializedPropertyAccessException if
     * called first.
     */
    private lateinit var caller: Caller

    /**
     * Writes to it use safe calls, so dialog callbacks become no-ops once releaseDialogs clears
     * it.
     */
    private var filterManager: CameraEffectController? = null

    /**
     * The effect and filter dialogs are rebuilt on every open, while the beauty dialog is built
     * once and reused, so its seeded values come only from the first open.
     */
    private var effectDialog: EffectDialogFrag? = null
    private var filterDialog: FilterDialogFrag? = null
    private var beautyDialog: BeautyDialogFrag? = null
    private val cameraSettingPresenter: CameraSettingPresenter = CameraSettingPresenter()

    /**
     * Decides whether setCallStateTip writes into the answer view (false) or shows a toast (true).
     */
    private var isCallActive = false

    /**
     * Stored by setLocalRenderLayout and setRemoteRenderLayout; refreshRenderers and swapRenderers
     * do nothing until both are set.
     */
    private var localRenderer: SurfaceViewRenderer? = null
    private var remoteRenderer: SurfaceViewRenderer? = null

    /**
     * Shared by every setEarningsTip call and cleared at the start of each, so old spans never
     * carry over.
     */
    private val tipBuilder = SpannableStringBuilder()
    private val earningsIcon by lazy {
        DiamondIconSpan(context, R.drawable.webrtc_ic_earnings)
    }

    private val priceIcon by lazy {
        DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_brick)
    }

    private val interactiveRecordAdapter = InteractiveRecordAdapter()

    /**
     * Vertical manager that reports it cannot scroll, so the user cannot drag the record list;
     * addGiftRecord moves it by code instead.
     */
    private val recordViewLayoutManager by lazy {
        object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
    }
    /**
     * True while scrollRecordsRunnable is posted; addGiftRecord reads it so it does not restart a
     * timer that is already running.
     */
    private var isRecordScrollPending = false
    private val scrollRecordsRunnable = Runnable { refreshRecords() }
    /**
     * Receives the result of notifyCostVisibility; it is never called while null.
     */
    var onShowHideCost: ((Boolean) -> Unit)? = null

    private var hideToolbarJob: Job? = null

    /**
     * Recomputed on each read by casting context, so a non-FragmentActivity context fails at the
     * first dialog open.
     */
    private val activity: FragmentActivity
        get() = context as FragmentActivity

    /**
     * Posted 300 ms after a camera toggle to re-request layout of both render containers.
     */
    private val relayoutRunnable = Runnable {
        refreshRenderLayouts()
    }

    /**
     * Initialized during construction before the init block, so the cast fails at once if the
     * context is not a FragmentActivity.
     */
    private val lifecycleScope: LifecycleCoroutineScope = (context as FragmentActivity).lifecycleScope

    /**
     * inflateBinding must run first because every following step reads binding; the record list
     * and click handlers are wired once here.
     */
    init {
        inflateBinding()
        updateLocalRenderMargins()
        binding.webrtcTvBeauty.bindClick { showBeautyDialog() }
        binding.webrtcTvFilter.bindClick { showFilterDialog() }
        binding.webrtcTvEffects.bindClick { showEffectDialog() }
        setupRecordList()
        // Starts the camera button in the selected state that matches the stored camera state, so
        // toggleCamera and the button agree.
        binding.tvCameraSwitch.isSelected = WebRtcCallViewModel.getVideoCameraState()
        binding.tvCameraSwitch.bindClick {
            // While the toolbar is expanded, a tap on the camera button only collapses it and does
            // not toggle the camera.
            if (isToolbarExpanded()) {
                setToolbarExpanded(false)
            } else {
                toggleCamera()
                updateExpandButtons()
                // 如果切换后相机处于关闭状态，打点
                if (!isCameraSwitchSelected()) {
                    UmengAnalysisHelper.trackEventWithParams("turn_off_camera")
                }
            }
        }
        binding.tvMore.bindClick { setToolbarExpanded(!isToolbarExpanded()) }
        binding.menuDismissView.bindClick { setToolbarExpanded(false) }
    }


    /**
     * Removes any pending record refresh and clears the pending flag so the next addGiftRecord can
     * schedule again.
     */
    private fun cancelRecordScroll() {
        with(this) {
            removeCallbacks(scrollRecordsRunnable)
            isRecordScrollPending = false
        }
    }

    /**
     * Drops expired records, then reschedules itself, which repeats every second until the list is
     * empty.
     */
    private fun refreshRecords() {
        with(this) {
            interactiveRecordAdapter.removeExpired()
            scheduleRecordScroll()
        }
    }

    /**
     * Sizes the small render window to the mini-screen dimensions and pushes it below the status
     * bar; setLocalRenderLayout calls it again after adding a renderer.
     */
    private fun updateLocalRenderMargins() {
        val layoutParams = binding.localRenderLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ScreenUtil2.getStatusBarHeight()
        layoutParams.width = WebRtcCallMiniScreen.width
        layoutParams.height = WebRtcCallMiniScreen.height
        binding.localRenderLayout.layoutParams = layoutParams
    }

    /**
     * Reads the saved camera setting for the current user id; only when isAgency holds are the
     * saved frames and levels applied, otherwise every frame is cleared and every level set to 0.
     */
    private fun applyDefaultBeautyConfig() {
        cameraSettingPresenter.loadSetting(AppPreferences.getInstance().nowUserId)
        val isAgency = BaseApplication.queryMyself()?.isAgency() ?: false
        if (isAgency) {
            filterManager?.backgroundFrame = this.cameraSettingPresenter.filterFrame
            filterManager?.effectFilterFrame = this.cameraSettingPresenter.filterEffectFrame
            filterManager?.stickerFrame = this.cameraSettingPresenter.faceEffectFrame
            filterManager?.effectFrame = this.cameraSettingPresenter.otherEffectFrame

            // When the loaded setting is null, the two skin levels fall back to 50 and the eye and
            // face levels to 0.
            filterManager?.skinWhitenLevel = this.cameraSettingPresenter.setting?.buffing ?: 50
            filterManager?.skinSmoothLevel = this.cameraSettingPresenter.setting?.brightness ?: 50
            filterManager?.eyeLevel = this.cameraSettingPresenter.setting?.bigEye ?: 0
            filterManager?.faceLevel = this.cameraSettingPresenter.setting?.thinFace ?: 0
        } else {
            filterManager?.backgroundFrame = null
            filterManager?.effectFilterFrame = null
            filterManager?.stickerFrame = null
            filterManager?.effectFrame = null

            filterManager?.skinWhitenLevel = 0
            filterManager?.skinSmoothLevel = 0
            filterManager?.eyeLevel = 0
            filterManager?.faceLevel = 0
        }
        updateBeautyIcon()
        LogUtils.logInfo("-------------------->setDefaultConfig")
    }

    /**
     * The renderer inside localRenderLayout must be drawn above the other, so the small window
     * stays visible; this puts the local renderer on top.
     */
    private fun layoutLocalOnTop() {
        remoteRenderer?.setZOrderOnTop(false)
        remoteRenderer?.setZOrderMediaOverlay(false)
        localRenderer?.setZOrderOnTop(true)
        localRenderer?.setZOrderMediaOverlay(true)
    }


    /**
     * Mirror of layoutLocalOnTop, used when callFlag places the remote renderer inside the small
     * window.
     */
    private fun layoutRemoteOnTop() {
        remoteRenderer?.setZOrderOnTop(true)
        remoteRenderer?.setZOrderMediaOverlay(true)
        localRenderer?.setZOrderOnTop(false)
        localRenderer?.setZOrderMediaOverlay(false)
    }

    /**
     * Creates the dialog once, seeds its sliders from filterManager, and on later taps only
     * reshows it if it is not already showing.
     */
    private fun showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = BeautyDialogFrag(activity).also {
                it.setCurrentMode(1)
                val isAgency = BaseApplication.queryMyself()?.isAgency() ?: false
                // Agency users see the current levels with a default of 50; for others the dialog
                // defaults are forced to 0 and the fallback is 0 too.
                if (isAgency) {
                    it.setBuffingValue(filterManager?.skinWhitenLevel ?: 50)
                    it.setBrightnessValue(filterManager?.skinSmoothLevel ?: 50)
                } else {
                    it.setBuffingDefault(0)
                    it.setBrightnessDefault(0)
                    it.setBigEyeDefault(0)
                    it.setThinFaceDefault(0)

                    it.setBuffingValue(filterManager?.skinWhitenLevel ?: 0)
                    it.setBrightnessValue(filterManager?.skinSmoothLevel ?: 0)
                }
                it.setBigEyeValue(filterManager?.eyeLevel ?: 0)
                it.setThinFaceValue(filterManager?.faceLevel ?: 0)

                // Each slider writes straight into filterManager and refreshes the beauty icon, so
                // the icon follows the levels live.
                it.setBuffingCallback {
                    filterManager?.skinWhitenLevel = it
                    updateBeautyIcon()
                }
                it.setBrightnessCallback {
                    filterManager?.skinSmoothLevel = it
                    updateBeautyIcon()
                }
                it.setBigEyeCallback {
                    filterManager?.eyeLevel = it
                    updateBeautyIcon()
                }
                it.setThinFaceCallback {
                    filterManager?.faceLevel = it
                    updateBeautyIcon()
                }
            }
        }

        if (!beautyDialog!!.isDialogShowing()) {
            beautyDialog!!.showInHostActivity()
        }
    }

    /**
     * Any previous effect dialog is dismissed and replaced, so the selection always reflects the
     * current frames.
     */
    private fun showEffectDialog() {
        dismissDialog(effectDialog)
        effectDialog = null
        effectDialog = EffectDialogFrag(activity, activity).also {
            it.currentType = 4
            // Preselects effectFrame first, then effectFilterFrame, then stickerFrame; with only a
            // sticker frame set, the sticker is shown as selected.
            val selectedFrame =
                filterManager?.effectFrame ?: filterManager?.effectFilterFrame ?: filterManager?.stickerFrame
            it.selectedFrame = selectedFrame
            // Loads the config from the frame's srcUrl, releases the controller, tags the frame
            // with the file type, then routes it: "Filter" goes to effectFilterFrame, "FacePng" to
            // stickerFrame, anything else, including a null type, to effectFrame.
            it.onFrameSelected = { curFrame, _, _ ->
                val effectConfig = EffectConfigLoader.loadEffectConfig(curFrame?.srcUrl)
                filterManager?.release()
                curFrame?.effectType = effectConfig?.fileType
                curFrame?.effectFilterType = effectConfig?.fileInfo?.type

                when (effectConfig?.fileType) {
                    "Filter" -> filterManager?.effectFilterFrame = curFrame
                    "FacePng" -> filterManager?.stickerFrame = curFrame
                    else -> filterManager?.effectFrame = curFrame
                }
            }
            it.showInHostActivity()
        }
    }

    /**
     * Same replace-on-open pattern as the effect dialog; the chosen frame becomes the background
     * frame.
     */
    private fun showFilterDialog() {
        dismissDialog(filterDialog)
        filterDialog = null
        filterDialog = FilterDialogFrag(activity, activity).apply {
            selectedFrame = filterManager?.backgroundFrame
            onFrameSelected = { curFrame, _, _ ->
                filterManager?.backgroundFrame = curFrame
            }
            showInHostActivity()
        }
    }

    private fun refreshRenderLayouts() {
        binding.localRenderLayout.requestLayout()
        binding.remoteRenderLayout.requestLayout()
    }

    /**
     * Tolerates null and dismisses only a dialog that reports it is showing.
     */
    private fun dismissDialog(dialogFrag: BaseDialogFrag?) {
        dialogFrag ?: return
        if (dialogFrag.isDialogShowing()) dialogFrag.dismiss()
    }

    private fun isCameraSwitchSelected() = binding.tvCameraSwitch.isSelected

    /**
     * The close-camera avatar is detached from its current parent before it is added full-size
     * here; the contains check skips needless re-adding.
     */
    private fun attachCloseCameraToLocal() {
        if (!binding.localRenderLayout.contains(binding.closeCameraAvatar)) {
            binding.closeCameraAvatar.removeFromParent()
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.localRenderLayout.addView(binding.closeCameraAvatar, params)
        }
    }

    private fun attachCloseCameraToRemote() {
        if (!binding.remoteRenderLayout.contains(binding.closeCameraAvatar)) {
            binding.closeCameraAvatar.removeFromParent()
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.remoteRenderLayout.addView(binding.closeCameraAvatar, params)
        }
    }

    /**
     * Always cancels first, then posts the one-second refresh only when records exist, so an empty
     * list stops the loop.
     */
    private fun scheduleRecordScroll() {
        with(this) {
            cancelRecordScroll()
            val list = interactiveRecordAdapter.data
            if (list.isNotEmpty()) {
                postDelayed(scrollRecordsRunnable, 1000)
                isRecordScrollPending = true
            }
        }
    }

    /**
     * stackFromEnd keeps the newest record at the bottom of the list.
     */
    private fun setupRecordList() {
        with(this) {
            recordViewLayoutManager.stackFromEnd = true
            // 设置不支持滚动
            binding.recordView.layoutManager = recordViewLayoutManager
            binding.recordView.adapter = interactiveRecordAdapter
        }
    }

    /**
     * Each render container gets its own listener from this method; both share the callback logic
     * below.
     */
    private fun createTouchListener(): TouchListenerWrapper {
        return TouchListenerWrapper(object : TouchListenerWrapper.Callback {
            override fun onPositionChanged(v: View, left: Int, top: Int, right: Int, bottom: Int) {
                // Only the small window can be dragged; position changes on the full-size layout
                // are ignored.
                if (v == binding.remoteRenderLayout) {
                    return
                }

                // Rebuilds constraint params anchored to the parent's start and top, so the drag
                // offsets become the start and top margins.
                val layoutParams =
                    ConstraintLayout.LayoutParams(WebRtcCallMiniScreen.width, WebRtcCallMiniScreen.height)
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

                layoutParams.marginStart = left
                layoutParams.topMargin = top
                binding.localRenderLayout.layoutParams = layoutParams
            }

            // Tapping the small window swaps the renderers; tapping the large one toggles the
            // toolbar and restarts its 10-second hide timer.
            override fun onClick(v: View) {
                if (v == binding.localRenderLayout) {
                    swapRenderers()
                } else {
                    scheduleHideToolbar()
                    binding.constraintLayout.setVisibleOrGone(!binding.constraintLayout.isVisible)
                }
            }

            override fun onDragStart(v: View) {}

            override fun onDragEnd(v: View) {}

            override fun onLongPress(v: View) {}

            override fun onDoubleTap(v: View) {}
        })
    }

    private fun inflateBinding() {
        val views = EmptyViewFactory.inflateLayout(context, R.layout.webrtc_call_screen)
        binding = WebrtcCallScreenBinding.bind(views)
        addView(binding.rootContainer)
    }

    fun isCallActive(): Boolean = isCallActive

    fun isToolbarExpanded(): Boolean {
        return binding.tvMore.isSelected
    }

    /**
     * Returns true only after updating the views; it returns false for a null state, a paying
     * login user, voice mode, or disabled video.
     */
    fun updateCameraVisibility(isOpenCamera: Boolean?): Boolean {
        isOpenCamera ?: return false
        if (caller.isLoginUserPay()) {
            return false
        }

        if (caller.isVoiceCallMode() || !CallState.isVideoEnabled()) {
            return false
        }

        binding.apply {
            closeCameraAvatar.setVisibleOrInvisible(!isOpenCamera)
            peerCameraDisabled.setVisibleOrInvisible(!isOpenCamera)
        }
        updateCameraAlpha()

        // The avatar follows the remote renderer: with callFlag true that renderer sits in
        // localRenderLayout, so the avatar is attached there.
        if (WebRtcCallViewModel.callFlag) {
            attachCloseCameraToLocal()
        } else {
            attachCloseCameraToRemote()
        }
        return true
    }

    /**
     * The template is formatted with getFreeTime, which is fixed at 5.
     */
    fun setFreeTimeTip() {
        val tpl = ResourceUtil.getString2(R.string.webrtc_free_time_tip)
        binding.webrtcFreeTimeTip.text = String.format(tpl, getFreeTime())
    }

    /**
     * Re-places both renderers for the current callFlag without changing it, then resyncs avatar
     * and camera icon; swapRenderers uses the opposite placement and flips the flag.
     */
    fun refreshRenderers() {
        localRenderer ?: return
        remoteRenderer ?: return

        binding.localRenderLayout.removeAllViews()
        binding.remoteRenderLayout.removeAllViews()

        if (WebRtcCallViewModel.callFlag) {
            layoutRemoteOnTop()
            localRenderer?.let { binding.remoteRenderLayout.addView(it) }
            remoteRenderer?.let { binding.localRenderLayout.addView(it) }
        } else {
            layoutLocalOnTop()
            localRenderer?.let { binding.localRenderLayout.addView(it) }
            remoteRenderer?.let { binding.remoteRenderLayout.addView(it) }
        }
        updateCameraVisibility(caller.isOenCamera())
        updateCameraIconVisibility()
    }

    /**
     * The tip shows only for a positive cost, a non-GM caller and an earning login user; otherwise
     * it is hidden.
     */
    fun updateFreeTimeVisibility() = binding.run {
        if (caller.cost > 0 && !caller.isDatingGM()) {
            webrtcFreeTimeTip.setVisibleOrInvisible(caller.isLoginUserEarnings())
        } else {
            webrtcFreeTimeTip.setVisibleOrInvisible(false)
        }
    }

    fun updateSwitchCameraVisibility() = binding.run {
        webrtcTvSwitch.setVisibleOrInvisible(CallState.isVideoEnabled())
    }

    /**
     * Reports false unless the call is dating with a positive cost and a non-GM caller; only then
     * is isShow passed through.
     */
    fun notifyCostVisibility(isShow: Boolean) {
        if (!caller.isDating() || caller.cost <= 0 || caller.isDatingGM()) {
            onShowHideCost?.invoke(false)
        } else {
            onShowHideCost?.invoke(isShow)
        }
    }

    fun setBannerVisible(isShow: Boolean) {
        binding.webrtcToolContainer.setVisibleOrInvisible(isShow)
    }

    /**
     * With callFlag false the remote renderer moves into the small window, with true the local one
     * goes back; the flag is flipped after placement.
     */
    fun swapRenderers() {
        localRenderer ?: return
        remoteRenderer ?: return

        binding.localRenderLayout.removeAllViews()
        binding.remoteRenderLayout.removeAllViews()

        if (WebRtcCallViewModel.callFlag) {
            layoutLocalOnTop()
            localRenderer?.let { binding.localRenderLayout.addView(it) }
            remoteRenderer?.let { binding.remoteRenderLayout.addView(it) }
        } else {
            layoutRemoteOnTop()
            localRenderer?.let { binding.remoteRenderLayout.addView(it) }
            remoteRenderer?.let { binding.localRenderLayout.addView(it) }
        }
        WebRtcCallViewModel.callFlag = !WebRtcCallViewModel.callFlag

        updateCameraVisibility(caller.isOenCamera())
        updateCameraIconVisibility()
    }

    /**
     * Runs only for a paying login user outside voice mode and reflects that user's own camera
     * state.
     */
    fun updateCameraIconVisibility() {
        if (!caller.isLoginUserPay() || caller.isVoiceCallMode()) {
            return
        }
        val isOpenCamera = WebRtcCallViewModel.getVideoCameraState()
        binding.closeCameraAvatar.setVisibleOrInvisible(!isOpenCamera)
        // With video disabled the target layout depends on call direction, not on callFlag.
        if (!CallState.isVideoEnabled()) {
            if (caller.getIncoming()) {
                attachCloseCameraToLocal()
            } else {
                attachCloseCameraToRemote()
            }
            return
        }

        // The avatar follows the local renderer, which callFlag true places in remoteRenderLayout.
        if (WebRtcCallViewModel.callFlag) {
            attachCloseCameraToRemote()
        } else {
            attachCloseCameraToLocal()
        }
    }

    /**
     * Hides the peer-disabled view by alpha 0 when video is off, without changing its visibility.
     */
    fun updateCameraAlpha() {
        binding.peerCameraDisabled.alpha = if (CallState.isVideoEnabled()) 1f else 0f
    }

    /**
     * The more button shows only while the toolbar is collapsed; for a paying user it also needs
     * the camera on, and incoming calls also need video enabled.
     */
    fun updateExpandButtons() = with(binding) {
        if (caller.getIncoming()) {
            if (CallState.isVideoEnabled()) {
                if (caller.isLoginUserPay()) {
                    if (isCameraSwitchSelected()) {
                        tvMore.setVisibleOrGone(!isToolbarExpanded())
                    } else {
                        tvMore.setVisibleOrGone(false)
                    }
                } else {
                    tvMore.setVisibleOrGone(!isToolbarExpanded())
                }
            } else {
                tvMore.setVisibleOrGone(false)
            }
        } else {
            if (caller.isLoginUserPay()) {
                if (isCameraSwitchSelected()) {
                    tvMore.setVisibleOrGone(!isToolbarExpanded())
                } else {
                    tvMore.setVisibleOrGone(false)
                }
            } else {
                tvMore.setVisibleOrGone(!isToolbarExpanded())
            }
        }
    }

    /**
     * Only for a paying login user outside voice mode; it flips the stored state, posts it with
     * event code 8035 and mirrors it on the button.
     */
    fun toggleCamera() {
        if (!caller.isLoginUserPay() || caller.isVoiceCallMode()) {
            return
        }
        val isOpenCamera = !WebRtcCallViewModel.getVideoCameraState()
        WebRtcCallViewModel.setVideoCameraState(isOpenCamera)
        EventBusHelper.postEvent(8035, isOpenCamera)
        binding.tvCameraSwitch.isSelected = isOpenCamera

        updateCameraIconVisibility()
        val resId = if (WebRtcCallViewModel.getVideoCameraState()) {
            R.string.webrtc_camera_enabled
        } else {
            R.string.webrtc_camera_disabled
        }
        ToastUtils.showRes(resId)
        // Removing first means rapid toggles give only one relayout, 300 ms after the last.
        removeCallbacks(relayoutRunnable)
        postDelayed(relayoutRunnable, 300)
    }

    /**
     * The icon counts as on when any of the four levels is above 0; with all four at 0 or no
     * controller it shows the off icon.
     */
    fun updateBeautyIcon() {
        val isOpen = (filterManager?.skinSmoothLevel ?: 0) > 0 || (filterManager?.skinWhitenLevel ?: 0) > 0
                || (filterManager?.eyeLevel ?: 0) > 0 || (filterManager?.faceLevel ?: 0) > 0
        val iconRes = if (isOpen) {
            R.drawable.media_ui_camera_ic_beauty
        } else {
            R.drawable.media_ui_camera_ic_beauty_off
        }
        binding.webrtcTvBeauty.setCompoundDrawableIds(null, iconRes, null, null)
    }

    /**
     * Passes the caller's cost and dating flag; setPriceTip turns a null price into 0.
     */
    fun refreshPriceTip() {
        val integer = caller.cost
        setPriceTip(integer, caller.isDating());
    }

    /**
     * For incoming calls the URL and thumbnail come from the offer extras; the thumbnail is
     * written to a cache file named by its MD5 with a .jpg suffix, and that path becomes the
     * image.
     */
    fun bindIntroVideo(user: User?) {
        user ?: return

        var url = ""
        var image = ""
        if (caller.getIncoming()) {
            val v = caller.offerExtra?.fromUserIntroduceVideo
            url = v?.url ?: ""
            image = caller.offerExtra?.fromUserIntroduceVideo?.thumbnail?.let {
                val file = CachePathUtil.getPublishThumbFile("${Md5Utils.md5(it)}.jpg")
                image = file.absolutePath
                FileUtils2.writeBytes(it, file)
                image
            } ?: ""
        } else {
            val paidChatSetting = user.paidChatSetting
            paidChatSetting?.introduceVideo?.run {
                // For outgoing calls only the first intro video is used, and only when
                // videoAuditType equals 2.
                if (isNotEmpty() && (user.paidChatSetting?.videoAuditType ?: 0) == 2) {
                    url = this[0].url
                    image = this[0].image
                }
            }
        }

        // Falls back to the caller's name when the user's realName is null or blank.
        val name = if (user.realName.isNotNullOrBlank()) {
            user.realName
        } else {
            caller.name
        }

        binding.answerView.bindCaller(
            name, user.avatar, user.gender, user.age.toString(), url, image
        )
    }

    fun getFreeTime(): Int {
        return 5
    }

    /**
     * Starts the toolbar hide timer and gives each render container a fresh touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListeners() {
        scheduleHideToolbar()
        binding.localRenderLayout.setOnTouchListener(createTouchListener())
        binding.remoteRenderLayout.setOnTouchListener(createTouchListener())
    }

    /**
     * Unlike setActiveCall it never toasts the message and also shows the resize button.
     */
    fun onCallConnected(message: String) {
        setCallStateTip(message, false)
        isCallActive = true
        updateSwitchCameraVisibility()
        binding.resizeIb.makeVisible()
    }

    fun hideFreeTimeTip() = binding.run {
        webrtcFreeTimeTip.setVisibleOrInvisible(false)
    }

    /**
     * The message is routed before isCallActive turns true, so it lands in the answer view on the
     * first call.
     */
    fun setActiveCall(message: String, isShowToast: Boolean = true) {
        setCallStateTip(message, isShowToast)
        isCallActive = true
        updateSwitchCameraVisibility()
    }

    /**
     * Before the call is active the text goes to the answer view; afterwards it appears only as a
     * toast, and only when isShowToast is true.
     */
    fun setCallStateTip(callState: String?, isShowToast: Boolean = true) {
        if (isCallActive) {
            if (isShowToast) {
                ToastUtils.showText(callState)
            }
        } else {
            binding.answerView.setTipText(callState)
        }
    }

    /**
     * 显示收益提示
     * @param earnings 收益金额
     */
    fun setEarningsTip(earnings: Double) {
        // If the template is "Earned %s" and earnings is 12.5, the text becomes "Earned [icon]
        // +12.5"; the template must contain a format slot so that the "[icon]" marker appears.
        val price = "[icon]" + " +${earnings}"
        var template = ResourceUtil.getString2(R.string.video_call_earnings)
        template = String.format(template, price)
        tipBuilder.clear()
        tipBuilder.append(template)

        val begin = template.indexOf("[icon]")
        // The marker is six characters; with begin 7, the icon span covers 7 to 13 and the color
        // covers 13 to the end.
        val end = begin + 6
        tipBuilder.setSpan(earningsIcon, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = ForegroundColorSpan(ResourceLoader.getColor(R.color.color_ff8aae))
        tipBuilder.setSpan(color, end, template.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.webrtcPriceTip.text = tipBuilder
    }

    /**
     * Defaults are applied only with a non-null controller and isSetDefault true; the icon is
     * refreshed either way.
     */
    fun setFilterManagerReference(frameFilter: CameraEffectController?, isSetDefault: Boolean) {
        filterManager = frameFilter
        if (frameFilter != null && isSetDefault) {
            applyDefaultBeautyConfig()
        }
        updateBeautyIcon()
    }

    fun addGiftRecord(item: GiftRecord?) {
        item ?: return
        interactiveRecordAdapter.addData(item)
        // Jumps to the last index so the newly added record is in view, since the list cannot
        // scroll by touch.
        recordViewLayoutManager.scrollToPositionWithOffset(interactiveRecordAdapter.data.size - 1, 0)
        if (!isRecordScrollPending) {
            scheduleRecordScroll()
        }
    }

    /**
     * Fires once: the stat flag is cleared before the record is added, so later calls return
     * early.
     */
    fun showGiftRecordIfAny() {
        WebRtcCallServiceHelper.run {
            if (!getStatEnabled()) {
                return
            }
            setStatEnabled(false)
            addGiftRecord(GiftRecord(System.currentTimeMillis(), null, 1))
        }
    }

    /**
     * Cancels the previous timer first, so only the latest request hides the toolbar 10 seconds
     * later; lifecycleScope cancels it when the activity is destroyed.
     */
    fun scheduleHideToolbar() {
        cancelHideToolbar()
        hideToolbarJob = lifecycleScope.launch {
            delay(10000)
            binding.constraintLayout.makeInvisible()
        }
    }

    private fun cancelHideToolbar() {
        hideToolbarJob?.cancel()
        hideToolbarJob = null
    }

    /**
     * Clearing filterManager first turns any late dialog callback into a no-op.
     */
    fun releaseDialogs() {
        filterManager = null
        dismissDialog(effectDialog)
        effectDialog = null
        dismissDialog(filterDialog)
        filterDialog = null
        dismissDialog(beautyDialog)
        beautyDialog = null
    }

    /**
     * A null price is shown as 0; the template is chosen by the dating flag.
     */
    fun setPriceTip(price: Int?, isDating: Boolean?) {
        val spannable = SpannableStringBuilder()
        val tplStyle = if (isDating == true) {
            R.string.video_call_price_style_dating
        } else {
            R.string.video_call_price
        }
        val priceMessage = String.format(ResourceUtil.getString2(tplStyle), (price ?: 0).toString())
        spannable.append("[icon] $priceMessage")
        // The icon replaces the six-character marker at the start; the following space separates
        // it from the price text.
        spannable.setSpan(priceIcon, 0, "[icon]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.webrtcPriceTip.text = spannable
    }

    fun setIncomingCall() {
        val x = if (caller.isVideoCallMode()) {
            R.string.webrtc_video_call_invitation
        } else {
            R.string.webrtc_voice_call_invitation
        }
        setCallStateTip(ResourceUtil.getString2(x), false)
    }

    /**
     * Detaches the renderer, fills its container, and enables mirroring for a front or NONE camera
     * direction.
     */
    fun setLocalRenderLayout(cameraState: CameraState?, localRenderer: SurfaceViewRenderer?) {
        localRenderer ?: return
        localRenderer.removeFromParent()
        localRenderer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        cameraState?.let {
            val shouldMirror = it.direction == CameraState.Direction.FRONT ||
                    it.direction == CameraState.Direction.NONE
            WebRtcCallService.sendMirrorIntent(context, shouldMirror)
            localRenderer.setZOrderMediaOverlay(true)
        }

        // Index 0 keeps the renderer below any other child, such as the close-camera avatar.
        binding.localRenderLayout.addView(localRenderer, 0)
        updateLocalRenderMargins()
        layoutLocalOnTop()
        this.localRenderer = localRenderer
    }

    /**
     * Always adds to the full-size layout; refreshRenderers later moves it according to callFlag.
     */
    fun setRemoteRenderLayout(remoteRenderer: SurfaceViewRenderer?) {
        remoteRenderer ?: return
        remoteRenderer.removeFromParent()
        remoteRenderer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.remoteRenderLayout.addView(remoteRenderer, 0)
        this.remoteRenderer = remoteRenderer
    }

    /**
     * tvMore.isSelected stores the expanded state that isToolbarExpanded reads; expanding shows
     * the tool buttons and hides the more button.
     */
    fun setToolbarExpanded(isExpand: Boolean) = with(binding) {
        // The camera button shows only in video mode for a paying login user.
        tvCameraSwitch.setVisibleOrGone(caller.isVideoCallMode() && caller.isLoginUserPay())
        tvMore.isSelected = isExpand
        webrtcTvSwitch.setVisibleOrGone(isExpand)
        tvMore.setVisibleOrGone(!isExpand)
        webrtcTvBeauty.setVisibleOrGone(isExpand)
        webrtcTvFilter.setVisibleOrGone(isExpand)
        webrtcTvEffects.setVisibleOrGone(isExpand)
        menuDismissView.setVisibleOrInvisible(isExpand)
    }

    /**
     * Stores the caller first because every step after it reads caller; updateExpandButtons runs
     * last to narrow the more button that setToolbarExpanded just showed.
     */
    fun bindCaller(caller: Caller) {
        this@WebRtcCallScreen.caller = caller
        val syncRepository = DatabaseManager.getSyncRepository()
        bindIntroVideo(syncRepository.findUser(caller.callId))
        setToolbarExpanded(false)
        updateExpandButtons()
    }

    /**
     * Removes pending record and relayout runnables so they do not run on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRecordScroll()
        removeCallbacks(relayoutRunnable)
    }
}
