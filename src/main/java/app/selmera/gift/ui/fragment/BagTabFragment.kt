/*
 * Shows backpack items as swipeable pages of up to eight with a dot indicator under them.
 * queryData asks the view model for the backpack list, and initData observes its result.
 * handleBagResult then rebuilds the page list and the dots and tells the pager adapter to refresh.
 * The adapter set up in initView reads the shared pages list directly. Page changes move the
 * highlighted dot and record selectedPage, which an event bus message uses to clear the other
 * pages.
 */
package app.selmera.gift.ui.fragment

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftFragmentGiftTabBinding
import app.selmera.gift.ui.viewmodel.GiftViewModel
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import com.syralia.ext.setVisibleOrInvisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

class BagTabFragment : Base2Fragment(R.layout.gift_fragment_gift_tab) {
    override val useEventBus = true
    private var selectedPage = 0

    private var pageCount = 0
    /**
     * A Double, so total / pageSize doesn't truncate before ceil: 17 items give 17 / 8.0 = 2.125,
     * which rounds up to 3 pages.
     */
    private val pageSize = 8.0
    private val indicatorDots = ArrayList<ImageView>()
    /**
     * Becomes false only on a successful non-empty result; setEmpty can also overwrite it from
     * outside.
     */
    private var isEmpty = true
    private val lazyEnabled = true
    private val giftViewModel by viewModels<GiftViewModel>()
    private val binding by viewBinding(GiftFragmentGiftTabBinding::bind)

    fun getViewModel(): GiftViewModel = giftViewModel

    private val pages = ArrayList<GiftsItemListFragment>()

    override fun isLazyLoadEnabled(): Boolean = lazyEnabled

    override fun initData() {
        getViewModel().backpackResult.observe(viewLifecycleOwner) { requestResult ->
            handleBagResult(requestResult)
        }
    }

    /**
     * Clears pages, dots and the dot container first, so each result replaces the previous layout
     * instead of appending to it.
     */
    private fun handleBagResult(requestResult: RequestResult<out List<*>?>) {
        pages.clear()
        indicatorDots.clear()
        binding.pointsLl.removeAllViews()
        val total = requestResult.data?.size ?: 0
        if (requestResult.isSuccess && total > 0) {
            isEmpty = false
            pageCount = ceil(total / pageSize).toInt()

            if (pageCount > 0) {
                for (i in 0 until pageCount) {
                    // Each page is given the whole list as JSON together with its page index i,
                    // not a pre-cut slice.
                    val page = GiftsItemListFragment.newInstance(
                        1,
                        GsonUtils.toJson(requestResult.data),
                        i,
                        false
                    )
                    pages.add(page)

                    val rdo = ImageView(requireContext())
                    val layoutParams = LinearLayout.LayoutParams(
                        SpanUtils.dpToPx(6),
                        SpanUtils.dpToPx(6)
                    )
                    val margin: Int = SpanUtils.dpToPx(3)
                    layoutParams.setMargins(margin, 0, margin, 0)
                    rdo.layoutParams = layoutParams
                    // The first dot starts highlighted to match the pager's starting position.
                    if (i == 0) {
                        rdo.setBackgroundResource(R.drawable.cir_ffffff)
                    } else {
                        rdo.setBackgroundResource(R.drawable.cir_4dffffff)
                    }
                    indicatorDots.add(rdo)
                    binding.pointsLl.addView(rdo)

                }
            }
            // With a single page the dots keep their space but are invisible; for example, 5 items
            // give one page and no visible indicator.
            binding.pointsLl.setVisibleOrInvisible(pages.size > 1)
            binding.viewPager.adapter?.notifyDataSetChanged()
        } else {
            val json = GsonUtils.toJson(mutableListOf<Any>())
            // Empty or failed results still produce one page, so the pager always has content. The
            // last argument is true when the request failed and false when it succeeded with no
            // items.
            val page = GiftsItemListFragment.newInstance(
                1,
                json,
                0,
                !requestResult.isSuccess
            )
            pages.add(page)
            binding.viewPager.adapter?.notifyDataSetChanged()
        }
    }

    override fun initView() {
        // The adapter reads pages live, so pages must be filled before notifyDataSetChanged is
        // called.
        binding.viewPager.adapter = object : FragmentStateAdapter(
            childFragmentManager,
            lifecycle
        ) {
            override fun createFragment(position: Int): Fragment {
                return pages[position]
            }

            override fun getItemCount(): Int {
                return pages.size
            }

            // Ids come from each fragment object's identity hash, so rebuilt pages get new ids.
            // containsItem then reports the old ones as gone, and the adapter removes their
            // fragments instead of reusing them.
            override fun getItemId(position: Int): Long {
                return System.identityHashCode(pages[position]).toLong()
            }

            override fun containsItem(itemId: Long): Boolean {
                return pages.any { System.identityHashCode(it).toLong() == itemId }
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicator(position)
                // onEvent reads selectedPage to decide which page keeps its data.
                selectedPage = position
            }
        })


    }

    private fun updateIndicator(selectItems: Int) {
        for (i in 0 until indicatorDots.size) {
            if (i == selectItems) {
                indicatorDots[i].setBackgroundResource(R.drawable.cir_ffffff)
            } else {
                indicatorDots[i].setBackgroundResource(R.drawable.cir_4dffffff)
            }
        }
    }

    fun isEmpty(): Boolean = isEmpty
    fun setEmpty(empty: Boolean) {
        isEmpty = empty
    }

    override fun queryData(isFirst: Boolean) {
        getViewModel().queryBackpackList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventBusHelper.EventMessage) {
        // Only key 228 with a Pair whose first value is 1 triggers the reset. Any other payload
        // makes value null, and the event is ignored.
        if (eventMessage.key == 228) {
            val value = eventMessage.obj as? Pair<Int, Boolean>
            if (value?.first == 1) {
                for (i in pages.indices) {
                    //清空非当前其他页面的选择
                    if (selectedPage != i) {
                        pages[i].clearAdapterData()
                    }
                }
            }
        }
    }
}
