/*
 * Builds a front-camera recording screen for human verification on top of CameraFrag. On creation
 * it hides the tool menus, adds a tip text overlay and a tip number overlay to the root
 * ConstraintLayout, and caps recording at 30 seconds. updateRecordingState switches the status
 * line and the two tip lines between the "shoot" and "finish" states. When the onPreviewStart
 * callback fires, the tip number view is drawn to a bitmap and passed to setPreviewBitmap. A reset
 * clears that bitmap, and both overlays take their size from the first camera size reported.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.syralia.ext.drawToBitmap
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.removeFromParent
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.camera.CameraType
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader

open class HumanVerificationFrag : CameraFrag() {
    companion object {
        const val ARG_TIP = "tip"
    }

    /**
     * Uses requireView, so the first access must come after the fragment's view exists; before
     * that it throws.
     */
    private val rootContentView by lazy { requireView().findViewById<ConstraintLayout>(R.id.media_ui_camera_root) }
    private val tipTextView by lazy {
        // Inflated with no parent, so it has no layout params until bindTipText adds it.
        // onCameraSizeChanged depends on that having happened first.
        layoutInflater.inflate(R.layout.media_ui_view_human_verification_tip_text, null, false)
    }
    private val tvTip by lazy { tipTextView.findViewById<TextView>(R.id.media_ui_tv_tip) }
    private val tvTipBefore by lazy { tipTextView.findViewById<TextView>(R.id.media_ui_tv_tip_before) }

    private val tipNumberView by lazy {
        layoutInflater.inflate(R.layout.media_ui_view_human_verification_tip, null, false)
    }
    private val tvTipNumber by lazy { tipNumberView.findViewById<TextView>(R.id.media_ui_tv_number) }
    /**
     * Null when the ARG_TIP argument is missing, which leaves tvTipNumber with empty text.
     */
    private val tipArgument by lazy { arguments?.getString(ARG_TIP) }

    /**
     * Created and attached to the root on first access, which happens in updateRecordingState, and
     * pinned bottom-centre.
     */
    private val statusView by lazy {
        TextView(hostActivity).apply {
            textSize = 14.0f
            setTextColor(Color.WHITE)
            rootContentView.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = 0
                    leftToLeft = 0
                    rightToRight = 0
                    bottomMargin = 25.toAdaptedIntCompact()
                }
            )
        }
    }

    private val updateTipRunnable = Runnable {
        updateTipNumberPosition()
    }

    override val hiddenMenuIds: List<Int>? get() = mutableListOf(6, 0, 7, 8, 10, 9)

    override fun onContentCreated(savedInstanceState: Bundle?) {
        super.onContentCreated(savedInstanceState)
        // Set before the setup calls so that the recording config and beauty parameters apply to
        // the front camera.
        cameraType2 = CameraType.FRONT
        setupRecordingUi()
        initRecordConfig()
        applyBeautyParams()
    }

    override fun onStart() {
        super.onStart()
        // Every start returns the screen to the "shoot" prompt and clears any preview bitmap.
        updateRecordingState(false)
    }

    override fun onStop() {
        super.onStop()
        switchRecordMode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending delayed redraw so it cannot draw tipNumberView after the view has been
        // destroyed.
        cancelTipUpdate()
    }

    override fun selectEffectSvga(isShowTip: Boolean) = Unit
    override fun onEmpty() = Unit

    private fun updateRecordingState(isFinish: Boolean) {
        statusView.setText(if (isFinish) R.string.media_ui_finish else R.string.media_ui_human_verification_shoot)
        tvTipBefore?.setVisibleOrInvisible(!isFinish)
        tvTip?.setVisibleOrInvisible(isFinish)
        if (!isFinish) setPreviewBitmap(null)
    }

    private fun bindTipText() {
        // addView throws if the view already has a parent, so the overlay is detached before it is
        // added again.
        tipTextView?.removeFromParent()
        rootContentView.addView(tipTextView)
        tvTipBefore?.makeVisible()
        tvTip?.makeInvisible()
        val tip1 = ResourceLoader.getString(R.string.media_ui_human_verification_tip_english)
        val tip2 = ResourceLoader.getString(R.string.media_ui_human_verification_tip)
        // The search ignores case. When the phrase is missing, start is -1 and the tip is shown
        // without highlighting; if it is found at index 10 with length 5, characters 10 to 14 are
        // coloured.
        val start = tip2.indexOf(tip1, 0, true)
        val spanText = SpannableStringBuilder(tip2)
        // Highlight the English phrase inside the tip text
        if (start >= 0) {
            spanText.setSpan(
                ForegroundColorSpan(ResourceLoader.getColor(R.color.media_ui_cl_ffd500)),
                start, start + tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tvTip.text = spanText
        tipNumberView?.removeFromParent()
        rootContentView.addView(tipNumberView)
        // The number view stays invisible, and its content is only used through drawToBitmap in
        // updateTipNumberPosition.
        tipNumberView.makeInvisible()
        tvTipNumber.text = tipArgument
    }

    private fun setupRecordingUi() {
        menuStyle = 2
        toolContainerVisible = false
        horizontalMenuVisible = false
        bindTipText()
    }

    private fun initRecordConfig() {
        setRecordMaxDuration(30_000)
        onPreviewStart = {
            updateRecordingState(true)
            tipNumberView.post {
                updateTipNumberPosition()
                // The first post runs after layout so the bitmap has a real size. The bitmap is
                // drawn once more 500 ms later, and the runnable does not repost itself.
                tipNumberView.postDelayed(updateTipRunnable, 500L)
            }
        }
        onRecordReset = { updateRecordingState(false) }
        onRecordConfirm = {
            processEditVideo()
        }
    }

    private var layoutApplied = false

    override fun onCameraSizeChanged(w: Int, h: Int) {
        super.onCameraSizeChanged(w, h)
        // Only the first size report is applied; any later size changes are ignored.
        if (layoutApplied) return
        layoutApplied = true

        tipNumberView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            leftToLeft = 0
            topToTop = 0
            // Both overlays are pinned top-left and sized w by h to match the camera area.
            width = w
            height = h
        }
        tipTextView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            leftToLeft = 0
            topToTop = 0
            width = w
            height = h
        }
    }

    private fun cancelTipUpdate() {
        tipNumberView.removeCallbacks(updateTipRunnable)
    }

    private fun updateTipNumberPosition() {
        setPreviewBitmap(tipNumberView.drawToBitmap())
    }
}
