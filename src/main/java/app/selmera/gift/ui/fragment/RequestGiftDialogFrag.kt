/*
 * Shows a full-height bottom sheet with two swipeable tabs, an interactive tab (type 2) and then a
 * gift tab (type 0), each a RequestGiftTabFrag whose chosen goods are passed on to the dialog's
 * onGoodsSelected. onViewCreated fills the tab lists first, then builds the ViewPager2 adapter and
 * the tab-strip navigator, both of which read those lists. The pager's page-change callback feeds
 * scroll and selection events to the tab strip so the indicator tracks swipes. Tapping a title
 * moves the pager, which then drives the indicator through that same callback.
 */
package app.selmera.gift.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.mvp.ui.fragment.BaseBottomSheetDialogFrag
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftDialogFragRequestGiftBinding
import com.syralia.ext.bindClick
import navigator.NavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class RequestGiftDialogFrag : BaseBottomSheetDialogFrag() {

    companion object {
        fun newInstance(): RequestGiftDialogFrag {
            return RequestGiftDialogFrag().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Bound lazily from the already inflated view, so it must not be read before onCreateView has
     * returned.
     */
    private val binding by viewBind { GiftDialogFragRequestGiftBinding.bind(requireView()) }

    /**
     * Lazy because requireContext() throws until the fragment is attached; first touched in
     * setupNavigator.
     */
    private val navigator by lazy { CommonNavigator(requireContext()) }
    /**
     * Parallel to tabTitles: index i in both lists describes the same page, and both feed the
     * adapter counts.
     */
    private val tabFragments = mutableListOf<RequestGiftTabFrag>()
    private val tabTitles = mutableListOf<Int>()

    /**
     * Set by the caller to receive the goods confirmed in either tab.
     */
    var onGoodsSelected: ((Goods) -> Unit)? = null

    override fun dialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    fun getDialogMaxHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gift_dialog_frag_request_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click on the root view closes the sheet.
        view.bindClick {
            dismiss()
        }

        // Must run before the next two calls, since the pager adapter and the navigator size
        // themselves from tabFragments and tabTitles.
        initTabData()
        initViewPager()
        setupNavigator()
    }

    private fun setupNavigator() {
        navigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                return SimplePagerTitleView(context).apply {
                    val margin = SpanUtils.dp2px(14)
                    setPaddingRelative(margin, 0, margin, 0)
                    text = getString(tabTitles[index])
                    normalColor = ResourceUtil.getColor2(R.color.gray_cccccc)
                    selectedColor = ResourceUtil.getColor2(R.color.color_F43579)
                    setOnClickListener {
                        // Only moves the pager; the indicator and header title then update through
                        // the page-change callback in initViewPager.
                        binding.viewPager.currentItem = index
                    }
                }
            }

            override fun getPagerIndicator(context: Context): PagerIndicator {
                return LinePagerIndicator(context).apply {
                    lineHeight = SpanUtils.dp2px(2).toFloat()
                    lineWidth = SpanUtils.dp2px(27).toFloat()
                    roundRadius = SpanUtils.dp2px(360).toFloat()
                    mode = 2
                    setColors(ResourceUtil.getColor2(R.color.color_F43579))
                }
            }
        }

        binding.tabLayout.navigator = navigator
    }

    private fun initTabData() {
        // Cleared first so a second onViewCreated, for example after the view is recreated, does
        // not append duplicate tabs.
        tabFragments.clear()
        tabTitles.clear()
        tabTitles.add(R.string.webrtc_request_gift_interactive)
        tabFragments.add(RequestGiftTabFrag.newInstance(2).apply {
            // Reads the dialog's property at call time, so a listener assigned after the dialog is
            // created still receives picks.
            onGoodsSelected = fun(goods: Goods) {
                this@RequestGiftDialogFrag.onGoodsSelected?.invoke(goods)
            }
        })
        tabTitles.add(R.string.webrtc_request_gift_gift)
        tabFragments.add(RequestGiftTabFrag.newInstance(0).apply {
            onGoodsSelected = fun(goods: Goods) {
                this@RequestGiftDialogFrag.onGoodsSelected?.invoke(goods)
            }
        })
    }

    private fun initViewPager() {
        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Forwarded so the tab strip animates in step with finger swipes, not only
                    // after a page settles.
                    binding.tabLayout.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    binding.tabLayout.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.tabLayout.onPageSelected(position)
                    binding.tvTitle.setText(
                        if (tabFragments.size >= 2 && position == 0) {
                            R.string.webrtc_request_gift_title_interactive
                        } else {
                            R.string.webrtc_request_gift_title
                        }
                    )
                }
            })
            adapter = object :
                FragmentStateAdapter(childFragmentManager, this@RequestGiftDialogFrag.lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    // Returns the instance prebuilt in initTabData, so its onGoodsSelected wiring
                    // is kept.
                    return tabFragments[position]
                }

                override fun getItemCount(): Int {
                    return tabFragments.size
                }
            }
        }

    }
}
