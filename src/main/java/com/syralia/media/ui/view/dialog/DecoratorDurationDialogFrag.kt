/*
 * Full-height bottom dialog for choosing a time range within a video, using a thumbnail strip with
 * draggable handles, a seek bar and a play/pause toggle. The caller sets startOffset,
 * totalDuration and setDuration before the content is built, because initContent derives the
 * selectable length from the first two. Thumb and seek bar positions are relative to startOffset,
 * and every value sent outward adds startOffset back. Finish builds a DecorationDuration and
 * cancel calls onCancel; both run only after a short delayed dismiss. Toggling play or seeking
 * while paused copies the handle state into editDuration.
 */
package com.syralia.media.ui.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setScale
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.widget.CutVideoThumbView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.DecorationDuration
import com.syralia.media.ui.widget.TitleView
import com.syralia.utils.ResourceLoader.resColor
import com.syralia.utils.ResourceLoader.resString
import com.syralia.utils.RtlUtil
import com.syralia.utils.StatusBarUtils

class DecoratorDurationDialogFrag @JvmOverloads constructor(
    fragActivity: FragmentActivity? = null
) : BaseBottomDialogFrag(fragActivity) {

    override fun onDismissHook() {}

    /**
     * The dialog fills the parent's height rather than wrapping its content.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    private val navBarView by lazy { findView<TitleView>(R.id.media_ui_decorator_duration_nav_bar) }
    private val playPauseView by lazy { findView<ImageView>(R.id.media_ui_decorator_duration_play) }

    private val titleView by lazy { findView<TextView>(R.id.media_ui_decorator_duration_title) }
    private val videoThumbView by lazy { findView<CutVideoThumbView>(R.id.media_ui_decorator_duration_video_thumb) }
    private val startTimeView by lazy { findView<TextView>(R.id.media_ui_decorator_duration_start_time) }
    private val endTimeView by lazy { findView<TextView>(R.id.media_ui_decorator_duration_end_time) }
    var thumbCount: Int = 0

    private val containerView by lazy { findView<View>(R.id.media_ui_decorator_duration_container) }
    private val positionView by lazy { findView<SeekBar>(R.id.media_ui_decorator_duration_seek_position) }

    /**
     * Holds the adapted default of 140 until initContent records the container's measured height
     * after layout.
     */
    var containerHeight: Int = 140.toAdaptedIntCompact()
        private set

    var rtl: Boolean = false
    var onDurationChanged: ((DecorationDuration) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onSeek: ((progress: Long, stopped: Boolean) -> Unit)? = null
    var onPlayChanged: ((playing: Boolean) -> Unit)? = null

    /**
     * startOffset and totalDuration must be set before initContent runs. For example,
     * totalDuration 10000 and startOffset 2000 give a relative range of 0..8000, which is reported
     * outward as 2000..10000.
     */
    var startOffset = 0L
    var totalDuration = 0L

    /**
     * Keeps the caller's original value so its handle rects can be restored once the thumb view is
     * prepared.
     */
    var inputDuration: DecorationDuration? = null
        private set

    /**
     * Working copy of the selection, overwritten by syncDuration; null input fields become 0.
     */
    var editDuration: DecorationDuration? = null


    private var videoLength: Long = 0

    /**
     * Hides the nav bar at once, then dismisses after 10 ms and only then runs the callback, so
     * listeners act after the dialog is gone.
     */
    private fun dismissDelayed(onDismissed: () -> Unit) {
        navBarView.makeInvisible()
        navBarView.postDelayed({
            dismiss()
            onDismissed.invoke()
        }, 10)
    }

    private fun initNavBar() {

        // Posted so the location is read after layout. If the dialog's view starts at screen y 0,
        // the nav bar is pushed below the status bar.
        navBarView.post {
            val loc = IntArray(2)
            view?.getLocationOnScreen(loc)
            if (loc[1] == 0) {
                val lp = navBarView.layoutParams as FrameLayout.LayoutParams
                lp.topMargin = StatusBarUtils.getStatusBarHeight()
                navBarView.layoutParams = lp
            }
        }

        // The base class's cancel path shares the back button's behaviour, so both dismiss and
        // then report onCancel.
        cancelCallback = {
            dismissDelayed {
                onCancel?.invoke()
            }
        }

        navBarView.setTitle(R.string.media_ui_decorator_duration_title, Color.WHITE)
        navBarView.setBackResource(null)
        navBarView.setBackText(R.string.media_ui_cancel, Color.WHITE, 14f)
        navBarView.onClickBack = {
            dismissDelayed {
                onCancel?.invoke()
            }
        }

        navBarView.setMenuVisible(true)
        navBarView.setMenuText(R.string.media_ui_finish, R.color.media_ui_cl_F43579.resColor, 14f)
        // The selection is read from the thumb view at click time, before dismissal starts, with
        // relative times shifted by startOffset into absolute ones.
        navBarView.onClickMenu = {
            val decorationDuration = DecorationDuration(
                videoThumbView.startInterval,
                videoThumbView.endInterval,
                startOffset + videoThumbView.startTime,
                startOffset + videoThumbView.endTime,
                videoThumbView.startTime,
                videoThumbView.endTime
            )
            dismissDelayed {
                onDurationChanged?.invoke(decorationDuration)
            }
        }
        navBarView.setLineVisible(false)
    }

    private fun initVideoThumb() {
        videoThumbView.setSeekBarVisible(false)
        // The selection cannot be narrowed below one tick interval.
        videoThumbView.setMinSecond(MediaConfig.tickIntervalMs)
        videoThumbView.setVideoLength(videoLength)
        videoThumbView.setOnSelectCutTime { _, _, _, _ ->
            updateTimeLabels()
        }
        // Dragging a handle moves the seek bar to that handle's edge. Through the seek listener,
        // this also reports a seek while paused.
        videoThumbView.setOnLeftDrag {
            positionView.progress = videoThumbView.startTime.toInt()
        }
        videoThumbView.setOnRightDrag {
            positionView.progress = videoThumbView.endTime.toInt()
        }
        // Saved handle rects can only be applied after the thumb view reports it is prepared.
        videoThumbView.setOnPrepared {
            inputDuration?.endRectF?.let {
                videoThumbView.rightInterval = it
            }
            inputDuration?.startRectF?.let {
                videoThumbView.leftInterval = it
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeLabels() {
        // Converts milliseconds to seconds: a start of 1500 and an end of 4000 give 1.5 and 4.0,
        // and a selected span of 2.5, each passed through setScale(1).
        val startTime = videoThumbView.startTime / 1000f
        val endTime = videoThumbView.endTime / 1000f
        val selected = (endTime - startTime).toString().setScale(1)
        startTimeView.text = "${startTime.toString().setScale(1)}s"
        endTimeView.text = "${endTime.toString().setScale(1)}s"
        titleView.text = R.string.media_ui_decorator_duration_selected_time.resString().format(selected)
    }

    /**
     * Called from dismiss so the next showing begins in the unselected state with the handles and
     * seek bar usable.
     */
    private fun resetPlayState() {
        positionView.isEnabled = true
        videoThumbView.setThumbEnabled(true)
        playPauseView.isSelected = false
    }

    /**
     * Stores the given value as is and builds a separate editable copy, so edits never change
     * inputDuration.
     */
    fun setDuration(value: DecorationDuration?) {
        inputDuration = value
        editDuration = DecorationDuration(
            value?.startRectF,
            value?.endRectF,
            value?.startTime ?: 0,
            value?.endTime ?: 0,
            value?.realStartTime ?: 0,
            value?.realEndTime ?: 0
        )
    }

    fun setThumbImage(@DrawableRes thumbImage: Int) {
        videoThumbView.setHandler(thumbImage)
    }

    fun refreshThumbs(totalThumbCount: Int) {
        videoThumbView.refreshThumbs(totalThumbCount)
    }


    fun loadVideo(filePath: String?) {
        videoThumbView.addFrame(filePath)
    }

    /**
     * Outside a forced set, progress is applied only after initialization and while the toggle is
     * selected. It is shifted into the relative range and clamped at 0; with startOffset 2000,
     * 5000 becomes 3000 and 1500 becomes 0.
     */
    fun setVideoProgress(progress: Int, forceSet: Boolean = false) {
        if (forceSet || isInitialized && playPauseView.isSelected) {
            var offset = progress - startOffset
            if (offset < 0) offset = 0
            positionView.progress = offset.toInt()
        }
    }

    /**
     * Has no effect when setDuration was never called and editDuration is still null.
     */
    private fun syncDuration() {
        editDuration?.let {
            it.startRectF = videoThumbView.startInterval
            it.endRectF = videoThumbView.endInterval
            it.startTime = startOffset + videoThumbView.startTime
            it.endTime = startOffset + videoThumbView.endTime
            it.realStartTime = videoThumbView.startTime
            it.realEndTime = videoThumbView.endTime
        }
    }

    override fun getLayoutRes(): Int = R.layout.media_ui_frag_decorator_duration

    override fun initContent(savedInstanceState: Bundle?) {

        initNavBar()

        // Relative length the thumb strip and seek bar both work in.
        videoLength = totalDuration - startOffset
        updateTimeLabels()


        setThumbImage(R.drawable.media_ui_video_editor_ic_cut_thumbnail)

        // Toggles the selected state. While selected, the handles and seek bar are disabled and
        // onPlayChanged receives true.
        val playBlock: (View) -> Unit = {
            it.isSelected = !it.isSelected
            syncDuration()
            val playing = !it.isSelected
            videoThumbView.setThumbEnabled(playing)
            positionView.isEnabled = playing
            onPlayChanged?.invoke(it.isSelected)
        }
        // Tapping anywhere on the content toggles the same way as the play button.
        contentView?.bindClick {
            playBlock(this)
        }

        playPauseView.bindClick {
            playBlock(this)
        }

        containerView.post {
            containerHeight = containerView.height
        }

        initVideoThumb()

        // Mirrors the seek bar's direction when rtl is set.
        positionView.layoutDirection = RtlUtil.rtlFlag(rtl)

        // The seek bar spans the relative length, and the forced call puts it at 0 regardless of
        // play state.
        positionView.max = videoLength.toInt()
        setVideoProgress(0, true)

        positionView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Remembers whether the latest progress change came from the user, so a drag end is
            // reported only for user drags.
            var fromUser = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this.fromUser = fromUser
                // Seeks are reported only while not selected, converted to absolute time and
                // marked as not yet stopped.
                if (!playPauseView.isSelected) {
                    syncDuration()
                    onSeek?.invoke(startOffset + progress, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Sends the final position with stopped set to true.
                if (fromUser) onSeek?.invoke(startOffset + positionView.progress, true)
            }
        })

    }

    override fun dismiss() {
        super.dismiss()
        // Clears the selected state and re-enables the seek bar and thumb handles for the next showing.
        resetPlayState()
    }

    override fun onResume() {
        super.onResume()
        // Brings back the nav bar hidden by dismissDelayed, 500 ms after each resume.
        containerView?.postDelayed({
            navBarView.makeVisible()
        }, 500)
    }
}
