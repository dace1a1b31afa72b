/*
 * Shows images full screen in a ViewPager2, one AlbumPreviewImageFrag per page, and lets the user
 * select or unselect the current page. When operate is 1 the pages are the selected list passed in
 * the intent. Otherwise MediaLoaderManager loads the bucket's images and onCursorLoaded fills the
 * adapter once. Each page change and each toggle refreshes the page counter and the selection
 * badges. finish always returns the current selection list, so leaving the screen either way
 * delivers it.
 */
package com.syralia.media.ui.view.activity

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.syralia.ext.bindClick
import com.syralia.ext.isVisible
import com.syralia.ext.setLightStatusBar
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.MimeType
import com.syralia.media.core.manager.MediaLoaderManager
import com.syralia.media.ui.R
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.presenter.AlbumPhotoActPresenter
import com.syralia.media.ui.view.adapter.BaseFragStateAdapter
import com.syralia.media.ui.view.frag.AlbumPreviewImageFrag

/** 相册大图预览页：支持选中切换、确认回传。 */
open class AlbumPreview2Activity : BaseActivity() {

    companion object {
        /** 所有的选择的数据，Intent 参数 */
        const val PARAM_DATA = "param_data"

        /** 当前操作，1：预览已选数据，其他：加载相册数据 */
        const val PARAM_OPERATE = "param_operate"

        /** 最大允许选择的数量 */
        const val PARAM_MAX_SELECT_COUNT = "param_max_select_count"

        /** 操作完成(确定)时回调的已选数据 */
        const val CALLBACK_SELECT_DATA = "callback_select_data"

        /** 选中的位置，Intent 参数 */
        const val PARAM_POSITION = "param_position"

        /** 相册 id，Intent 参数 */
        const val PARAMS_BUCKET_ID = "params_bucket_Id"
    }

    /** 预览页分页图片区域。 */
    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.media_ui_album_vp)
    }

    /** 预览页选中状态点击区域。 */
    private val selectStateContainer: View by lazy {
        findViewById(R.id.media_ui_album_state_container)
    }

    /** 预览页未选中状态图标。 */
    private val ivSelectState: ImageView by lazy {
        findViewById(R.id.media_ui_album_state)
    }

    /** 当前图片在已选列表中的序号。 */
    private val selectNumberView: TextView by lazy {
        findViewById(R.id.media_ui_album_count)
    }

    /** 当前已选总数徽标。 */
    private val totalSelectCountView: TextView by lazy {
        findViewById(R.id.media_ui_album_select_count)
    }

    /** 预览页确认按钮。 */
    private val confirmView: TextView by lazy {
        findViewById(R.id.media_ui_album_confirm)
    }

    /** 打开预览页的相册 id。 */
    private val bucketId: String? by lazy {
        intent?.getStringExtra(PARAMS_BUCKET_ID)
    }

    /** 初始打开预览时命中的页码。 */
    private val position: Int by lazy {
        intent?.getIntExtra(PARAM_POSITION, 0) ?: 0
    }

    /** 当前是相册全量预览还是已选列表预览。 */
    private val operate: Int by lazy {
        intent?.getIntExtra(PARAM_OPERATE, 0) ?: 0
    }

    /** 当前正在预览/回调的已选列表引用。 */
    private val selectData: ArrayList<Album>? by lazy {
        // Lazy, so every access gets the same instance: the toggle handler adds to and removes
        // from it, and finish returns it.
        intent?.getParcelableArrayListExtra(PARAM_DATA)
    }

    /** 可选择的最大数量。 */
    private val maxSelectCount: Int by lazy {
        intent?.getIntExtra(PARAM_MAX_SELECT_COUNT, 0) ?: 0
    }

    // 当前选中页面
    protected var currentPage = -1

    /** ViewPager2 的页面适配器，每一页对应一张图片预览 Fragment。 */
    private val frameAdapter: BaseFragStateAdapter<Album> by lazy {
        BaseFragStateAdapter<Album>(this).apply {
            // Each page is built only from the item's uri; the second factory argument is ignored.
            itemFactory = { item, _ -> AlbumPreviewImageFrag.newInstance(item.uri) }
        }
    }

    /**
     * Image-only loader whose cursor results go to onCursorLoaded; bucket and mime filter are set
     * in onCreate's non-preview branch.
     */
    private val mediaLoaderManager: MediaLoaderManager by lazy {
        MediaLoaderManager(activity = this).apply {
            mediaType = MediaLoaderManager.TYPE_IMAGE
            cursorListener = { onCursorLoaded(it) }
        }
    }

    /** 页面切换时刷新标题与选中状态，并复位上一页的缩放。 */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateTitle()
            updateSelectState()
            // Only a real page change resets zoom. The tag expects the fragment for page n to be
            // registered as "f" plus n, the scheme ViewPager2's FragmentStateAdapter uses with
            // default item ids.
            if (currentPage != -1 && currentPage != position) {
                val fragment =
                    supportFragmentManager.findFragmentByTag("f$currentPage") as AlbumPreviewImageFrag
                fragment.resetScale()
            }
            // Recorded after the reset so the next change knows which page to reset.
            currentPage = position
        }
    }

    override fun onPreFinish() {}

    override fun finish() {
        // Sets RESULT_OK with the current selection on every finish, whether from back or the
        // confirm button; a null selectData is still put as the extra.
        val intent = Intent().apply {
            putParcelableArrayListExtra(CALLBACK_SELECT_DATA, selectData)
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLightStatusBar(false)
        setStatusBarColor(Color.TRANSPARENT)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)
        getTitleView().setLineVisible(false)
        // Posted so the title view's y is read after layout.
        getTitleView().post { syncContainerY(this@AlbumPreview2Activity) }

        initViewPager()
        // Preview mode pages over the passed-in selection itself and positions at once; the other
        // mode only configures the loader, and pages arrive later through onCursorLoaded.
        if (operate == 1) {
            selectData?.let {
                frameAdapter.setNewData(it)
                viewPager.setCurrentItem(position, false)
                updateTitle()
                updateSelectState()
            }
        } else {
            mediaLoaderManager.bucketId = bucketId
            mediaLoaderManager.mediaType = MediaLoaderManager.TYPE_IMAGE
            mediaLoaderManager.setMimeTypeFilter(MimeType.ofVideoAlbumImageAll())
        }
        selectStateContainer.bindClick {
            val album = frameAdapter.data.getOrNull(viewPager.currentItem) ?: return@bindClick
            // The unselected icon's visibility is the selection state read here; updateSelectState
            // keeps it in sync with selectData.
            val isNormal = ivSelectState.isVisible
            if (isNormal) {
                // 检测是否满足条件
                if (AlbumPhotoActPresenter.isTooLarge(album) || AlbumPhotoActPresenter.isTooSmall(
                        this@AlbumPreview2Activity,
                        album
                    )
                ) {
                    return@bindClick
                }
                // 检测选择数量是否达到最大数
                if (isSelectFull()) {
                    AlbumActivity.showMaxTipDialog(this@AlbumPreview2Activity, maxSelectCount)
                    return@bindClick
                }
                // 选中
                selectData?.add(album)
            } else if (!isNormal) {
                // 取消选择
                removeSelected(album)
            }
            updateSelectState()
        }
        confirmView.bindClick {
            // 完成选择
            finish()
        }
    }

    /**
     * Matches by path rather than identity, since cursor-built Album objects differ from those
     * passed in the intent; only the first match is removed.
     */
    private fun removeSelected(item: Album) {
        val itemObj = selectData?.firstOrNull {
            AlbumPhotoActPresenter.isSamePath(item, it)
        }
        itemObj?.let { selectData?.remove(it) }
    }

    /** 更新标题区域中的当前页码展示。 */
    private fun updateTitle() {
        val position = viewPager.currentItem
        val size = frameAdapter.itemCount
        // For example, 10 pages with currentItem 0 shows "1/10"; an empty adapter shows "0/0".
        val currentPosition = if (size > 0) position + 1 else 0
        getTitleView().setTitle("$currentPosition/$size", -1)
    }

    /** 根据当前页的选中状态同步序号与已选总数。 */
    private fun updateSelectState() {
        val album = frameAdapter.data[viewPager.currentItem]
        // For example, selectData [A, B, C] with page B gives index 1, shown as "2"; when the page
        // is not selected the number view is hidden and the icon shows instead.
        val position = selectData?.indexOfFirst { AlbumPhotoActPresenter.isSamePath(album, it) } ?: -1
        val isSelected = position >= 0
        // 更新当前图片的选取状态
        val selectNumber = if (isSelected) position + 1 else 1
        ivSelectState.setVisibleOrGone(!isSelected)
        selectNumberView.setVisibleOrGone(isSelected)
        selectNumberView.text = selectNumber.toString()
        // 更新已经选中的总数量
        val totalSize = selectData?.size ?: 0
        totalSelectCountView.text = totalSize.toString()
        totalSelectCountView.setVisibleOrGone(totalSize > 0)
    }

    /** 已选数量是否已经达到最大限制。 */
    private fun isSelectFull(): Boolean {
        // An equality check: with the default maxSelectCount of 0 and an empty selection, it is
        // already full.
        return (selectData?.size ?: 0) == maxSelectCount
    }

    /** 加载完成后把游标中的媒体数据填入预览列表。 */
    private fun onCursorLoaded(data: Cursor?) {

        // Ignores a cursor that arrives after destruction or once pages exist, so a later delivery
        // never replaces the list or the current page.
        if (isDestroyed || frameAdapter.itemCount > 0) return
        try {
            val list = ArrayList<Album>()
            while (data != null && data.moveToNext()) {
                list.add(MediaLoaderManager.cursorToAlbum(MediaLoaderManager.TYPE_IMAGE, data, this))
            }
            frameAdapter.setNewData(list)
            // Jumps to the initial page without animation, then refreshes title and state directly
            // instead of relying on the page callback.
            viewPager.setCurrentItem(position, false)
            updateTitle()
            updateSelectState()
        } catch (e: Exception) {
            // A failure while reading leaves the pager as it was and only prints the stack trace.
            e.printStackTrace()
        }
    }

    private fun initViewPager() {
        // The pager does not restore its own state; pages are rebuilt from the intent or the
        // loader.
        viewPager.isSaveEnabled = false
        viewPager.adapter = frameAdapter
        // Keeps one page on each side alive, so the previous page's fragment can usually still be
        // found for the zoom reset.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun getLayoutResId(): Int = R.layout.media_ui_activity_album_preview_2

    override fun getTitleState(): TitleState = TitleState.FLOATING

    override fun onDestroy() {
        // The loader is released before the base teardown; the page callback is unregistered
        // afterwards.
        mediaLoaderManager.destroy()
        super.onDestroy()
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    /** 让选中状态区域与标题栏保持同一纵向位置。 */
    private fun syncContainerY(activity: AlbumPreview2Activity) {
        // Copies only the y coordinate, so the state container lines up vertically with the
        // floating title bar.
        activity.selectStateContainer.y = activity.getTitleView().y
    }
}
