/*
 * Hosts a four-tab pager of message pages (text, picture, video, voice) and keeps a tab strip in
 * step with it. `initView` builds the pager first, then the tab navigator, then jumps to the tab
 * index passed in the "position" extra. Page changes flow from the pager's callback into
 * `navMenu`. Taps on a tab title flow back by setting the pager's current item. The order of
 * `fragments` and `tabTitles` must match, because both are indexed by the same tab position.
 */
package app.selmera.mine.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityCommonMessageBinding
import app.selmera.mine.fragment.CommonMessageImageVideoFrag
import app.selmera.mine.fragment.CommonMessageTextFrag
import app.selmera.mine.fragment.CommonMessageVoiceFrag
import app.selmera.mine.mvp.ui.view.TabBoldItemView
import app.selmera.mine.viewmodel.CommonMessageViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import navigator.NavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/Mine/CommonMessageActivity")
class CommonMessageActivity : Base2Activity(R.layout.mine_activity_common_message) {

    private val binding by viewBinding(MineActivityCommonMessageBinding::bind)
    override val viewModel: CommonMessageViewModel by viewModels()
    /**
     * Tab index requested by the caller, defaulting to 0. It is only applied when it falls within
     * 0..3.
     */
    private var position by activityExtraWithDefault("position", 0)

    /**
     * Each page is created lazily, on its first add in `setupViewPager`, and the same instance is
     * reused afterwards.
     */
    private val textFrag by lazy { CommonMessageTextFrag.newInstance(0) }
    private val imageFrag by lazy { CommonMessageImageVideoFrag.newInstance(1, 2) }
    private val videoFrag by lazy { CommonMessageImageVideoFrag.newInstance(2, 3) }
    private val voiceFrag by lazy { CommonMessageVoiceFrag.newInstance(3) }

    private fun setupViewPager() {
        fragments.add(textFrag)
        fragments.add(imageFrag)
        fragments.add(videoFrag)
        fragments.add(voiceFrag)

        // The limit equals the tab count (4), so every page stays alive once created instead of
        // being destroyed when scrolled away.
        binding.viewPager.offscreenPageLimit = tabTitles.size
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // Returns the prebuilt instance for the index rather than a new one, so tab index 3
            // always maps to `voiceFrag`.
            override fun createFragment(position: Int): Base2Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Forwards every scroll-state, scroll-offset and selection event to `navMenu` so the indicator
     * tracks swipes as well as taps.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            binding.navMenu.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            binding.navMenu.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // `FragmentStateAdapter` tags its pages "f" plus the item id, which by default is the
            // position, so "f3" finds the voice page. The cast and `?.` make this a no-op when
            // that page has not been created.
            binding.navMenu.onPageSelected(position)
            // Stop voice playback when leaving the voice tab
            if (position != 3) {
                (supportFragmentManager.findFragmentByTag("f3") as? CommonMessageVoiceFrag)?.stopPlayback()
            }
        }
    }

    /**
     * Title resources in tab order; `getCount` and the offscreen limit both depend on this list
     * having four entries.
     */
    private val tabTitles = listOf(
        R.string.tab_text,
        R.string.tab_picture,
        R.string.tab_video,
        R.string.tab_voice
    )

    private fun setupNavigator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setBackgroundResource(R.drawable.rect_f7f7fc_r360)
        commonNavigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val titleView = TabBoldItemView(context)
                titleView.boldOnSelect = false
                val padding = SpanUtils.dpToPx(14)
                titleView.setPaddingRelative(padding, 0, padding, 0)
                titleView.text = getString(tabTitles[index])
                titleView.setNormalColor(ResourceUtil.getColor2(R.color.base_text_333333))
                titleView.setSelectedColor(Color.WHITE)
                // Tapping a title selects the matching page. The selection then reaches `navMenu`
                // through `pageChangeCallback` rather than being set on the navigator directly.
                titleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return titleView
            }


            override fun getPagerIndicator(context: Context): PagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A 34dp bar whose corner radius far exceeds half its height, so its ends are
                // fully rounded.
                indicator.lineHeight = SpanUtils.dpToPx(34).toFloat()
                indicator.roundRadius = SpanUtils.dpToPx(360).toFloat()
                indicator.setColors(ResourceUtil.getColor2(R.color.color_47476B))
                return indicator
            }

        }
        binding.navMenu.navigator = commonNavigator
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupViewPager()
        setupNavigator()
        // An out-of-range extra such as 5 or -1 is ignored and the pager stays on page 0. This
        // must run after `setupViewPager`, since `fragments` is empty before then.
        if (position in 0 until fragments.size) {
            binding.viewPager.currentItem = position
        }
    }

    /**
     * Index of the visible tab, from 0 (text) to 3 (voice).
     */
    fun getCurrentPage(): Int {
        return binding.viewPager.currentItem
    }

    /**
     * Filled only by `setupViewPager`; calling that method twice would append duplicate pages.
     */
    private val fragments = ArrayList<Base2Fragment>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to every fragment held by the activity's fragment manager, which
        // includes the pager's created pages.
        val fragments = supportFragmentManager.fragments
        fragments.forEach { frag ->
            frag.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback registered in `setupViewPager` so it no longer touches `binding`
        // after destruction.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}
