/*
 * Shows video albums as a vertically paged list in which the selected page plays an svga animation
 * through one shared EffectPlayerView. If the animation is not prepared within 3 seconds, the page
 * falls back to loading the album's local videoPath into the same view. Paging events from
 * ViewPagerLayoutManager update currentPosition and ask the adapter to play that page. Refresh and
 * load-more go through the presenter into the adapter. Tapping an album opens the player flow, and
 * an OK result from it is passed back to this screen's caller before the screen closes.
 */
package com.syralia.media.ui.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.OrientationHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.ext.setLightStatusBar
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.effectPlayer.EffectPlayerView
import com.syralia.media.core.widget.recyclerview.OnPageScrollListener
import com.syralia.media.core.widget.recyclerview.ViewPagerLayoutManager
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.manager.VideoAlbumManager
import com.syralia.media.ui.presenter.VideoAlbumPresenter
import com.syralia.media.ui.view.adapter.VideoAlbumAdapter
import com.syralia.media.ui.view.dialog.VideoAlbumGuideDialogFrag
import com.syralia.media.ui.widget.RefreshLayout
import com.syralia.utils.LogUtils
import java.io.File

class VideoAlbumActivity : BaseActivity() {

    private val refreshView by lazy { findViewById<RefreshLayout>(R.id.media_ui_video_album_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerViewEx>(R.id.media_ui_video_album_rv) }
    private val interceptView by lazy { findViewById<View>(R.id.media_ui_view_intercept) }

    private val presenter by lazy { VideoAlbumPresenter(this) }
    /**
     * Stays -1 until the layout manager reports a selected page. Readers go through getItemAt and
     * treat its result as nullable.
     */
    private var currentPosition = -1
    private val emptyView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.media_ui_view_common_empty, null, false)
    }
    /**
     * Only one player view exists for all pages. onPrepare cancels the pending timeout so the
     * video fallback cannot replace an animation that parsed in time, then hands the parsed result
     * to the adapter's current playingView.
     */
    private val svgView by lazy {
        EffectPlayerView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            onPrepare = {
                cancelSvgTimeout()
                adapter.playingView?.startPlayback(this, it)
                LogUtils.logInfo("svga 解析成功，播放svga")
            }
            onError = {
                LogUtils.logInfo("svga 解析异常")
            }
        }
    }

    override fun getLayoutResId() = R.layout.media_ui_activity_video_album

    override fun onPreFinish() {}

    override fun getTitleState() = TitleState.FLOATING

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK are ignored, so cancelling the player keeps this screen open.
        if (resultCode != RESULT_OK) return
        when(requestCode) {
            // The data from the album flow started in openPlayer is forwarded unchanged, and this
            // screen then finishes.
            videoAlbumRequestCode -> {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLightStatusBar(false)
        setStatusBarColor(Color.TRANSPARENT)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)
        getTitleView().setLineVisible(false)
        initRecyclerView()
        // Posting defers the check until the list has been laid out. The guide is marked as shown
        // right away, and tapping it hides it.
        recyclerView.post {
            if (VideoAlbumGuideDialogFrag.canShowGuide) {
                findViewById<View>(R.id.media_ui_video_album_guide_content).run {
                    makeVisible()
                    VideoAlbumGuideDialogFrag.markGuideShown()
                    bindClick { makeGone() }
                }
            }
        }
        // 启动后500ms内拦截点击
        interceptView.bindClick {  }
        interceptView.postDelayed({
            interceptView.makeGone()
        }, 500)
        // Starts the 3 s timeout only when the downloaded album's sourceUrl matches the current
        // page and the player is idle. A null sourceUrl makes the comparison false, so nothing
        // starts.
        LiveEventBus.get("media_ui_download_video_album_success", VideoAlbum::class.java).observe(this, Observer {
            val currentAlbum = adapter.getItemAt(currentPosition)
            if (it.sourceUrl?.equals(currentAlbum?.sourceUrl) == true && svgView.isPlaying().not()) {
                LogUtils.logInfo("svga 下载从activity开启任务")
                startSvgTimeout()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        getTitleView().removeCallbacks(scrollFooterRunnable)
        // Clears the manager's waiting work, stops the player and cancels the timeout so the
        // fallback cannot run after destroy.
        VideoAlbumManager.clearWaiting()
        svgView.stop()
        cancelSvgTimeout()
    }

    override fun onPause() {
        super.onPause()
        adapter.stopPlaying()
        // The shared player is paused only when the adapter reports no playing position after
        // stopping.
        if (adapter.playingPosition == -1) {
            svgView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // openPlayer released the page and stopped the player, so resuming would have nothing to
        // continue; the current item's video is reloaded instead. The flag is cleared so later
        // resumes take the normal branch.
        if (pendingReturnFromPlayer) {
            // 从播放页面返回
            playVideoIfExists()
            pendingReturnFromPlayer = false
        } else {
            adapter.resetPlaying()
            if (adapter.playingPosition == -1) {
                svgView.resume()
            }
        }
    }

    private fun playVideoIfExists() {
        val item = adapter.getItemAt(currentPosition)
        val file = File(item?.videoPath ?: "")
        // load runs only when a file exists at the item's videoPath.
        if (file.exists()) {
            svgView.load(item?.videoPath)
        }
    }

    private fun loadData(isRefresh: Boolean, isShowProgress: Boolean) {
        if (isShowProgress) {
            startLoading(true)
        }
        // On refresh, playingPosition is reset to -1 so the next selected page starts from
        // scratch. On load-more, the list is scrolled after the refresh layout's animation delay.
        presenter.loadAlbums(isRefresh, adapter, refreshView) {
            if (isRefresh) {
                adapter.playingPosition = -1
            } else {
                recyclerView.postDelayed(scrollFooterRunnable, refreshView.delayedAnimation)
            }
        }
    }

    private val scrollFooterRunnable = Runnable {
        // Scrolls the list back up by footerHeight pixels; for example, with a footer of 120 the
        // call is scrollBy(0, -120).
        recyclerView.scrollBy(0, -refreshView.footerHeight)
    }

    // svga 3秒内未解析完成时改为播放视频
    private val svgTimeoutRunnable = Runnable {
        playVideoIfExists()
        LogUtils.logWarning("svga 3s解析任务")
    }

    fun cancelSvgTimeout() {
        getTitleView().removeCallbacks(svgTimeoutRunnable)
    }

    /**
     * Cancelling first makes repeated calls restart the window instead of stacking it. Calls at 0
     * s and 2 s fire the fallback once, at 5 s.
     */
    fun startSvgTimeout() {
        cancelSvgTimeout()
        getTitleView().postDelayed(svgTimeoutRunnable, 3_000)
    }

    private var pendingReturnFromPlayer = false
    /**
     * The flag is set before navigating so that onResume takes the reload branch when the user
     * comes back.
     */
    private fun openPlayer(album: VideoAlbum) {
        pendingReturnFromPlayer = true
        adapter.releaseAt(adapter.playingPosition)
        svgView.stop()
        MediaNavigator.openAlbum(this, album.imageCount, tag = album, requestCode = videoAlbumRequestCode, bundle = intent?.extras)
    }

    /**
     * Only albums with at least one image open the player. Others show a retry message if a
     * messageHandler is configured.
     */
    private val adapter = VideoAlbumAdapter().apply { onUse = {
        if (it.imageCount > 0) {
            openPlayer(it)
        } else {
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }
    } }

    private fun initRecyclerView() {
        refreshView.setEnableLoadMore(true)
        // A refresh also cancels any pending fallback that belonged to the old list.
        refreshView.onRefresh = {
            loadData(true, false)
            cancelSvgTimeout()
        }
        refreshView.onLoadMore = {
            loadData(false, false)
        }
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(emptyView)
        // The empty view is attached but disabled at first. Tapping it reloads the list with a
        // progress indicator.
        adapter.isUseEmpty(false)
        emptyView.bindClick {
            loadData(true, true)
        }
        val viewPagerLayoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL, 2_500)
        viewPagerLayoutManager.setOnPageListener(object : OnPageScrollListener {
            override fun onPageRelease(isNext: Boolean, position: Int) {
                adapter.releaseAt(position)
            }

            override fun onPageSelected(childView: View?, position: Int, isLast: Boolean) {
                // currentPosition is recorded before the null-child check, so the event observer
                // and the resume reload still see the new position.
                currentPosition = position
                if (childView == null) return
                // The callback restarts the 3 s fallback window for this page.
                adapter.play(this@VideoAlbumActivity, position, svgView) {
                    startSvgTimeout()
                }
            }

            override fun onScrollEnd() {}
            override fun onChildAttached(childView: View?, position: Int) {
            }

            override fun onChildDetached(childView: View?, position: Int) {
            }

            override fun onInitComplete() {
            }

            override fun onScrollStart() {
            }

        })
        recyclerView.layoutManager = viewPagerLayoutManager
        // Triggers onRefresh, which performs the first load.
        refreshView.autoRefresh()
    }

    companion object {
        /**
         * The only request code handled in onActivityResult.
         */
        private val videoAlbumRequestCode = RequestCodes.offsetRequestCode(1)
    }
}
