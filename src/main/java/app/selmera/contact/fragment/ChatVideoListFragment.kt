/*
 * Shows chat videos in a vertical pager, with one ChatVideoFragment per item, and loads them a
 * page at a time through ChatVideoViewModel. queryData records whether a first page or a further
 * page is being fetched, and onVideoListResult then either replaces the videos list or appends to
 * it, telling the adapter the exact ranges that changed. The adapter's createFragment starts the
 * next page load when the user nears the end of the list, and loadState keeps requests from
 * overlapping. Selecting a page logs an analytics event on forward swipes and starts caching the
 * next item's intro video.
 */
package app.selmera.contact.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.bean.RequestResult
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.view.ExoVideoView
import app.selmera.contact.R
import app.selmera.contact.bean.response.ChatVideoResponse
import app.selmera.contact.databinding.ContactFragmentChatVideoListBinding
import app.selmera.contact.viewModel.ChatVideoViewModel
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/Contact/ChatVideoListFragment")
class ChatVideoListFragment : Base2Fragment(R.layout.contact_fragment_chat_video_list) {
    private val binding by viewBinding(ContactFragmentChatVideoListBinding::bind)
    private val viewModel by viewModels<ChatVideoViewModel>()
    /**
     * Set by queryData and read by onVideoListResult to choose between replacing the list (first
     * page) and appending to it.
     */
    private var isFirstLoad = true
    /**
     * Only STATE_IDLE lets createFragment request more. queryData sets a busy state and each
     * result resets it, so only one load-more is pending at a time.
     */
    private var loadState = STATE_IDLE
    var videos: MutableList<ChatVideoResponse> = mutableListOf()
    /**
     * Last selected position. onPageSelected compares the new position with it to tell a forward
     * swipe from a backward one.
     */
    private var currentPage = 0

    /**
     * Holds the one running prefetch so it can be cancelled when the next page is selected.
     */
    private var cacheWriter: CacheWriter? = null

    override fun initView() {
        binding.run {
            viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                // Item ids are the video ids, so FragmentStateAdapter ties fragments to videos
                // rather than positions. After a refresh, a fragment whose id is missing from the
                // new list is dropped.
                override fun containsItem(itemId: Long): Boolean {
                    return videos.find { it.id == itemId } != null
                }

                override fun createFragment(position: Int): Fragment {
                    // With 10 videos, creating position 7, 8 or 9 starts a load-more, since
                    // itemCount - 3 = 7. Position 0 never does.
                    if (loadState == STATE_IDLE && position > 0 && position >= itemCount - 3)
                        queryData(false)
                    return ChatVideoFragment().setArgumentsFrom(
                        "entity" to videos[position],
                        "tagIndex" to position.toString()
                    )
                }

                override fun getItemId(position: Int): Long {
                    return videos[position].id
                }

                override fun getItemCount(): Int {
                    return videos.size
                }
            }
            noDataWrap.removeAllViews()
            noDataWrap.addView(EmptyViewFactory.createEmptyView(requireContext()))
            viewModel.result.observe(this@ChatVideoListFragment, ::onVideoListResult)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position > currentPage) {
                        UmengAnalysisHelper.trackEventWithMap(
                            requireContext(),
                            "discovery_video_page_view",
                            mapOf("type" to "sliding")
                        )
                    }
                    currentPage = position
                    LogUtils.logDebug("视频 当前位置： $position")

                    // Only prefetches an item that is not the last one. With 10 videos, position 7
                    // caches item 8, but position 8 caches nothing because 9 < 9 is false.
                    if (position + 1 < (videos.size - 1)) {
                        val item = videos[position + 1]
                        item.paidChatSetting?.introduceVideo?.firstOrNull()?.url?.let { url ->
                            this@ChatVideoListFragment.lifecycleScope.launch {
                                withContext(Dispatchers.Main) {
                                    // Cancels the earlier prefetch before starting a new one, so
                                    // only one writer is kept.
                                    ExoVideoView.cancelCaching(cacheWriter)
                                    cacheWriter = ExoVideoView.createCacheWriter(url)
                                    ExoVideoView.startCaching(cacheWriter)
                                }
                            }
                        }
                    }
                }
            })
            swipeFreshLayout.setOnRefreshListener { onRefresh() }
        }
    }

    override fun queryData(isFirst: Boolean) {
        // loadState is set before the request goes out, so createFragment calls made while it is
        // pending see a busy state.
        loadState = if (isFirst) STATE_REFRESH else STATE_LOAD_MORE
        isFirstLoad = isFirst
        viewModel.queryChatVideoList(isFirst)
    }

    override val listViewModel get() = viewModel

    private fun onVideoListResult(result: RequestResult<*>) {
        binding.run {
            swipeFreshLayout.isRefreshing = false
            // A code of 0 means success. Any other code falls through to the failure branch below.
            if (result.code == 0) {
                val data = result.data as List<ChatVideoResponse>?
                if (isFirstLoad) {
                    // A null or empty first page counts as no data and goes to the empty-view
                    // branch.
                    data?.takeIf { it.isNotEmpty() }?.run {
                        noDataWrap.visibility = View.GONE
                        val sizeBefore = videos.size
                        videos = toMutableList()
                        // The range shared with the old list is marked changed, extra new items are
                        // inserted, and any tail left from a longer old list is removed. With 8 old
                        // and 5 new items, items 0-4 change and 5-7 are removed.
                        viewPager.adapter?.notifyItemRangeChanged(0, minOf(sizeBefore, size))
                        if (sizeBefore > videos.size)
                            viewPager.adapter?.notifyItemRangeRemoved(
                                size,
                                sizeBefore - videos.size
                            )
                        else if (size > sizeBefore)
                            viewPager.adapter?.notifyItemRangeInserted(sizeBefore, size - sizeBefore)
                        showSlideGuide()
                    } ?: run {
                        // 当返回结果为空，并且是第一页，需要清除列表 显示空布局
                        noDataWrap.visibility = View.VISIBLE
                        val itemCountBefore = videos.size
                        if (itemCountBefore > 0) {
                            this@ChatVideoListFragment.videos.clear()
                            viewPager.adapter?.notifyItemRangeRemoved(0, itemCountBefore)
                        }
                    }
                } else {
                    // A null or empty further page leaves the list as it is. loadState still
                    // returns to idle below, so a later createFragment can try again.
                    data?.takeIf { it.isNotEmpty() }?.let {
                        val originItemCount = videos.size
                        this@ChatVideoListFragment.videos.addAll(it)
                        viewPager.adapter?.notifyItemRangeInserted(originItemCount, it.size)
                    }
                }
            }
            // Only a failed first-page load clears the list and shows the empty view. A failed
            // load-more keeps what is already shown.
            if (result.code != 0 && isFirstLoad) {
                noDataWrap.visibility = View.VISIBLE
                val itemCountBefore = videos.size
                if (itemCountBefore > 0) {
                    this@ChatVideoListFragment.videos.clear()
                    viewPager.adapter?.notifyItemRangeRemoved(0, itemCountBefore)
                }
            }
            // Reset after every result, success or failure, so paging can resume.
            loadState = STATE_IDLE
        }
    }

    private fun onRefresh() {
        // Goes through the view model's cancelQuery before asking for a fresh first page.
        viewModel.cancelQuery()
        queryData(true)
    }

    private fun showSlideGuide() {
        // After the first showing the flag is stored as true, so the guide dialog appears only
        // while the stored value is still false.
        val localKV = "video_list_slide_guide"
        val shouldShowSlide =
            !MmkvStore.getBoolean(localKV, false)
        if (shouldShowSlide) {
            MmkvStore.put(localKV, true)
            DialogViewGenerator.showLayoutDialog(
                requireContext(),
                R.layout.contact_view_video_list_guide
            )
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOAD_MORE = 1
        const val STATE_REFRESH = 2
    }

    /**
     * Logs an "enter" view on every resume, unlike the "sliding" event sent on forward swipes.
     */
    override fun onResume() {
        super.onResume()
        UmengAnalysisHelper.trackEventWithMap(
            requireContext(),
            "discovery_video_page_view",
            mapOf("type" to "enter")
        )
    }
}
