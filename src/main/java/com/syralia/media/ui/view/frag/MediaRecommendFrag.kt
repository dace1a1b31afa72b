/*
 * Shows a paged list of remote music as Media rows inside a parent MediaFrag, with a category
 * header only when no category id was passed in. refreshData starts loadCategories and loadMusic,
 * whose Result callbacks from MediaUiRegistry.mediaDataSource each end in updateEmptyState, which
 * attaches the retry empty view and stops loading. pageCursor is shared between calls: a refresh
 * sets it to 0, the data source replaces it through progressListener, and the next loadMusic sends
 * it. The use and cut actions first download the file, store the local path on the Media, then
 * hand off to the parent or the cut-audio screen, whose result returns through onActivityResult.
 */
package com.syralia.media.ui.view.frag

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syralia.ext.inflate
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.helper.WorkRequestHelper
import com.syralia.helper.span.SpanBuilder
import com.syralia.helper.span.SpanStyle
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Media
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.work.DownloadWorker
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.Result
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.bean.Category
import com.syralia.media.ui.bean.Music
import com.syralia.media.ui.view.adapter.MediaAdapter
import com.syralia.media.ui.widget.RecommendTypeView
import com.syralia.utils.ResourceLoader

class MediaRecommendFrag : BaseFrag() {

    companion object {
        /**
         * Matched in onActivityResult to route the cut-audio screen's result back to the parent
         * fragment.
         */
        private val REQUEST_MEDIA = RequestCodes.offsetRequestCode(3)

        const val PARAM_CATEGORY_ID = "param_category_id"

        /**
         * A null categoryId becomes an empty string in categoryId below, which hasCategoryId
         * treats as no category, so the category header is built.
         */
        fun newInstance(categoryId: String?) = MediaRecommendFrag().apply {
            val args = Bundle()
            args.putString(PARAM_CATEGORY_ID, categoryId)
            arguments = args
        }
    }

    private val recyclerView: RecyclerViewEx by lazy { findView<RecyclerViewEx>(R.id.media_ui_media_rv) }

    private val refreshLayout: SwipeRefreshLayout by lazy { findView<SwipeRefreshLayout>(R.id.media_ui_media_refresh_layout) }

    private val categoryId: String by lazy { arguments?.getString(PARAM_CATEGORY_ID) ?: "" }

    var selectListener: ((Category) -> Unit)? = null

    /**
     * Inflated once and reused by updateEmptyState; LinkMovementMethod lets the clickable retry
     * span receive taps, and the retry resets the cursor and shows progress.
     */
    private val emptyView: View by lazy {
        LayoutInflater.from(getHostActivity()).inflate<View>(R.layout.media_ui_view_empty_media).apply {
            this.findViewById<TextView>(R.id.media_ui_tv_empty).apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpanBuilder()
                    .appendStringRes(R.string.media_ui_load_data_error, SpanStyle(R.color.media_ui_cl_999999))
                    .appendStringResClickable(R.string.media_ui_click_retry, SpanStyle(R.color.media_ui_cl_3bc3ff)) {
                        refreshData(true, true)
                    }
                    .build()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_media_local

    override fun getTitleState(): TitleState = TitleState.FLOATING

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setTitleVisible(false)

        initRecyclerView()
        // Must run after initRecyclerView, because loadCategories does nothing until typeView has
        // been created there.
        refreshData(true, false)
    }

    private var pageCursor: Long = 0

    private var typeView: RecommendTypeView? = null

    /**
     * Empty handling is done by updateEmptyState instead.
     */
    override fun onEmpty() = Unit

    /**
     * Built on first access, when initRecyclerView assigns it, which also binds it to
     * recyclerView; load more calls refreshData(false, false) so the current pageCursor is kept.
     */
    private val adapter: MediaAdapter by lazy {
        MediaAdapter().apply {
            bindToRecyclerView(recyclerView)
            disableLoadMoreIfNotFullPage()
            setOnLoadMoreListener({
                refreshData(false, false)
            }, recyclerView)
            coverMode = 1
            setOnItemClickListener { _, _, position ->
                parentMediaFrag?.refreshSecondPage()
                val media = data[position] as Media
                togglePlay(media)
                parentMediaFrag?.playMedia(media)
            }
            useListener = { media ->
                downloadMedia(media) {
                    parentMediaFrag?.finishWithResult(media)
                }
            }
            // Cutting needs a duration of at least MediaConfig.delayMs; with delayMs 5000 a 3000
            // ms track is rejected and the message shows 5 seconds.
            cutListener = { media ->
                val duration = media.duration

                if (duration < MediaConfig.delayMs) {
                    MediaConfig.messageHandler?.showMessage(
                        String.format(
                            ResourceLoader.getString(R.string.media_ui_media_please_select_valid_source),
                            (MediaConfig.delayMs / 1000).toString()
                        )
                    )
                } else {
                    downloadMedia(media) {
                        parentMediaFrag?.releasePlayer()
                        MediaNavigator.openCutAudio(getHostActivity(), REQUEST_MEDIA, media)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent passes null on to finishWithResult.
        if(requestCode == REQUEST_MEDIA) {
            parentMediaFrag?.finishWithResult(data?.getParcelableExtra("callback_media"))
        }
    }

    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    fun resetAdapter() {
        adapter.resetStates()
    }

    fun clearAdapterData() {
        adapter.resetCurrent()
    }

    private val parentMediaFrag: MediaFrag?
        get() = parentFragment as? MediaFrag

    /**
     * Enqueues DownloadWorker with the URL and a target path from FilePaths; on success the
     * worker's callback_file_path is stored in media.path before onSuccess runs, so the follow-up
     * steps see the local file, and on failure a retry message is shown and loading stops.
     */
    private fun downloadMedia(media: Media, onSuccess: () -> Unit) {
        startLoading(false)

        WorkRequestHelper.enqueueWork(
            DownloadWorker::class.java,
            DownloadWorker.createInputBundle(
                media.url,
                FilePaths.getFilePath(media.url)
            ),
            this,
            {
                MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
                stopLoading()
            },
            {
                media.path = it.getString("callback_file_path")
                stopLoading()
                onSuccess()
            }
        )
    }

    private fun loadCategories(isRefresh: Boolean) {
        // Categories are fetched only on a refresh and only when the header exists, so load-more
        // pages skip them.
        if(isRefresh && typeView != null) {
            val dataResult = Result<List<Category>>(
                this,
                onError = {
                    updateEmptyState()
                },
                onSuccess = {
                    typeView?.setData(it)
                    updateEmptyState()
                }
            )

            MediaUiRegistry.mediaDataSource?.loadCategories(dataResult)
        }
    }

    /**
     * Both requests start together; whichever callback finishes calls updateEmptyState, which
     * stops any progress started here.
     */
    internal fun refreshData(isRefresh: Boolean = true, isShowProgress: Boolean = false) {
        if(isShowProgress) startLoading()

        loadCategories(isRefresh)
        loadMusic(isRefresh)
    }

    private fun hasCategoryId() = categoryId.isNotNullOrBlank()

    private fun loadMusic(isRefresh: Boolean) {
        // A refresh restarts from cursor 0 and re-enables load more, which loadMoreEnd may have
        // turned off on an earlier last page.
        if ( isRefresh ) {
            pageCursor = 0
            adapter.setEnableLoadMore(true)
        }

        // Missing musicId and duration become 0 and a blank name becomes the unknown label; a
        // refresh replaces the list while a later page is appended.
        val dataResult = Result<List<Music>>(
            this@MediaRecommendFrag,
            onError = {
                adapter.loadMoreFail()
                refreshLayout.isRefreshing = false

                updateEmptyState()
            },
            onSuccess = {
                val dataList = mutableListOf<Media>()
                val defaultName = ResourceLoader.getString(R.string.media_ui_unknow)
                it.forEach { item ->
                    dataList.add(
                        Media(
                            id = item.musicId?.toLong() ?: 0,
                            title = if (item.name.isNullOrBlank()) defaultName else item.name,
                            url = item.fileUrl,
                            coverUrl = item.icon,
                            duration = item.duration ?: 0,
                            dataType = 1
                        )
                    )
                }

                if (isRefresh) adapter.setNewData(dataList) else adapter.addData(dataList)
                if (dataList.size < MediaConfig.maxThreads) {
                    // A short page marks the end: with maxThreads 20, a page of 12 items ends
                    // loading, while 20 items keep load more active for the next scroll.
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }

                refreshLayout.isRefreshing = false
                updateEmptyState()
            }
        )
        // The data source reports the cursor for the next page
        dataResult.progressListener = {
            pageCursor = it
        }

        // The page size sent is MediaConfig.maxThreads, and categoryId is an empty string when
        // none was given.
        MediaUiRegistry.mediaDataSource?.loadMusic(pageCursor, MediaConfig.maxThreads, categoryId, dataResult)
    }

    private fun initRecyclerView() {
        // Pull-to-refresh stops playback first, then reloads both lists without the progress
        // dialog.
        refreshLayout.setOnRefreshListener {
            parentMediaFrag?.releasePlayer()
            refreshData(true, false)
        }

        recyclerView.interceptTouchType = 2
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(getHostActivity())

        // The header exists only without a category id; selecting a category stops playback,
        // resets the adapter and passes the choice to selectListener.
        if ( !hasCategoryId() ) {
            typeView = RecommendTypeView(context = getHostActivity()).apply {
                adapter.addHeaderView(this)

                setDividerVisible(true)

                onClose = {
                    recyclerView.scrollToPositionOrSmooth(0, true)
                }
                onSelect = {
                    parentMediaFrag?.releasePlayer()
                    resetAdapter()

                    selectListener?.invoke(it)
                }
            }
        }

        // A blank 50-unit footer is added after the header so it follows the list rows.
        val footerView = View(getHostActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                50.toAdaptedIntCompact()
            )
        }
        adapter.addFooterView(footerView)
    }

    // Without a category the empty view is only shown once the category header is empty too
    private fun updateEmptyState() {
        // With a category, only the music list decides; without one, a header that still has
        // categories keeps the list non-empty even with no music.
        val isEmpty: Boolean  = if (hasCategoryId()) {
            adapter.data.isEmpty()
        } else {
            if (typeView?.isEmpty() == true) {
                adapter.data.isEmpty()
            } else {
                false
            }
        }

        (emptyView.parent as? ViewGroup)?.removeView(emptyView)
        // The view was detached from any previous parent first, so reassigning it here does not
        // add it twice.
        if ( isEmpty ) {
            adapter.emptyView = emptyView
        }

        stopLoading()
    }
}
