/*
 * Lists the device's local audio files and passes user actions to an enclosing MediaFrag when
 * there is one. When content is created, the list, its empty view and its footer are set up. A
 * MediaLoaderManager then scans for audio with the listed suffixes and fills the adapter. A tap
 * toggles the item in the adapter and asks the parent to play it, and the use action hands the
 * entity back as the result. The cut action opens the cut screen, whose result returns through
 * onActivityResult and is matched against the companion's request code.
 */
package com.syralia.media.ui.view.frag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syralia.ext.inflate
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.manager.MediaLoaderManager
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.view.adapter.MediaAdapter
import com.syralia.utils.ResourceLoader

class MediaLocalFrag : BaseFrag() {

    companion object Factory {
        /**
         * onActivityResult compares incoming results with this value to recognise the cut screen
         * that cutListener opened.
         */
        private val requestCode = RequestCodes.offsetRequestCode(2)
        fun newInstance() = MediaLocalFrag()
    }

    /**
     * This is null when there is no parent fragment or it is not a MediaFrag, and then every
     * parent call below is skipped.
     */
    private val parentMediaFrag
        get() = parentFragment.let {
            if (it is MediaFrag) it else null
        }

    private val recyclerView by lazy { findView(R.id.media_ui_media_rv) as RecyclerViewEx }
    private val refreshLayout by lazy { findView(R.id.media_ui_media_refresh_layout) as SwipeRefreshLayout }
    private val adapter = MediaAdapter().apply {
        // The parent's first page is refreshed before the tapped item is toggled in the adapter
        // and handed to the parent for playback.
        setOnItemClickListener { adapter, view, position ->
            parentMediaFrag?.refreshFirstPage()
            val data = data[position]
            togglePlay(data)
            parentMediaFrag?.playMedia(data)
        }
        // A blank or null title is replaced with the unknown-title string before the entity is
        // returned, so the caller always gets a non-blank title.
        useListener = { entity ->
            val defaultTitle = ResourceLoader.getString(R.string.media_ui_unknow)
            if (entity.title.isNullOrBlank()) {
                entity.title = defaultTitle
            }
            parentMediaFrag?.finishWithResult(entity)
        }
        cutListener = { media ->
            val config = MediaConfig
            // Media shorter than the configured length cannot be cut
            if (media.duration < config.delayMs) {
                // The threshold is shown in whole seconds through integer division, so a delayMs
                // of 15500 appears as 15.
                config.messageHandler?.showMessage(String.format(ResourceLoader.getString(R.string.media_ui_media_please_select_valid_source), (config.delayMs / 1000).toString()))
            } else {
                val defaultTitle = ResourceLoader.getString(R.string.media_ui_unknow)
                if (media.title.isNullOrBlank()) {
                    media.title = defaultTitle
                }
                // The player is released and the selection cleared before navigation, so no item
                // stays selected once the cut screen opens.
                parentMediaFrag?.releasePlayer()
                this@MediaLocalFrag.clearSelection()
                MediaNavigator.openCutAudio(getHostActivity(), requestCode, media)
            }
        }
    }


    override fun getLayoutId() = R.layout.media_ui_frag_media_local

    override fun getTitleState() = TitleState.FLOATING

    override fun onEmpty() {

    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.makeInvisible()
        setupList()
        // The loader's callback fills the adapter only while it is empty, so a later scan result
        // cannot replace a list that is already showing.
        MediaLoaderManager(this).apply {
            mediaType = MediaLoaderManager.TYPE_AUDIO
            setSuffixes(".mp3", ".aac", "m4a", ".wav", ".amr", ".flac")
            mediaListListener = {
                // Only fill the list once; later loads keep the current data
                if (adapter.data.isEmpty()) {
                    adapter.setNewData(it)
                }
                adapter.emptyView.makeVisible()
            }
        }
    }


    private fun setupList() {
        recyclerView.apply {
            interceptTouchType = 2
        }
        refreshLayout.apply {
            // The pull-to-refresh gesture is turned off, which leaves the loader callback as the
            // only source of list data.
            isEnabled = false
        }
        adapter.apply {
            emptyView = LayoutInflater.from(getHostActivity()).inflate<View>(R.layout.media_ui_view_empty_media)
                .apply { findViewById<TextView>(R.id.media_ui_tv_empty).setText(R.string.media_ui_media_no_audio) }
            // The empty view stays hidden until the loader callback makes it visible, so the
            // no-audio message cannot appear before the first scan reports.
            emptyView.makeInvisible()
        }
        recyclerView.apply {
            setAdapter(this@MediaLocalFrag.adapter)
            layoutManager = LinearLayoutManager(getHostActivity())
            // A blank footer, 50 units high after toAdaptedIntCompact, adds space after the last
            // item.
            this@MediaLocalFrag.adapter.addFooterView(View(getHostActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.toAdaptedIntCompact())
            })
        }
    }


    fun clearSelection() {
        adapter.resetStates()
    }

    fun resetSelection() {
        adapter.resetCurrent()
    }

    fun refreshData() {
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Factory.requestCode) {
            // A missing result Intent passes null to finishWithResult.
            parentMediaFrag?.finishWithResult(data?.getParcelableExtra("callback_media"))
        }
    }

}
