/*
 * Lets the user pick media from device folders into a horizontal selection strip with a fixed
 * number of slots. When the launch tag is a VideoAlbum, it turns that selection into an encoded
 * video and opens a cover editor with the result. FolderLoaderManager delivers folder cursors to
 * folderAdapter, and a single AlbumPhotoFrag page shows the items of the chosen folder. Every
 * selection change goes through AlbumPhotoActPresenter, after which resultAdapter, folderAdapter
 * and the confirm button are refreshed. Results from the preview screen are merged back into the
 * selection, while editor results are forwarded to the caller before the activity finishes.
 */
package com.syralia.media.ui.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.syralia.ext.bindClick
import com.syralia.ext.isVisible
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.runInBackground
import com.syralia.ext.runOnMainThread
import com.syralia.ext.setCompoundDrawableIds
import com.syralia.ext.setLightStatusBar
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.Folder
import com.syralia.media.core.bean.MimeType
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.manager.FolderLoaderManager
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.effectPlayer.EffectTypeResolver
import com.syralia.media.core.widget.effectView.EffectParseView
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.presenter.AlbumPhotoActPresenter
import com.syralia.media.ui.view.adapter.AlbumFolderAdapter
import com.syralia.media.ui.view.adapter.AlbumResultAdapter
import com.syralia.media.ui.view.adapter.AlbumResultDragAndSwipeCallback
import com.syralia.media.ui.view.adapter.BaseFragStateAdapter
import com.syralia.media.ui.view.dialog.CommonDialog
import com.syralia.media.ui.view.frag.AlbumPhotoFrag
import com.syralia.media.ui.widget.IndicatorView
import com.syralia.utils.AnimationUtil
import com.syralia.utils.DelayUtils
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader
import com.syralia.utils.RtlUtil
import io.feeeei.circleseekbar.CircleSeekBar

class AlbumActivity : BaseActivity() {
    companion object {
        const val PARAM_TAG = "param_tag"
        const val PARAM_MAX_SELECT_COUNT = "param_max_select_count"
        const val ALBUM_PREVIEW_CONFIRM_TEXT = "album_preview_confirm_text"
        const val PARAM_DEFAULT_SELECT_DATA = "param_default_select_data"

        /**
         * 筛选类型
         */
        const val PARAM_DATA_TYPE = "param_data_type"
        /**
         * Values for PARAM_DATA_TYPE; when the extra is absent, dataType falls back to
         * DATA_TYPE_VIDEO.
         */
        const val DATA_TYPE_IMAGE = 1
        const val DATA_TYPE_VIDEO = 2
        const val DATA_TYPE_ALL = 3

        /**
         * 传递给外部的回调数据
         */
        const val CALLBACK_SELECT_DATA = "callback_select_data"

        /**
         * Each code uses a different offset, so onActivityResult can tell the preview screen
         * (REQUEST_SELECT) apart from the cover editor (REQUEST_PREVIEW).
         */
        private val REQUEST_SELECT = RequestCodes.offsetRequestCode(1)
        private val REQUEST_CONFIRM = RequestCodes.offsetRequestCode(2)
        private val REQUEST_PREVIEW = RequestCodes.offsetRequestCode(3)

        /**
         * The dialog is shown before its text is set, and the text is the localized max-tip string
         * with maxSize substituted into its format argument.
         */
        fun showMaxTipDialog(context: Context, maxSize: Int) {
            val dialog = CommonDialog(context)
            dialog.setCancelVisible(false)
            dialog.show()
            val text = String.format(ResourceLoader.getString(R.string.media_ui_album_max_tip), maxSize)
            dialog.setContentText(text)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.media_ui_activity_album
    }

    override fun shouldRetainState(): Boolean {
        return true
    }

    /**
     * Launch tag read once; confirm handling and effect-view setup only act when it is a
     * VideoAlbum.
     */
    private val tagParam: Parcelable? by lazy {
        intent?.getParcelableExtra<Parcelable>(PARAM_TAG)
    }
    private val indicatorView: IndicatorView by lazy {
        findViewById<IndicatorView>(R.id.media_ui_album_type)
    }
    private val viewPager: ViewPager2 by lazy {
        findViewById<ViewPager2>(R.id.media_ui_album_vp)
    }
    private val albumCountView: TextView by lazy {
        findViewById<TextView>(R.id.media_ui_album_count)
    }
    private val confirmView: TextView by lazy {
        findViewById<TextView>(R.id.media_ui_album_tv_operate)
    }
    private val selectRecyclerView: RecyclerViewEx by lazy {
        findViewById<RecyclerViewEx>(R.id.media_ui_album_select)
    }
    private val dirRecyclerView: RecyclerViewEx by lazy {
        findViewById<RecyclerViewEx>(R.id.media_ui_album_dir)
    }
    private val progressContainer: View by lazy {
        findViewById<View>(R.id.media_ui_video_album_progress_container)
    }
    private val numberProgressView: TextView by lazy {
        findViewById<TextView>(R.id.media_ui_video_album_progress_number)
    }
    private val progressSeekBar: CircleSeekBar by lazy {
        findViewById<CircleSeekBar>(R.id.media_ui_video_album_progress)
    }
    private val interceptView: View by lazy {
        findViewById<View>(R.id.media_ui_album_progress_intercept)
    }
    private val effectParseView: EffectParseView by lazy {
        findViewById<EffectParseView>(R.id.media_ui_video_album_svga_parse)
    }

    /**
     * Falls back to 1 when the extra is missing or the intent is null, so the strip always has at
     * least one slot.
     */
    private val maxSelect: Int by lazy {
        intent?.getIntExtra(PARAM_MAX_SELECT_COUNT, 1) ?: 1
    }

    /**
     * MediaUI 类型：1-图片、2-视频、3-全部
     */
    @get:JvmName("dataTypeArg")
    private val dataType: Int by lazy {
        // The JVM getter is renamed to dataTypeArg so it does not clash with the public
        // getDataType(), which has the same JVM signature.
        intent?.getIntExtra(PARAM_DATA_TYPE, DATA_TYPE_VIDEO) ?: DATA_TYPE_VIDEO
    }

    private val defaultSelectData: ArrayList<String>? by lazy {
        intent?.getStringArrayListExtra(PARAM_DEFAULT_SELECT_DATA)
    }
    /**
     * Each time the factory runs it creates a new AlbumPhotoFrag and stores it in photoFrag, so
     * photoFrag refers to the most recently created page; the indicator supplies only one entry,
     * so there is one page.
     */
    private val frameAdapter: BaseFragStateAdapter<String> by lazy {
        BaseFragStateAdapter<String>(this).apply {
            itemFactory = { _, _ ->
                photoFrag = AlbumPhotoFrag.newInstance()
                photoFrag!!
            }
        }
    }
    /**
     * Stays null until the pager's factory runs, and every use goes through ?. so callbacks that
     * fire earlier do nothing.
     */
    private var photoFrag: AlbumPhotoFrag? = null

    /**
     * 专辑项目点击事件回调
     */
    private var resultAdapter: AlbumResultAdapter = AlbumResultAdapter().apply {
            // Taps on items the presenter does not treat as video albums are ignored; otherwise
            // the preview opens with the whole selection and the tapped position, and its result
            // comes back under REQUEST_SELECT.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                if (!AlbumPhotoActPresenter.isVideoAlbum(item)) {
                    return@setOnItemClickListener
                }

                val selectedAlbums = presenter.getSelectedAlbums()
                MediaNavigator.openAlbumPreview(
                    context = this@AlbumActivity,
                    selectData = selectedAlbums,
                    position = position,
                    operate = 1,
                    maxSelectCount = maxSelect,
                    requestCode = REQUEST_SELECT
                )
            }
            // Dragging is enabled only when presenter.isAlbumAt reports an album at the pressed
            // position; the listener returns false, so the press is not reported as consumed.
            setOnItemLongClickListener { _, _, position ->
                this@AlbumActivity.setDragEnabled(presenter.isAlbumAt(position, data))
                false
            }
            // The copy is taken before selectAlbum runs, so the fragment receives a separate
            // object holding the values the item had beforehand.
            closeCallback = {
                val album = it.copy()
                selectAlbum(it)
                photoFrag?.onAlbumItemSelected(album)
            }
            setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    DelayUtils.delay(80)
                }

                // Once a reorder ends, the folder list (whose counts come from the presenter) and
                // the fragment's selection marks are redrawn to match the new order.
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    folderAdapter.notifyDataSetChanged()
                    photoFrag?.refreshAdapterSelection()
                }

                override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) { }
            })
        }

    private val folderAdapter: AlbumFolderAdapter = AlbumFolderAdapter().apply {
            // Choosing a folder clears the title's selected state before updateTitleArrow runs, so
            // the arrow points down again once the list collapses; the folder id becomes the
            // fragment's filter keyword.
            onItemClickListener = {
                getTitleView().titleView.isSelected = false
                dirRecyclerView.run { AnimationUtil.animateHeightWithCallback(this) }
                photoFrag?.setKeyword(it.id)
                updateTitle(it)
                updateTitleArrow()
            }
            // Each folder row asks the presenter how many selected items belong to its bucket.
            countProvider = {
                presenter.getCountForBucket(it)
            }
        }

    /**
     * Declared after the adapters, but their lambdas only touch it at event time, after
     * construction, when lazy creates it on first access.
     */
    private val presenter: AlbumPhotoActPresenter by lazy {
        AlbumPhotoActPresenter()
    }

    /**
     * Confirm is enabled only while the presenter reports at least one selection.
     */
    private fun updateConfirmEnabled() {
        confirmView.isEnabled = presenter.hasSelection()
    }

    /**
     * A spacer 15 adapted units wide and full height, giving the last item in the horizontal strip
     * some room at the end.
     */
    private val footerView: View by lazy {
        View(this).apply {
            layoutParams =
                ViewGroup.LayoutParams(15.toAdaptedIntCompact(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    /**
     * Created on first access, which also attaches it to selectRecyclerView; initSelectList
     * triggers this through setDragEnabled(true) after the adapter is set.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(AlbumResultDragAndSwipeCallback(resultAdapter)).also {
            it.attachToRecyclerView(selectRecyclerView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch runs whatever the result code is; it only needs the returned list and
        // returns early when that list is missing. The presenter merges the list and gives back
        // the strip position to scroll to, and null tells the fragment to refresh without a
        // specific item.
        if (requestCode == REQUEST_SELECT) {
            val list = data?.getParcelableArrayListExtra<Album>(CALLBACK_SELECT_DATA) ?: return
            val position = presenter.applyResults(list)
            refreshAdapters()
            photoFrag?.onAlbumItemSelected(null)
            selectRecyclerView.smoothScrollToPosition(position)
        }
        // Apart from REQUEST_SELECT, only successful results matter: the returned data is passed
        // unchanged to this activity's caller and the screen closes.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CONFIRM) {
            setResult(RESULT_OK, data)
            finish()
        } else if (requestCode == REQUEST_PREVIEW) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun refreshAdapters() {
        resultAdapter.notifyDataSetChanged()
        folderAdapter.notifyDataSetChanged()
        updateConfirmEnabled()
    }

    /**
     * Disabling drag detaches the helper from the adapter, so long presses on non-album slots
     * cannot start a move.
     */
    private fun setDragEnabled(isOpen: Boolean) {
        if (isOpen) {
            resultAdapter.enableDragItem(itemTouchHelper)
        } else {
            resultAdapter.disableDragItem()
        }

    }

    /**
     * Stops the page controller and releases the effect view before default back handling; the
     * title back button does the same and then calls finish.
     */
    override fun onBackPressed() {
        MediaUiRegistry.pageController?.stop()
        effectParseView.destroy()
        super.onBackPressed()
    }

    fun getDataType() = dataType
    fun getMimeTypes(): Set<MimeType> = AlbumPhotoActPresenter.getMimeTypes(dataType)

    /**
     * 获取最大选中个数
     */
    fun getMaxSelectCount() = maxSelect

    fun getAlbums() = presenter.getSelectedAlbums()
    fun getAlbumMap() = presenter.getSelectedMap()

    /**
     * 是否已达到最大上限
     * @param isShowMaxTip      是否需要显示TIP
     */
    fun isFull(isShowMaxTip: Boolean = false): Boolean {
        // The dialog appears only when the caller asks for it and the presenter reports the
        // selection as full; the full state is returned in both cases.
        presenter.isFullySelected().let {
            if (isShowMaxTip && it) {
                showMaxTip()
            }
            return it
        }
    }

    /**
     * 向下滚动选中数据列表
     */
    fun selectAlbum(item: Album?) {
        // Removes the item through presenter.deselectAlbum and uses the second value of the
        // returned pair as the strip position to scroll to after the refresh.
        presenter.deselectAlbum(item, resultAdapter).second.let {
            refreshAdapters()
            selectRecyclerView.smoothScrollToPosition(it)
        }
    }

    private fun initNavBar() {
        setStatusBarColor(Color.BLACK)
        getTitleView().setBackgroundColor(Color.BLACK)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)
        getTitleView().lineView.setBackgroundColor(
            ResourceLoader.getColor(
                R.color.media_ui_cl_333333)
        )

        // The title's selected state means the folder list is open. Tapping while it is closed
        // animates the list's height up to selectRecyclerView.top so it stops above the strip,
        // then marks the title selected so the arrow points up; tapping again collapses it.
        getTitleView().setTitle(R.string.media_ui_all, -1) {
            if (!dirRecyclerView.isVisible) {
                dirRecyclerView.makeVisible()
            }
            val isSelected = it.isSelected
            val h = dirRecyclerView
            when {
                isSelected -> AnimationUtil.animateHeightWithCallback(h)
                !isSelected -> AnimationUtil.animateHeight(h, height = selectRecyclerView.top)
            }
            it.isSelected = !isSelected
            updateTitleArrow()
        }
        updateTitleArrow()
        // Wrap-content width keeps the arrow drawable right next to the title text.
        getTitleView().titleView.apply {
            updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        getTitleView().backView.bindClick {
            MediaUiRegistry.pageController?.stop()
            effectParseView.destroy()
            finish()
        }
    }

    private fun initSelectList() {
        selectRecyclerView.adapter = resultAdapter
        selectRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Index -1 appends the spacer after all items, laid out horizontally to match the strip.
        resultAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL)

        // fillPlaceholders runs before getAlbums is read, so the data passed to setNewData already
        // reflects the maxSelect setting.
        presenter.fillPlaceholders(maxSelect)
        resultAdapter.updateMarginStart(maxSelect)
        resultAdapter.setNewData(presenter.getAlbums())
        setDragEnabled(true)
    }

    private fun initSvgaParseView() {
        tagParam.run {
            when (this) {
                is VideoAlbum -> {
                    // The effect type comes from the tag's video path and falls back to 0 when it
                    // cannot be resolved; other tag types keep the view's default.
                    effectParseView.coreType = EffectTypeResolver.resolveType(videoPath) ?: 0
                }
            }
        }

        // An empty click handler makes the overlay consume taps while it is visible, which blocks
        // the screen during encoding.
        interceptView.bindClick { }

        effectParseView.onError = {
            restoreUi()
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }

        // The encoded video and cover go to the cover editor with this activity's original extras
        // under REQUEST_PREVIEW, and the UI is unlocked 300 ms later on the main thread.
        effectParseView.onEncodeVideo = { videoPath, coverPath ->
            MediaUiRegistry.editorLauncher?.openCoverEditor(
                this,
                videoPath,
                coverPath,
                REQUEST_PREVIEW,
                intent?.extras
            )

            runOnMainThread(300) {
                restoreUi()
            }
        }

        // Encoding progress is passed straight to updateProgress for the label and ring.
        effectParseView.onEncodeVideoProgress = {
            updateProgress(it)
        }
    }

    private fun initViewPager() {
        viewPager.run {
            // Page state is not saved, and swiping is off, so the pager stays on its single page.
            isSaveEnabled = false
            isUserInputEnabled = false
            adapter = frameAdapter
        }

        indicatorView.run {
            // One tab label, and the same list feeds frameAdapter, so the tab count and the page
            // count always match.
            val data = ArrayList<String>().apply { add(ResourceLoader.getString(R.string.media_ui_photo)) }
            this.data = data
            lineWidth = 20f
            lineHeight = 0f
            lineColor = ResourceLoader.getColor(
                R.color.media_ui_cl_3bc3ff)
            normalTextColor = ResourceLoader.getColor(
                R.color.media_ui_cl_white)
            selectTextColor = ResourceLoader.getColor(
                R.color.media_ui_cl_white)
            textSize = 16
            selectTextSize = 16

            frameAdapter.setNewData(data)
            viewPager2 = this@AlbumActivity.viewPager
        }
    }

    private fun initDirView() {
        dirRecyclerView.adapter = folderAdapter
        dirRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-light status bar keeps its icons light on the black bar set in initNavBar.
        window.setLightStatusBar(false)

        initNavBar()
        initViewPager()
        initSelectList()
        initDirView()
        initSvgaParseView()

        // Only a VideoAlbum tag does anything here. It locks the UI and resets progress to 0,
        // decodes the video, builds preview bitmaps from the selection on a background thread,
        // then encodes on the UI thread into FilePaths.outputPath(). The tag id is bound to the
        // page controller only when it is non-null.
        confirmView.bindClick {
            tagParam.run {
                when (this) {
                    is VideoAlbum -> {
                        MediaUiRegistry.pageController?.start()
                        lockUi()
                        updateProgress(0)
                        effectParseView.reset()
                        LogUtils.logError("------------------create0")
                        effectParseView.decode(videoPath, true) {
                            runInBackground {
                                LogUtils.logError("------------------create1")
                                val list = presenter.buildPreviewBitmaps()
                                LogUtils.logError("------------------create2")
                                runOnUiThread {
                                    LogUtils.logError("------------------create3")
                                    effectParseView.encode(FilePaths.outputPath(), MediaConfig.tempPath, list)
                                    id?.let { tagId -> MediaUiRegistry.pageController?.bindId(tagId) }
                                }
                            }
                        }
                    }
                }
            }

        }
        albumCountView.text = presenter.getAlbumCountText()
        // Configured with the same type and MIME filter as getMimeTypes; a finished load swaps its
        // cursor into the folder list, and a reset clears it with null.
        FolderLoaderManager(this).apply {
            type = dataType
            setMimeTypeFilter(AlbumPhotoActPresenter.getMimeTypes(dataType))
            loadFinishedListener = {
                folderAdapter.swapCursor(it)
            }
            loadResetListener = {
                folderAdapter.swapCursor(null)
            }
        }
    }

    /**
     * Shows the touch-blocking overlay and the progress ring, and disables confirm and the title
     * (the folder toggle) while encoding runs.
     */
    private fun lockUi() {
        interceptView.makeVisible()
        progressContainer.makeVisible()
        confirmView.isEnabled = false
        getTitleView().titleView.isEnabled = false
    }

    /**
     * Undoes lockUi; confirm is re-enabled here without checking the current selection.
     */
    private fun restoreUi() {
        interceptView.makeInvisible()
        progressContainer.makeInvisible()
        confirmView.isEnabled = true
        getTitleView().titleView.isEnabled = true
    }

    private fun showMaxTip() {
        // The number shown in the tip is the size of the presenter's album list.
        showMaxTipDialog(this, presenter.getAlbums().size)
    }

    private fun updateProgress(progress: Int) {
        // The number is turned into a percent label by RtlUtil; for example, 42 formats from "42",
        // and the ring is set to the same value.
        numberProgressView.text = RtlUtil.withPercent(progress.toString())
        progressSeekBar.curProcess = progress
    }

    private fun updateTitle(item: Folder?) {
        // A null folder leaves the title unchanged. Id "-1" shows the localized "all" label, and a
        // folder without a name shows an empty title.
        item ?: return
        getTitleView().titleView.text = if (item.id == "-1") ResourceLoader.getString(R.string.media_ui_all) else (item.name
            ?: "")
    }

    private fun updateTitleArrow() {
        // The up arrow shows while the title is selected (folder list open), and the down arrow
        // otherwise.
        getTitleView().titleView.setCompoundDrawableIds(right = if (getTitleView().titleView.isSelected) R.drawable.media_ui_album_ic_up else R.drawable.media_ui_album_ic_down)
    }

    override fun onPreFinish() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The effect view is released here too, which covers exits that bypass the back handlers.
        effectParseView.destroy()
    }

    fun onAlbumChanged(albums: Album?) {
        // Adds the item through presenter.selectAlbum, refreshes both lists and the confirm state,
        // then scrolls to the position taken from the second value of the returned pair.
        val position = presenter.selectAlbum(albums).second
        resultAdapter.notifyDataSetChanged()
        folderAdapter.notifyDataSetChanged()
        updateConfirmEnabled()
        selectRecyclerView.smoothScrollToPosition(position)
    }
}
