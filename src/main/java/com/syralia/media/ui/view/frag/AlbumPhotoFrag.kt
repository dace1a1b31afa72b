/*
 * Shows a grid of device media for one bucket and lets the user pick items, while the picked set
 * and the limit are kept by the host AlbumActivity. A MediaLoaderManager built in onContentCreated
 * queries the media and hands each cursor to AlbumMediaAdapter. setKeyword, which onResume
 * repeats, points the query at a bucket and restarts it. Tapping a tile opens a preview, and
 * selecting runs size checks before the host records the item. After each change the adapter's
 * selection map and select mode are refreshed from the host, and onDestroyView tears the loader
 * down.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.syralia.ext.makeInvisible
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.MimeType
import com.syralia.media.core.manager.MediaLoaderManager
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.recyclerview.DividerGridDecoration
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.presenter.AlbumPhotoActPresenter
import com.syralia.media.ui.presenter.AlbumPhotoPresenter
import com.syralia.media.ui.view.activity.AlbumActivity
import com.syralia.media.ui.view.adapter.AlbumMediaAdapter

class AlbumPhotoFrag : BaseFrag() {

    companion object {
        /**
         * Request code passed to the preview screen when an item is opened.
         */
        private val REQUEST_CODE = RequestCodes.offsetRequestCode(1)
        fun newInstance(): AlbumPhotoFrag {
            return AlbumPhotoFrag()
        }
    }

    private val recyclerView: RecyclerViewEx by lazy { findView(R.id.media_ui_album_rv) }
    private var keyword: String? = null
    private val presenter: AlbumPhotoPresenter by lazy { AlbumPhotoPresenter() }
    private var loaderManager: MediaLoaderManager? = null
    /**
     * The callbacks route taps to previewItem and selection to selectAlbum. Unselection goes back
     * to the host, and then the tile is reset and the state refreshed.
     */
    private val adapter:AlbumMediaAdapter by lazy {
        AlbumMediaAdapter(getHostActivity()).apply {
            spanCount = 2
            itemClickCallback = { data, position ->
                previewItem(data,position)
            }
            selectCallback = {
                selectAlbum(it)
            }
            unselectCallback = {
                albumActivity?.selectAlbum(it)
                onAlbumItemSelected(it)
            }
        }
    }

    /**
     * Null when the fragment sits in any other activity, so every host call below does nothing and
     * the ?: defaults apply.
     */
    private val albumActivity: AlbumActivity?
        get() {
            if(getHostActivity() is AlbumActivity){
                return getHostActivity() as AlbumActivity
            }
            return null
        }

    private fun setupRecyclerView() {
        // With no item animator, tiles rebind on selection changes without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(getHostActivity(),3)
        val decoration =   DividerGridDecoration()
        decoration.color5 = Color.TRANSPARENT
        decoration.dividerHeight = 3.toAdaptedIntCompact()
       recyclerView.addItemDecoration(decoration)
        // Once the decoration has measured the grid, the cell width it reports is handed to the
        // adapter for sizing tiles.
        decoration.addPreDrawListener(recyclerView){
            adapter.itemWidth = it
        }
    }

    private fun refreshState(){
        adapter.selectMode = albumActivity?.isFull() ?: false
        refreshAdapterSelection()
    }

    /**
     * Rejects items that fail either size check. Once the host reports full through isFull(true),
     * it rejects any item and switches the adapter to select mode instead. The host is updated
     * before the second isFull check, so the item just added counts toward the limit. Only then is
     * the item given state 1 and the adapter handed the host's current map.
     */
    private fun selectAlbum(it: Album) {
        if(AlbumPhotoActPresenter.isTooLarge(it)){
            return
        }
        if (AlbumPhotoActPresenter.isTooSmall(activity,it)){
            return;
        }
        if(albumActivity?.isFull(true) == true){
            adapter.selectMode = true
            return
        }
        albumActivity?.onAlbumChanged(it)
        if(albumActivity?.isFull() == true){
            adapter.selectMode = true
        }
        it.state =1
        adapter.selectData = albumActivity?.getAlbumMap()
        MediaUiRegistry.pageController?.onSelectionChanged()
    }

    private fun previewItem(data: Album, position: Int) {
        // Blocks previewing an unselected item while the host is full. With no AlbumActivity host
        // the let yields null, the comparison is false and the preview opens. Without a host the
        // max count falls back to 1.
        if(albumActivity?.let {
                    it.isFull() && !adapter.isSelected(data) } == true){
            return
        }
        MediaNavigator.openAlbumPreview(getHostActivity(), albumActivity?.getAlbums(),position, keyword, 0,albumActivity?.getMaxSelectCount() ?: 1,
                REQUEST_CODE)
    }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_album_photo

    override fun onEmpty() {
    }
    override fun getTitleState(): TitleState = TitleState.FLOATING
    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.makeInvisible()
        setupRecyclerView()
        // mediaType is assigned twice, and the loader keeps the later value, taken from the host
        // or 2. A loader reset clears the adapter's cursor.
        loaderManager =  MediaLoaderManager(this).apply {
            mediaType = MediaLoaderManager.TYPE_IMAGE
            cursorListener = {
                adapter.swapCursor(it)
            }
            loadResetListener = {
                adapter.swapCursor(null)
            }
            mediaType = albumActivity?.getDataType() ?: 2
            setMimeTypeFilter(albumActivity?.getMimeTypes() ?:
            MimeType.ofVideoAlbumImageAll()

            )
        }


    }

    /**
     * Stores the bucket id and restarts the query. While the loader is null, before
     * onContentCreated or after onDestroyView, only the field changes.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        loaderManager?.bucketId = keyword
        loaderManager?.restart();
    }

    fun onAlbumItemSelected(item: Album?) {
        adapter.resetItem(item)
        refreshState()
    }

    fun refreshAdapterSelection() {
        adapter.selectData = albumActivity?.getAlbumMap()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaderManager?.destroy()
        loaderManager = null
    }

    /**
     * Reapplies the stored keyword, so the query restarts on every resume.
     */
    override fun onResume() {
        super.onResume()
        setKeyword(keyword)
    }



}
