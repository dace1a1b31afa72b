/*
 * A full-screen image pager that lets the user page through images and add or remove each one from
 * a selection list. The list arrives through the launching Intent and goes back as the result.
 * With operate 1 the pages are the passed selection itself; otherwise a MediaLoaderManager set to
 * a bucket supplies them through onCursorLoaded. Every page change refreshes the "n/total" title
 * and the selection badge, and resets the zoom of the page just left. selectData is the shared
 * state: the state click handler edits it, updateSelectState reads each item's index for the
 * badge, and finish() returns it.
 */
package com.syralia.media.ui.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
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
import com.syralia.media.ui.view.adapter.BaseFragStatePagerAdapter
import com.syralia.media.ui.view.frag.AlbumPreviewImageFrag
import com.syralia.media.ui.widget.AlbumViewPager

class AlbumPreviewActivity : BaseActivity() {

    /**
     * Keys for the launching Intent's extras; KEY_CALLBACK_SELECT_DATA is the only one used for
     * the result Intent.
     */
    companion object {
        const val KEY_OPERATE = "param_operate"
        const val KEY_MAX_SELECT_COUNT = "param_max_select_count"
        const val KEY_CALLBACK_SELECT_DATA = "callback_select_data"
        const val KEY_POSITION = "param_position"
        const val KEY_BUCKET_ID = "params_bucket_Id"
        const val KEY_DATA = "param_data"
    }

    private val viewPager: AlbumViewPager by lazy { findViewById<AlbumViewPager>(R.id.media_ui_album_vp) }
    private val selectStateContainer: View by lazy { findViewById<View>(R.id.media_ui_album_state_container) }
    private val ivSelectState: ImageView by lazy { findViewById<ImageView>(R.id.media_ui_album_state) }
    private val tvSelectNumber: TextView by lazy { findViewById<TextView>(R.id.media_ui_album_count) }
    private val tvTotalSelectCount: TextView by lazy { findViewById<TextView>(R.id.media_ui_album_select_count) }
    private val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.media_ui_album_confirm) }


    private val bucketId by lazy { intent?.getStringExtra(KEY_BUCKET_ID) }
    /**
     * Missing int extras fall back to 0, so position opens the first page and maxSelectCount
     * becomes 0.
     */
    private val position by lazy { intent?.getIntExtra(KEY_POSITION, 0) ?: 0 }
    private val operate by lazy { intent?.getIntExtra(KEY_OPERATE, 0) ?: 0 }
    private val selectData by lazy { intent?.getParcelableArrayListExtra<Album>(KEY_DATA) }
    private val maxSelectCount by lazy { intent?.getIntExtra(KEY_MAX_SELECT_COUNT, 0) ?: 0 }

    override fun getLayoutResId(): Int {
        return R.layout.media_ui_activity_album_preview
    }

    override fun getTitleState(): TitleState {
        return TitleState.FLOATING
    }

    override fun onPreFinish() {

    }

    /**
     * -1 means no page has been selected yet, so the first onPageSelected has no previous page to
     * reset.
     */
    protected var currentPage = -1
    /**
     * Builds one AlbumPreviewImageFrag per Album from its uri; the position argument is ignored.
     */
    private val frameAdapter: BaseFragStatePagerAdapter<Album> by lazy {
        BaseFragStatePagerAdapter<Album>(supportFragmentManager).apply {
            itemFactory = { item, position ->
                AlbumPreviewImageFrag.newInstance(item.uri)
            }
        }
    }

    private fun setupViewPager() {
        viewPager.adapter = frameAdapter
        viewPager.offscreenPageLimit = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Title and badge are refreshed first; then the page being left (currentPage) is
            // fetched through instantiateItem and its zoom reset before currentPage moves to the
            // new position.
            override fun onPageSelected(position: Int) {
                updateTitle()
                updateSelectState()
                if (currentPage != -1 && currentPage != position) {
                    (frameAdapter.instantiateItem(viewPager, currentPage) as AlbumPreviewImageFrag).resetScale()
                }
                currentPage = position
            }

        })
    }

    /**
     * Full means the size equals the limit exactly, e.g. 9 of 9 selected; a null list counts as
     * size 0.
     */
    private fun isSelectDataFull() = (selectData?.size ?: 0) == maxSelectCount

    private fun alignSelectState() {
        // Puts the selection control at the title view's y; onCreate calls this through post so
        // the title has been laid out.
        selectStateContainer.y = getTitleView().y
    }

    /**
     * Once the adapter holds any pages, later cursors are ignored, so a repeat delivery cannot
     * swap the pages out; a null cursor gives an empty list.
     */
    fun onCursorLoaded(cursor: Cursor?) {
        if (isDestroyed) return
        if (frameAdapter.count > 0) return
        try {
            val data = ArrayList<Album>()
            while (cursor?.moveToNext() == true) {
                data.add(MediaLoaderManager.cursorToAlbum(MediaLoaderManager.TYPE_IMAGE, cursor, this))
            }
            frameAdapter.data = data
            // Jumping without animation may not raise onPageSelected (e.g. for page 0), so title
            // and badge are refreshed directly.
            viewPager.setCurrentItem(position, false)
            updateTitle()
            updateSelectState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val mediaLoaderManager by lazy {
        MediaLoaderManager(activity = this).apply {
            mediaType = MediaLoaderManager.TYPE_IMAGE
            cursorListener = { onCursorLoaded(it) }
        }
    }

    private fun removeSelectedItem(item: Album) {
        // Matches by isSamePath rather than object identity and removes only the first match; does
        // nothing when no match is found.
        val target = selectData?.firstOrNull { AlbumPhotoActPresenter.isSamePath(item, it) } ?: return
        selectData?.remove(target)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitle() {
        val position = viewPager.currentItem
        val count = frameAdapter.count
        // For the 3rd of 10 pages this shows "3/10"; with no pages it shows "0/0".
        getTitleView().setTitle("${if (count > 0) position + 1 else 0}/$count", -1)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectState() {
        val item = frameAdapter.data[viewPager.currentItem]
        var contains = false
        var number = 1
        // The badge number is the 1-based index of the first matching entry, i.e. its selection
        // order: a match at index 2 shows "3".
        selectData?.forEachIndexed { index, select ->
            if (!contains && AlbumPhotoActPresenter.isSamePath(item, select)) {
                contains = true
                number = index + 1
            }
        }
        // Unselected items show the empty state icon; selected ones show the number instead.
        ivSelectState.setVisibleOrGone(!contains)
        tvSelectNumber.setVisibleOrGone(contains)
        tvSelectNumber.text = "$number"

        val selectCount = selectData?.size ?: 0
        tvTotalSelectCount.text = "$selectCount"
        tvTotalSelectCount.setVisibleOrGone(selectCount > 0)
    }

    override fun finish() {
        val intent = Intent()
        // The list is returned with RESULT_OK whichever way finish() is reached, not only via the
        // confirm button.
        intent.putParcelableArrayListExtra(KEY_CALLBACK_SELECT_DATA, selectData)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLightStatusBar(false)
        setStatusBarColor(Color.TRANSPARENT)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)
        getTitleView().setLineVisible(false)
        getTitleView().post { alignSelectState() }
        setupViewPager()
        // Operate 1 previews the passed selection; any other value shows a bucket's images from
        // the loader.
        if (operate == 1) {
            selectData?.let {
                frameAdapter.data = it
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
            val item = frameAdapter.data.getOrNull(viewPager.currentItem) ?: return@bindClick
            // A visible state icon means the item is not yet selected, so this click selects it.
            val check = ivSelectState.isVisible
            if (check) {
                // Each check returns from the handler when it is true; size checks and the limit
                // check all run before the add.
                AlbumPhotoActPresenter.isTooLarge(item) && return@bindClick
                AlbumPhotoActPresenter.isTooSmall(this@AlbumPreviewActivity, item) && return@bindClick
                if (isSelectDataFull()) {
                    AlbumActivity.showMaxTipDialog(this@AlbumPreviewActivity, maxSelectCount)
                    return@bindClick
                }
                selectData?.add(item)
            } else {
                removeSelectedItem(item)
            }
            updateSelectState()
        }

        tvConfirm.bindClick {
            finish()
        }
    }

    override fun onDestroy() {
        // The loader is torn down before super.onDestroy(), and page listeners are cleared
        // afterwards.
        mediaLoaderManager.destroy()
        super.onDestroy()
        viewPager.clearOnPageChangeListeners()
    }
}
