/*
 * A media picker screen. It plays a looping preview of the chosen item and hosts a ViewPager2 with
 * a recommendation page, plus a local-files page when no category id is passed. An IndicatorView
 * tab strip is linked to that pager. Child pages call playMedia, and the player's loading
 * callbacks write a state code onto the current Media and ask each child page to redraw, while
 * player errors reset them. The result reaches the host activity either directly through
 * finishWithResult or by forwarding the result of a nested picker opened with this class's request
 * code.
 */
package com.syralia.media.ui.view.frag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Media
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.widget.video.VideoPlayerView
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.view.adapter.BaseFragStateAdapter
import com.syralia.media.ui.widget.IndicatorView
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ResourceLoader
import java.io.File

class MediaFrag : BaseFrag() {
    private val videoPlayer: VideoPlayerView by lazy {
        findView(R.id.media_ui_media_video_player) as VideoPlayerView
    }
    private val indicatorView: IndicatorView by lazy {
        findView(R.id.media_ui_media_type) as IndicatorView
    }
    private val viewPager: ViewPager2 by lazy {
        findView(R.id.media_ui_media_vp) as ViewPager2
    }
    private val musicTitleView: TextView by lazy {
        findView(R.id.media_ui_media_tv_music) as TextView
    }
    private val operateView: TextView by lazy {
        findView(R.id.media_ui_media_tv_operate) as TextView
    }
    private val mediaInfo: View by lazy {
        findView(R.id.media_ui_media_info)
    }

    /**
     * Read lazily from the arguments Bundle on first access; it is null when there are no
     * arguments or the key is absent.
     */
    private val mediaArg: Media? by lazy {
        arguments?.getParcelable(paramMediaKey)
    }

    private val categoryIdArg: String? by lazy {
        arguments?.getString(paramCategoryIdKey)
    }

    private val categoryNameArg: String? by lazy {
        arguments?.getString(paramCategoryNameKey)
    }

    /**
     * The item last passed to playMedia, possibly null; onLoading writes its state, so child pages
     * can show the loading or ready mark for it.
     */
    private var currentMedia: Media? = null

    private val frameAdapter: BaseFragStateAdapter<String> by lazy {
        BaseFragStateAdapter<String>(this).apply {
            // Position 0 is always the recommendation page, built with the category id; any other
            // position gets a local page. Picking a category there opens another picker through
            // MediaNavigator with this class's requestCode, and its result is handled in
            // onActivityResult.
            itemFactory = { _, position ->
                if (position == 0) {
                    MediaRecommendFrag.newInstance(categoryIdArg).apply {
                        selectListener = {
                            MediaNavigator.openMedia(getHostActivity(),
                                requestCode,
                                mediaArg,
                                it.id,
                                it.name
                            )
                        }
                    }
                } else {
                    MediaLocalFrag.newInstance()
                }
            }
        }
    }

    companion object {
        const val callbackKey: String = "callback_media"
        const val paramMediaKey: String = "param_media"
        const val paramCategoryIdKey: String = "param_category_id"
        const val paramCategoryNameKey: String = "param_category_name"

        /**
         * Shared by every instance; onActivityResult only forwards results whose code matches it.
         */
        private val requestCode: Int = RequestCodes.offsetRequestCode(2)
    }

    private fun hasCategoryId(): Boolean {
        val categoryId = categoryIdArg
        // Decides both the title and whether the local tab exists.
        return categoryId != null && categoryId.isNotNullOrBlank()
    }

    private fun initTabs() {
        viewPager.offscreenPageLimit = 2
        // Saving is turned off, so the pager does not restore its page state on recreation.
        viewPager.isSaveEnabled = false
        viewPager.adapter = frameAdapter

        indicatorView.apply {
            val items = ArrayList<String>().apply {
                add(ResourceLoader.getString(R.string.media_ui_media_recommend))
                // 展示分类就没有本地模式
                if (hasCategoryId()) {
                    // With a category, the strip is hidden and only one item is added, so the
                    // pager gets a single page.
                    indicatorView.makeGone()
                } else {
                    add(ResourceLoader.getString(R.string.media_ui_media_local))
                }
            }
            data = items
            lineWidth = 20f
            lineHeight = 2f
            lineColor = ResourceLoader.getColor(R.color.media_ui_cl_3bc3ff)

            normalTextColor = ResourceLoader.getColor(R.color.media_ui_cl_333333)
            selectTextColor = ResourceLoader.getColor(R.color.media_ui_cl_3bc3ff)
            textSize = 16
            selectTextSize = 16

            // The same list feeds the adapter, so the page count equals the tab count: 1 with a
            // category, 2 without.
            frameAdapter.setNewData(items)
            // Assigned after the data, which links tab selection to the pager.
            viewPager2 = this@MediaFrag.viewPager
        }
    }

    private fun notifyFramesChanged() {
        frameAdapter.forEachFragment {
            if (it is MediaRecommendFrag) {
                it.notifyAdapterChanged()
            } else if (it is MediaLocalFrag) {
                it.refreshData()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_media

    @SuppressLint("SetTextI18n")
    override fun onContentCreated(savedInstanceState: Bundle?) {
        if (hasCategoryId()) {
            titleView.setTitle(categoryNameArg)
        } else {
            titleView.setTitle(R.string.media_ui_media_select_audio)
        }
        titleView.setLineVisible(false)

        initTabs()

        // 播放逻辑
        videoPlayer.setLooping(true)
        // On a playback failure, show a message, then clear the selection on local pages and the
        // data on recommendation pages.
        videoPlayer.onError = {
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_media_play_fail)
            frameAdapter.forEachFragment {
                if (it is MediaLocalFrag) {
                    it.resetSelection()
                } else if (it is MediaRecommendFrag) {
                    it.clearAdapterData()
                }
            }
        }
        // 状态：加载中为 2，就绪为 1，否则为 0
        videoPlayer.onLoading = { loading, ready ->
            currentMedia?.apply {
                // Loading wins over ready: (true, true) gives 2, (false, true) gives 1 and (false,
                // false) gives 0.
                state = if (loading) 2 else if (ready) 1 else 0
                notifyFramesChanged()
            }
        }

        operateView.bindClick {
            // Returns RESULT_OK with a null media extra, meaning no media is chosen.
            finishWithResult(null)
        }

        // 如果有音乐的展示
        mediaArg?.apply {
            mediaInfo.makeVisible()

            musicTitleView.text = title
        }
    }

    fun refreshSecondPage() {
        (frameAdapter.getFragment(1) as? MediaRecommendFrag)?.resetAdapter()
    }

    /**
     * Only acts when page 0 exists and is a MediaRecommendFrag; otherwise the safe cast makes this
     * a no-op.
     */
    fun refreshFirstPage() {
        (frameAdapter.getFragment(0) as? MediaRecommendFrag)?.resetAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the nested picker's result intent on unchanged and closes this screen, so a
        // choice made deeper travels up the chain.
        if (requestCode == MediaFrag.requestCode) {
            getHostActivity().apply {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onEmpty() {
    }

    override fun onDestroy() {
        super.onDestroy()

        // Paired with the pause and resume overrides below, this ties playback to the fragment
        // lifecycle.
        videoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.resumePlayback()
    }

    fun releasePlayer() {
        videoPlayer.release()
    }

    fun finishWithResult(media: Media?) {
        val intent = Intent()
        // The media may be null; the receiver reads it under callbackKey.
        intent.putExtra(callbackKey, media)
        getHostActivity().apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun playMedia(item: Media?) {
        // Stops any previous preview before switching, even when the new item is null or will not
        // be played.
        videoPlayer.release()

        currentMedia = item

        item?.run {
            // Playback only starts for items whose state is 2. Type 1 items prefer a local file at
            // the FilePaths location when it exists and converts to a Uri, and fall back to
            // streaming the url; other types play their uri.
            if (state == 2) {
                if (dataType == 1) {
                    val videoPath = FilePaths.getFilePath(url)
                    val existing = File(videoPath).exists()

                    if (existing) {
                        var fileUri = with(MediaFileUtils) { videoPath.toUri() }
                        if (fileUri != null) {
                            videoPlayer.setVideoURI(fileUri)
                        } else {
                            videoPlayer.setVideoUrl(url)
                        }
                    } else {
                        videoPlayer.setVideoUrl(url)
                    }
                } else {
                    videoPlayer.setVideoURI(uri)
                }

                videoPlayer.startPlayback()
            }
        }
    }
}
