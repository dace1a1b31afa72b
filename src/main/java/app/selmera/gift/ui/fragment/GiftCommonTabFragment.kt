/*
 * Base for a paged gift grid. A subclass supplies the ViewPager2 and the dot container, and starts
 * the load. initData observes the view model's product result and rebuilds the shared `fragments`
 * list with one GiftsItemListFragment per eight items, plus one indicator dot per page. It then
 * notifies the adapter that initView installed, which reads that same list. A page-change callback
 * keeps the dots in step with the pager. EventBus key 228 routes a goods selection to the tab
 * whose type matches.
 */
package app.selmera.gift.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import app.selmera.gift.ui.viewmodel.GiftViewModel
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import com.syralia.ext.setVisibleOrInvisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class GiftCommonTabFragment(layoutRes:Int): Base2Fragment(layoutRes) {
    abstract val viewPager: ViewPager2
    abstract val pointContainer: LinearLayout
    /**
     * Defaults to 0 and is compared with the first value of an event 228 payload.
     */
    protected val type: Int by fragmentExtraWithDefault("type", 0)

    override val useEventBus: Boolean get() {
        return true
    }

    private val viewModel: GiftViewModel by viewModels()
    /**
     * Shared by the observer, which clears and refills it on every emission, and by the adapter,
     * which reads it.
     */
    private val fragments: MutableList<GiftsItemListFragment> = mutableListOf()

    private fun styleDot(pointView: View, isSelected: Boolean) {
        if (isSelected) {
            pointView.setBackgroundResource(R.drawable.cir_ffffff)
        } else {
            pointView.setBackgroundResource(R.drawable.cir_4dffffff)
        }
    }

    /**
     * Dots are matched to pages by child order, so the container must hold exactly one dot per
     * page in page order.
     */
    private fun updatePoints(selectItems:Int) {
        pointContainer.children.iterator().withIndex().forEach {(index, pointsView) ->
            styleDot(pointsView, index == selectItems)
        }
    }

    /**
     * 礼物
     */
    @SuppressLint("NotifyDataSetChanged")
    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        provideViewModel().getGiftsProductResult().observe(viewLifecycleOwner) { releaseStatus ->
            fragments.clear()
            pointContainer.removeAllViews()
            // Data that is not a List counts as zero items, which sends it to the empty branch.
            val needLoadCount = (releaseStatus.data as? List<Any>)?.size ?: 0
            if (releaseStatus.isSuccess && needLoadCount > 0) {
                //数据量正常获取分片
                val splitCount = kotlin.math.ceil(needLoadCount / 8f).toInt()
                // Every page receives the whole list as JSON together with its own index, rather
                // than a pre-cut slice.
                val jsonData = GsonUtils.toJson(releaseStatus.data)
                // 批量创建分片Fragments
                (0 until splitCount).forEach { index ->
                    val fragment = GiftsItemListFragment.newInstance(type, jsonData, index, false)
                    fragments.add(fragment)

                    //增加指示器
                    val pointsView = View(requireContext()).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            SpanUtils.dpToPx(6),
                            SpanUtils.dpToPx(6)
                        ).apply {
                            marginStart = SpanUtils.dpToPx(3)
                            marginEnd = SpanUtils.dpToPx(3)
                        }
                        styleDot(this, index == 0)
                    }
                    pointContainer.addView(pointsView)
                }
                // Invisible rather than gone, so a single page keeps the dot row's space.
                pointContainer.setVisibleOrInvisible(fragments.size > 1)
            } else {
                // On failure or an empty result there is one page with an empty list and no dots.
                // Its last argument is true only when the request failed.
                val jsonData = GsonUtils.toJson(mutableListOf<Goods>())
                val fragment = GiftsItemListFragment.newInstance(type, jsonData, 0, !releaseStatus.isSuccess)
                fragments.add(fragment)
            }

            // Safe call: if initView has not set the adapter yet, nothing is notified.
            viewPager.adapter?.notifyDataSetChanged()
        }
    }

    override fun initView() {
        viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle){
            // Counts the list the observer fills.
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): GiftsItemListFragment {
                return fragments[position]
            }

            // Each fragment instance gets an id from its identity, so every rebuild produces fresh
            // ids. containsItem answers from the same ids, letting the adapter tell current pages
            // from stale ones.
            override fun getItemId(position: Int): Long {
                return System.identityHashCode(fragments[position]).toLong()
            }

            override fun containsItem(itemId: Long): Boolean {
                return fragments.any { System.identityHashCode(it).toLong() == itemId }
            }
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePoints(position)
            }
        })
    }


    /**
     * Exposes this fragment's own view model, for example to a subclass's queryData.
     */
    fun provideViewModel(): GiftViewModel {
        return viewModel
    }

    /**
     * 选中礼物
     */
    open fun selectGoods(item: Goods?) {
        provideViewModel().getSelectedGoods().value = item
    }

    // 事件 228 携带 (礼物类型, 选中礼物)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        when(event.key) {
            228 -> {
                (event.obj as? Pair<Int, Goods>)?.let {
                    val currentGiveItemType = it.first
                    if (currentGiveItemType == type) {
                        selectGoods(it.second)
                        val currentItem = viewPager.currentItem
                        // After the selection is stored, every page except the one currently shown
                        // has clearAdapterData called.
                        fragments.forEachIndexed { index, fragment ->
                            if(currentItem != index) {
                                fragment.clearAdapterData()
                            }
                        }
                    }
                }
            }
        }
    }
}
