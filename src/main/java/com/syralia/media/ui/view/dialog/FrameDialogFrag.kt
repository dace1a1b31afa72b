/*
 * Shows a full-height bottom dialog for picking a frame, effect or filter: an indicator of classes
 * above a pager that holds one FrameFrag per class. setClassData fills the indicator and the pager
 * adapter, and the adapter's factory creates each class page and records it in frameFragments
 * under the class id. setFrameDataForClass then hands item lists to those pages, and refresh and
 * reset calls reach the pages through the same map. Choosing an item stores it as pendingFrame and
 * starts a download. A success event on LiveEventBus reselects that item, and clicks end in either
 * onFrameSelected or onFrameMissing.
 */
package com.syralia.media.ui.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setClickAction
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.toFrame
import com.syralia.media.ui.manager.FrameDownloadManager
import com.syralia.media.ui.view.adapter.BaseFragStateAdapter
import com.syralia.media.ui.view.frag.FrameFrag
import com.syralia.media.ui.widget.IndicatorView
import com.syralia.utils.ResourceLoader
import java.io.File
import java.util.ArrayList
import java.util.WeakHashMap

open class FrameDialogFrag(fragActivity: FragmentActivity) : BaseBottomDialogFrag(fragActivity) {


    companion object {

        /**
         * MODE_NORMAL lets the dialog preselect items and reselect the pending item once its
         * download finishes; MODE_CLASSIFIED skips both. The mode is also passed to every new
         * FrameFrag.
         */
        const val MODE_NORMAL = 0
        const val MODE_CLASSIFIED = 1

        // 按类型下载数据库中已有的全部素材
        private fun downloadFrames(type: Int, lifecycleOwner: LifecycleOwner? = null) {
            // Every database row of the chosen type is converted with toFrame and queued for
            // download. Any type other than the three listed does nothing.
            when (type) {
                Frame.TYPE_FRAME -> MediaDatabaseHolder.mediaDB.frameDao().findAll().forEach { FrameDownloadManager.download(lifecycleOwner, it.toFrame()) }
                Frame.TYPE_EFFECTS -> MediaDatabaseHolder.mediaDB.effectDao().findAll().forEach { FrameDownloadManager.download(lifecycleOwner, it.toFrame()) }
                Frame.TYPE_FILTER -> MediaDatabaseHolder.mediaDB.filterDao().findAll().forEach { FrameDownloadManager.download(lifecycleOwner, it.toFrame()) }
                else -> {}
            }
        }
    }

    /**
     * Sets each new page's selectType and decides which table showInHostActivity downloads from.
     */
    var mediaType: Int = Frame.TYPE_FRAME

    var classType: Int = MODE_NORMAL


    /**
     * Read when each page is created, so setting it later does not change pages that already
     * exist.
     */
    var onClassChanged: ((id: String) -> Unit)? = null

    var onRetry: (() -> Unit)? = null

    /**
     * A cancel click reports null with -1, -1. A deselecting click reports null with the real
     * positions.
     */
    var onFrameSelected: ((frame: Frame?, classTypePosition: Int, position: Int) -> Unit)? = null

    var onFrameMissing: ((frame: Frame) -> Unit)? = null

    /**
     * These hold the pager page and item index captured in onItemChange and are reused when the
     * pending item is reselected. Both stay -1 until the first change.
     */
    private var classTypePosition = -1
    private var position = -1

    private var pendingFrame: Frame? = null

    /**
     * The class tab and item to restore, matched by classId and id.
     */
    var selectedFrame: Frame? = null

    // 按分类 id 保存的 FrameFrag
    private val frameFragments = WeakHashMap<String, FrameFrag>()

    /**
     * Forwarded as onItemTouchDown and onItemTouchUp to each page when the page is created.
     */
    protected var onFrameClick: ((frame: Frame, classTypePosition: Int) -> Unit)? = null
    protected var onFrameLongClick: ((frame: Frame, longClickTime: Int) -> Unit)? = null

    /**
     * Each view is looked up once, on first access, and then cached.
     */
    private val titleView by lazy { findView<TextView>(R.id.media_ui_frame_title) }
    private val cancelView by lazy { findView<ImageView>(R.id.media_ui_frame_cancel) }
    private val classView by lazy { findView<IndicatorView>(R.id.media_ui_frame_class) }
    private val frameView by lazy { findView<ViewPager2>(R.id.media_ui_frame) }
    private val emptyView by lazy { findView<TextView>(R.id.media_ui_tv_empty) }
    private val classFrameView by lazy { findView<View>(R.id.media_ui_frame_class_view) }
    private val undoView by lazy { findView<View>(R.id.media_ui_frame_undo) }
    private val loadingView by lazy { findView<View>(R.id.media_ui_frame_loading_container) }

    /**
     * Each page is keyed by the string form of its item's id, which setClassData also copies into
     * classId. This lets later lookups by classId find the page.
     */
    private val frameAdapter: BaseFragStateAdapter<Frame> by lazy {
        BaseFragStateAdapter<Frame>(fragActivity).apply {
            itemFactory = { item, _ ->
                val id = item.id.toString()
                val frag = FrameFrag.newInstance(id, classType).apply {
                    refreshCallback = onClassChanged
                    frameFragments[id] = this
                    selectType = mediaType
                    // The pager's current page at click time serves as the class position.
                    onItemClick = { frame, position ->
                        handleFrameClick(frame, frameView.currentItem, position)
                    }
                    // Records the item and its position, then starts the download. The result
                    // comes back through the event bus observers in initContent.
                    onItemChange = { frame, position ->
                        pendingFrame = frame
                        this@FrameDialogFrag.classTypePosition = frameView.currentItem
                        this@FrameDialogFrag.position = position
                        FrameDownloadManager.download(fragActivity, frame)
                    }
                    onItemTouchDown = this@FrameDialogFrag.onFrameClick
                    onItemTouchUp = this@FrameDialogFrag.onFrameLongClick
                }
                frag
            }
        }
    }

    protected open fun setCancelVisible(isShow: Boolean) {
        cancelView.setVisibleOrInvisible(isShow)
    }

    /**
     * Open for subclasses; showDataView also goes through this method.
     */
    open fun setEmptyVisible(isShow: Boolean) {
        emptyView.setVisibleOrInvisible(isShow)
    }

    protected fun setLoadingVisible(isShow: Boolean) {
        loadingView.setVisibleOrGone(isShow)
    }

    protected fun setUndoVisible(isShow: Boolean) {
        undoView.setVisibleOrInvisible(isShow)
    }

    protected fun setUndoSelected(canUndo: Boolean) {
        undoView.isSelected = canUndo
    }

    /**
     * The cancel view's selected flag means "something is selected". The cancel handler acts only
     * while it is set.
     */
    protected fun setCancelSelected(isSelected: Boolean) {
        cancelView.isSelected = isSelected
    }

    override fun getLayoutRes(): Int = R.layout.media_ui_frag_frame

    override fun getDialogHeight(): Int = MATCH_PARENT

    /**
     * Clears the page map along with the view. Until pages are created again, refresh and data
     * calls find no page and do nothing.
     */
    override fun onDestroyView() {
        frameFragments.clear()
        super.onDestroyView()
    }

    override fun initContent(savedInstanceState: Bundle?) {

        // A tap on the backdrop dismisses the dialog.
        findView<View>(R.id.media_ui_frame_root_view).bindClick {
            dismiss()
        }

        // The empty handler makes the content area take its own taps, so they do not reach the
        // backdrop and close the dialog.
        findView<View>(R.id.media_ui_frame_content_view).bindClick { }

        // Acts only while the cancel view is selected. It resets every page, clears the flag and
        // reports no selection.
        setOnCancelClick { view ->
            if (view.isSelected) {
                resetFrameFragments()
                view.isSelected = false
                onFrameSelected?.invoke(null, -1, -1)
            }
        }

        // The retry tap hides the empty message before calling onRetry.
        emptyView.setClickAction {
            setEmptyVisible(false)
            onRetry?.invoke()
        }
        frameView.adapter = frameAdapter

        // Both observers follow this dialog's lifecycle. Success first tries to reselect the
        // pending item and then redraws its class page; failure only redraws.
        LiveEventBus.get("media_ui_download_frame_success", Frame::class.java).observe(this, Observer {
            reselectPendingFrame(it)
            refreshClassFragmentById(it.classId)
        })
        LiveEventBus.get("media_ui_download_frame_failure", Frame::class.java).observe(this, Observer {
            refreshClassFragmentById(it.classId)
        })
    }

    private fun handleFrameClick(frame: Frame, classTypePosition: Int, position: Int) {
        // A click that deselects always goes through. A click that selects goes through only if
        // the item's file exists on disk; otherwise the item is treated as missing.
        if (!frame.selected || File(frame.path ?: "").exists()) {
            applyFrameSelection(frame, classTypePosition, position)
        } else {
            handleMissingFrame(frame)
        }
    }

    protected fun handleMissingFrame(frame: Frame) {
        // Puts the item back to not downloaded and not selected, redraws its class and tells both
        // the user and onFrameMissing.
        frame.state = Frame.STATE_NONE
        frame.selected = false
        setCancelSelected(frame.selected)
        refreshClassFragmentById(frame.classId)
        MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_no_exist)
        onFrameMissing?.invoke(frame)
    }

    private fun applyFrameSelection(frame: Frame, classTypePosition: Int, position: Int) {
        // The item's flag is saved before resetting all pages and restored afterwards, so the
        // reset cannot change this item's outcome.
        val selected = frame.selected
        resetFrameFragments()
        frame.selected = selected
        onFrameSelected?.invoke(if (frame.selected) frame else null, classTypePosition, position)
        setCancelSelected(frame.selected)
    }

    private fun reselectPendingFrame(item: Frame?) {
        if (item == null) return
        // Skipped while the dialog is hidden and in classified mode.
        if (!isDialogShowing() || classType == MODE_CLASSIFIED) return
        // The downloaded item must match the pending one on id, classId and type. It is then
        // marked selected and goes through the normal click path with the positions saved at
        // onItemChange.
        pendingFrame?.takeIf {
            (it.id == item.id
                    && it.classId == item.classId
                    && it.type == item.type)
        }?.let {
            it.selected = true
            handleFrameClick(it, classTypePosition, position)
        }
    }

    /**
     * Returns the Boolean from View.post, which tells whether restoring the page selection was
     * queued. For classes with ids 5, 7 and 9 and a selectedFrame whose classId is 7, selectIndex
     * becomes 1; with no match it stays 0.
     */
    open fun setClassData(data: List<Frame>, type: Int? = null): Boolean {
        return classView.run {

            val classData = ArrayList<String>()
            var selectIndex = 0

            data.forEachIndexed { index, frame ->
                frame.classId = frame.id
                if (type != null) {
                    frame.type = type
                }

                if (frame.id == selectedFrame?.classId) {
                    selectIndex = index
                }

                classData.add(frame.name ?: "")
            }

            setCancelVisible(data.isNotEmpty())

            this.data = classData
            lineWidth = 24f
            lineHeight = 2f
            lineColor = Color.WHITE
            normalTextColor = ResourceLoader.getColor(R.color.media_ui_cl_999999)
            selectTextColor = Color.WHITE
            textSize = 12
            selectTextSize = 12

            fixed = false
            // The adapter gets the new pages before the indicator is linked to the pager.
            frameAdapter.setNewData(data)
            viewPager2 = frameView
            showDataView(data.isEmpty())
            // Posted so the pager holds the new pages before the current item is moved.
            frameView.post { restorePagerSelection(data, this@FrameDialogFrag, selectIndex) }
        }
    }

    private fun restorePagerSelection(data: List<Frame>, frag: FrameDialogFrag, selectIndex: Int) {
        // With no data the pager is left as it is.
        if (data.isNotEmpty()) {
            frag.frameView.setCurrentItem(selectIndex)
        }
    }

    open fun setFrameDataForClass(classId: String, data: List<Frame>?) {
        // A null list is ignored.
        if (data == null) return

        //获取当前选中的框

        var selectIndex = 0

        // Only normal mode marks the item that matches selectedFrame, lights the cancel view and
        // passes that item's index; otherwise the index is 0.
        if (classType == MODE_NORMAL) data.forEachIndexed { index, frame ->
            if (frame.classId == selectedFrame?.classId
                && frame.id == selectedFrame?.id) {
                frame.selected = true
                setCancelSelected(true)
                selectIndex = index
            }
        }

        // The data is dropped if no page has been created yet for this classId.
        frameFragments[classId]?.setFrames(data.toMutableList(), selectIndex)
    }

    private fun showDataView(isEmptyData: Boolean) {
        setEmptyVisible(isEmptyData)
        setCancelVisible(isEmptyData.not())
        if (isEmptyData) {
            classFrameView.makeInvisible()
            frameView.makeInvisible()
            emptyView.makeVisible()
        } else {
            classFrameView.makeVisible()
            frameView.makeVisible()
        }
    }

    /**
     * 设置点击取消
     */
    protected fun setOnCancelClick(block: ((View) -> Unit)?) {
        // block receives the receiver that setClickAction gives its lambda, and the cancel handler
        // reads isSelected from it.
        cancelView.setClickAction { block?.invoke(this) }
    }

    protected fun setOnUndoClick(block: ((View) -> Unit)?) {
        undoView.setClickAction { block?.invoke(this) }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing pendingFrame stops a download that finishes after dismissal from reselecting
        // its item.
        pendingFrame = null
    }

    override fun onDismissHook() {

    }

    private fun refreshClassFragmentById(classId: Long?) {
        if (classId == null) {
            return
        }
        // Turns the numeric class id into the string key the page map uses.
        refreshClassFragmentById(classId.toString())
    }

    private fun refreshClassFragmentById(classId: String?) {
        if (classId == null) {
            return
        }
        frameFragments[classId]?.notifyDataChanged()
    }

    private fun resetFrameFragments() {
        frameFragments.forEach {
            it.value.resetAdapter()
        }
    }

    fun setTitleRes(@StringRes strId: Int) {
        titleView.setText(strId)
    }

    override fun showInHostActivity() {
        super.showInHostActivity()
        // After showing, queues downloads for every stored item of mediaType, tied to the host
        // activity.
        downloadFrames(mediaType, hostActivity)
    }
}
