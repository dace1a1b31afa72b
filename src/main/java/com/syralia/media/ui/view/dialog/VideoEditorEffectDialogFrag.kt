/*
 * Runs a dialog for laying timed effects over a clip between startTime and endTime. A tapped frame
 * starts an effect in colorView at the seek position. The effect is finished by a long press, or
 * automatically when progress reaches the end, and colorView's result is deep-copied onto
 * historyStack as a new snapshot. Undo pops the latest snapshot and cancel clears them all;
 * applyOperate then reloads the top snapshot and seeks to its stop point. Times are stored
 * relative to startTime: setEffectData subtracts it on input and the Finish menu adds it back on
 * output, so startTime and endTime must be set before initContent and setEffectData.
 */
package com.syralia.media.ui.view.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.bindClick
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.VideoThumbAdapter
import com.syralia.media.ui.R
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.VideoEffect
import com.syralia.media.ui.util.EffectConfigLoader
import com.syralia.media.ui.widget.EffectColorView
import com.syralia.media.ui.widget.TitleView
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader
import com.syralia.utils.RtlUtil
import com.syralia.utils.StatusBarUtils
import com.opensource.svgaplayerext.SVGAVideoEntity
import java.io.File

class VideoEditorEffectDialogFrag(
    fragActivity: FragmentActivity,
    owner: LifecycleOwner?
) : EffectDialogFrag(fragActivity, owner) {

    private val navBar by lazy { findView<TitleView>(R.id.media_ui_decorator_duration_nav_bar) }

    private val videoThumbView by lazy {
        findView<RecyclerViewEx>(R.id.media_ui_video_editor_effect_preview_video_thumb)
    }

    private val positionView by lazy {
        findView<SeekBar>(R.id.media_ui_video_editor_effect_preview_seek_position)
    }

    private val containerBGView by lazy { findView<View>(R.id.media_ui_frame_content_view) }
    private val colorView by lazy { findView<EffectColorView>(R.id.media_ui_video_editor_effect_color) }
    private val lineView by lazy { findView<View>(R.id.media_ui_frame_line) }
    /**
     * Starts as an adapted 240 and is replaced by containerBGView's measured height once
     * initContent's posted block runs.
     */
    var containerHeight = 240.toAdaptedIntCompact()
        private set
    /**
     * Gap between hiding navBar and dismissing in dismissDelayed.
     */
    private val postDelay = 10L

    private val thumbAdapter by lazy { VideoThumbAdapter(context) }

    // 历史记录队列
    private val historyStack = arrayListOf<List<VideoEffect>>()

    /**
     * Length of the editable range, endTime - startTime, computed in initContent and used as the
     * seek bar maximum.
     */
    private var duration: Long = 0

    private var lastProgress = 0

    init {
        currentType = 2
        classType = FrameDialogFrag.MODE_CLASSIFIED
        // Taps are ignored once the bar sits at the end, since no time remains for an effect to
        // cover.
        onFrameClick = { frame, _ ->
            if (!isProgressAtEnd()) {
                applyFrame(frame)
            }
        }

        // Finishes any pending effect as a user action, then notifies selectCallback;
        // selectCallback still fires when nothing was pending.
        onFrameLongClick = { _, _ ->
            finishEdit(true)
            selectCallback?.invoke()
        }

        onFrameMissing = {}
    }

    var dataCallback: ((List<List<VideoEffect>>, LinkedHashMap<String, Int>) -> Unit)? = null

    var backCallback: (() -> Unit)? = null

    /**
     * Arguments are (started, frame, fromUser): applyFrame sends true, finishEdit sends false with
     * the finished effect's frame.
     */
    var effectChangeListener: ((Boolean, Frame, Boolean) -> Unit)? = null

    /**
     * Receives an absolute position, plus true only when a drag has just ended.
     */
    var progressListener: ((Long, Boolean) -> Unit)? = null

    var selectCallback: (() -> Unit)? = null

    /**
     * True from applyFrame until finishEdit, so at most one effect is in progress.
     */
    var pendingApply: Boolean = false
        private set

    var extraValue: Int = 0

    var startTime: Long = 0
    var endTime: Long = 0

    var isRtl: Boolean = false

    /**
     * The top snapshot is the current editing state; it is null before any effect is finished or
     * loaded.
     */
    fun getCurrentEffects(): List<VideoEffect>? {
        return if (historyStack.isEmpty()) {
            null
        } else {
            historyStack[historyStack.size - 1]
        }
    }

    /**
     * 撤销操作
     */
    private fun undo(undoAll: Boolean = false) {
        // Undo-all maps to operation 1 (clear everything) and plain undo to operation 2 (pop the
        // last snapshot).
        if (historyStack.isEmpty()) {
            return
        }
        when (undoAll) {
            true -> applyOperate(1)
            false -> applyOperate(2)
        }
    }

    private fun pushHistory(drawData: List<VideoEffect>) {
        // Deep copies keep stored snapshots from changing when colorView later mutates its own
        // effect objects.
        val record = arrayListOf<VideoEffect>()
        drawData.forEach {
            val copy = it.copyDeep()
            LogUtils.logInfo("copy state:${it !== copy}")
            record.add(copy)
        }
        historyStack.add(record)
        updateUndoState()
    }

    /**
     * 移除无用的色彩值
     */
    private fun removeUnusedColors() {
        // Called after a pop; drops colors whose key no longer matches any effect in any remaining
        // snapshot, using the iterator so removal during the walk is allowed.
        val colorData = colorView.effectColorData
        if (colorData.isEmpty()) {
            return
        }
        val colorIterator = colorData.iterator()
        while (colorIterator.hasNext()) {
            if (!hasColorInHistory(colorIterator.next())) {
                colorIterator.remove()
            }
        }
    }

    private fun updateUndoState() {
        // Undo and cancel are enabled exactly when there is at least one snapshot.
        val hasData = historyStack.isNotEmpty()
        setUndoSelected(hasData)
        setCancelSelected(hasData)
    }

    /**
     * 延时关闭当前页面
     */
    private fun dismissDelayed(onDismissed: (() -> Unit)? = null) {
        // The bar is hidden at once; dismiss and then onDismissed run after postDelay.
        navBar.makeInvisible()
        navBar.postDelayed({
            dismiss()
            onDismissed?.invoke()
        }, postDelay)
    }

    /**
     * 检查是否有相同的色值
     */
    private fun hasColorInHistory(colorEntry: MutableMap.MutableEntry<String, Int>): Boolean {
        // Scans every snapshot and compares each effect's key, as built by colorView.buildKey,
        // with the color entry's key.
        for (effects in historyStack) {
            effects.forEach { effect ->
                effect.data?.let {
                    if (colorView.buildKey(it) == colorEntry.key) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun initNavBar() {
        // Posted so the view is attached and its screen position is known.
        navBar.post {
            val coordinate = IntArray(2)

            view?.getLocationOnScreen(coordinate)

            if (coordinate[1] == 0) {
                // 当没有状态栏,目标页面处于顶部时,
                // 为顶部的导航栏(navBar)添加一个等于状态栏高度的margin,以达到响应导航栏/刘海屏的效果

                when (navBar.layoutParams) {
                    is RelativeLayout.LayoutParams -> {
                        // Only RelativeLayout and FrameLayout parameters receive the margin; any
                        // other type is left unchanged.
                        navBar.layoutParams =
                            (navBar.layoutParams as RelativeLayout.LayoutParams).apply {
                                topMargin = StatusBarUtils.getStatusBarHeight()
                            }
                    }

                    is FrameLayout.LayoutParams -> {
                        navBar.layoutParams =
                            (navBar.layoutParams as FrameLayout.LayoutParams).apply {
                                topMargin = StatusBarUtils.getStatusBarHeight()
                            }
                    }
                }

            }
        }

        // Cancel and back only dismiss, so dataCallback never sees the edits.
        cancelCallback = { dismissDelayed() }

        navBar.setTitle(R.string.media_ui_edit, -1)

        navBar.setBackResource(null)
        navBar.setBackText(R.string.media_ui_cancel, -1, 14f)
        navBar.onClickBack = { dismissDelayed() }

        navBar.setMenuVisible(true)
        navBar.setMenuText(
            R.string.media_ui_finish,
            ResourceLoader.getColor(R.color.media_core_cl_F43579),
            14f
        )
        // Only Finish reports results, after the dialog has been dismissed.
        navBar.onClickMenu = {
            dismissDelayed {
                // Copies of history are shifted back to absolute times before they are handed out. With
                // startTime 2000, a stored stopProgress of 1500 becomes 3500.
                val offset = startTime
                val result = historyStack.map { effects ->
                    effects.map { effect ->
                        effect.copyDeep().apply {
                            startProgress += offset
                            stopProgress += offset
                        }
                    }
                }
                // The color map is handed over as colorView's live instance, not a copy.
                dataCallback?.invoke(result, colorView.effectColorData)
                MediaUiRegistry.pageController?.commit()
            }
        }
        navBar.setLineVisible(false)
    }

    private fun initVideoThumb() {
        videoThumbView.layoutDirection = RtlUtil.rtlFlag(isRtl)
        videoThumbView.setAdapter(thumbAdapter)
        videoThumbView.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun isProgressAtEnd(): Boolean {
        // The bar's maximum is duration, so this holds only when the position has reached the end
        // of the range.
        return positionView.progress >= duration
    }

    private fun isReadyToApply(): Boolean {
        return isProgressAtEnd() && pendingApply
    }

    private fun seekTo(progress: Int) {
        // Converts a relative position to absolute; updateProgress subtracts startTime again. With
        // startTime 2000 and progress 500, the listener gets 2500 and the bar shows 500.
        val absoluteProgress = startTime + progress
        updateProgress(absoluteProgress.toInt())
        progressListener?.invoke(absoluteProgress, false)
    }

    private fun finishEdit(fromUser: Boolean) {
        // Guards against a second finish for the same effect when updateProgress keeps reporting
        // the end.
        if (!pendingApply) {
            return
        }
        pendingApply = false
        val effectColor = colorView.currentEffect
        effectChangeListener?.invoke(false, effectColor?.data!!, fromUser)
        // stopEffect's list becomes the new snapshot.
        pushHistory(colorView.stopEffect())
    }

    private fun applyFrame(item: Frame) {
        // When the frame's file is absent, no effect starts; the frame goes to handleMissingFrame
        // and its stored record, looked up by classId and id with 0 for null, is deleted.
        if (!File(item.path ?: "").exists()) {
            handleMissingFrame(item)
            MediaDatabaseHolder.mediaDB.effectDao()
                .findByClassAndSource(item.classId ?: 0, item.id ?: 0)?.let {
                    MediaDatabaseHolder.mediaDB.effectDao().delete(it)
                }
            return
        }

        // 动态获取资源结果
        if (item.effectType == null) {
            // The type is resolved once and cached on the item. Filter takes its filter type from
            // the config, FacePng keeps its type, and anything else, including a null config,
            // becomes SVGA with filter type "0".
            val unZipDir = EffectConfigLoader.loadEffectConfig(item.srcUrl)
            item.effectType = unZipDir?.fileType
            when (unZipDir?.fileType) {
                "Filter" -> {
                    item.effectFilterType = unZipDir.fileInfo?.type
                }

                "FacePng" -> {
                }

                else -> {
                    item.effectType = "SVGA"
                    item.effectFilterType = "0"
                }
            }
        }

        // Set before starting so an update that reaches the end can finish this effect.
        pendingApply = true
        effectChangeListener?.invoke(true, item, true)
        colorView.startEffect(item)
    }

    /**
     * @param operate 1: 清空全部, 2: 撤销上一步, 3: 重新加载最新记录
     */
    private fun applyOperate(operate: Int) {
        // Stays null when history ends up empty, so loadEffects gets null and the seek target
        // falls back to 0.
        var targetEffects: List<VideoEffect>? = null
        when (operate) {
            2 -> {
                if (historyStack.isNotEmpty()) {
                    historyStack.removeAt(historyStack.size - 1)
                    removeUnusedColors()
                    if (historyStack.isNotEmpty()) {
                        targetEffects = historyStack[historyStack.size - 1]
                    }
                } else {
                    // Reached only with empty history; undo never gets here because it returns
                    // early on empty.
                    colorView.effectColorData.clear()
                }
            }

            1 -> {
                historyStack.clear()
                colorView.effectColorData.clear()
            }

            3 -> {
                if (historyStack.isNotEmpty()) {
                    targetEffects = historyStack[historyStack.size - 1]
                }
            }
        }

        // The stopProgress of the effect returned by loadEffects becomes the seek target. For
        // example, a stop at 1500 with startTime 2000 shows 1500 on the bar and reports 3500 to
        // the listener.
        val needSeekEffect = colorView.loadEffects(targetEffects)

        val progress = needSeekEffect?.stopProgress ?: 0L
        if (progressListener != null) {
            // Without a progressListener the bar is not moved.
            this.view?.post {
                this.seekTo(progress.toInt())
            }
        }

        updateUndoState()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setThumbCount(totalThumbCount: Int) {
        // Width is known only after layout; each thumb gets an equal share, e.g. 1000 px over 10
        // thumbs gives 100 px.
        OneShotPreDrawListener.add(videoThumbView) {
            thumbAdapter.itemWidth = videoThumbView.width / totalThumbCount
            thumbAdapter.notifyDataSetChanged()
        }
    }

    fun addThumb(filePath: String?) {
        if (filePath != null) {
            // Adapter changes are posted to the main thread because callers may run elsewhere.
            toMainThreadRunnable {
                thumbAdapter.addData(filePath)
            }
        }
    }

    fun setEffectData(data: List<List<VideoEffect>>, colorData: LinkedHashMap<String, Int>) {
        // Replaces all state. The incoming effect objects are shifted to relative times in place
        // and stored as is, e.g. 3500 becomes 1500 when startTime is 2000.
        colorView.effectColorData.clear()
        colorView.effectColorData.putAll(colorData)
        historyStack.clear()
        data.forEach {
            it.forEach { effect ->
                effect.startProgress -= startTime
                effect.stopProgress -= startTime
            }
        }
        historyStack.addAll(data)
        applyOperate(3)
    }

    override fun getLayoutRes(): Int {
        return R.layout.media_ui_frag_frame_video_editor_effects
    }

    fun updateProgress(progress: Int) {
        // Updates that arrive before the views are set up are dropped.
        if (!isInitialized) {
            return
        }
        if (isDialogShowing()) {
            lastProgress = progress
            // Converts absolute to relative and clamps below at 0, e.g. startTime 2000 with
            // progress 1800 shows 0. The SeekBar clamps values above max, and colorView reads the
            // clamped value back.
            val processProgress = progress - startTime
            val safeProgress = if (processProgress < 0) 0L else processProgress
            positionView.progress = safeProgress.toInt()
            colorView.progress = positionView.progress.toLong()
            // Reaching the end auto-finishes a pending effect as a non-user action.
            if (isReadyToApply()) {
                finishEdit(false)
            }
        }
    }

    override fun setEmptyVisible(isEmptyData: Boolean) {
        super.setEmptyVisible(isEmptyData)
        // The divider line is shown only when the list has data.
        lineView.setVisibleOrGone(!isEmptyData)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)

        initNavBar()
        initVideoThumb()

        setTitleRes(R.string.media_ui_video_editor_effect_title)
        // Tapping outside the content invokes backCallback. Setting a null listener below still
        // makes containerBGView clickable, so taps on the content are consumed and do not reach
        // the root.
        findView<View>(R.id.media_ui_frame_root_view).bindClick {
            backCallback?.invoke()
        }
        // 拦截事件
        containerBGView.setOnClickListener(null)

        // Requires startTime and endTime to be set before this runs.
        duration = endTime - startTime
        positionView.max = duration.toInt()
        colorView.max = duration

        positionView.layoutDirection = RtlUtil.rtlFlag(isRtl)
        positionView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var isDragging = false
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Records whether the latest change came from the user; on release, the final
                // position is reported with true only for a user drag.
                isDragging = fromUser
                if (fromUser) {
                    progressListener?.invoke(startTime + progress, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (isDragging) {
                    progressListener?.invoke(startTime + positionView.progress, true)
                }
            }
        })

        containerBGView.post {
            // Posted so the height is read after layout.
            containerHeight = containerBGView.height
        }

        // Undo pops one snapshot; cancel clears all snapshots and colors.
        setOnUndoClick {
            undo()
        }

        setOnCancelClick {
            undo(true)
        }
    }

    override fun setCancelVisible(isShow: Boolean) {
        super.setCancelVisible(isShow)
        // The undo button is shown or hidden together with cancel.
        setUndoVisible(isShow)
    }

    override fun onResume() {
        super.onResume()
        // Brings back the navBar that dismissDelayed hides, after a 450 delay.
        navBar?.postDelayed({
            navBar.makeVisible()
        }, 450.toLong())
    }

    override fun onDismissHook() {
    }

    fun applySvgaInfo(frames: Map<Int, String>, svgaVideoEntity: SVGAVideoEntity?) {
        // Does nothing without a current effect. A missing entity yields zeros, and the frames are
        // copied into a new map so later changes to the caller's map have no effect.
        colorView.currentEffect?.apply {
            svgWidth = svgaVideoEntity?.videoSize?.width?.toInt() ?: 0
            svgHeight = svgaVideoEntity?.videoSize?.height?.toInt() ?: 0
            svgFps = svgaVideoEntity?.FPS ?: 0
            svgFrames = mutableMapOf<Int, String>().also {
                frames.forEach { (f, p) ->
                    it[f] = p
                }
            }
        }
    }

}
