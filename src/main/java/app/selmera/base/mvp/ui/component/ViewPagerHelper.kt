/*
 * Wires a ViewPager2 and a TabLayout, found by fixed view ids, into a paged screen of fragments,
 * and restyles the tab strip. One of the bind methods must run first. They fill the lateinit
 * views, the fragment manager and the lifecycle that setup and the style methods read, so calling
 * those methods earlier throws. setup builds the adapter, attaches the tabs and starts tracking
 * currentPosition. The style methods cast the tab layout's params to LinearLayout.LayoutParams, so
 * its parent must be a LinearLayout.
 */
package app.selmera.base.mvp.ui.component

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.R
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.SpanUtils
import app.selmera.comp.base.util.ScreenUtil2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ViewPagerHelper {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var fragmentManager: FragmentManager
    private lateinit var lifecycle: Lifecycle
    /**
     * These views are optional: findViewById leaves them null when the layout lacks them, and
     * every use goes through a safe call, so they are then skipped.
     */
    private var rootView: View? = null
    private var splineView: View? = null
    private var fixedContainer: FrameLayout? = null
    /**
     * Updated only by the page-change callback that setup registers.
     */
    var currentPosition: Int = 0

    /**
     * requireView throws unless the fragment's view exists, so call this from onViewCreated or
     * later; pages become child fragments of this fragment.
     */
    fun bindFragment(fragment: Fragment): ViewPagerHelper {
        rootView = fragment.requireView().findViewById(R.id.viewPagerRootView)
        tabLayout = fragment.requireView().findViewById(R.id.tabLayout)
        viewPager = fragment.requireView().findViewById(R.id.viewPager)
        fixedContainer = fragment.requireView().findViewById(R.id.viewPagerFixedWrap)
        splineView = fragment.requireView().findViewById(R.id.spline)
        fragmentManager = fragment.childFragmentManager
        lifecycle = fragment.lifecycle
        return this
    }

    fun bindActivity(activity: FragmentActivity): ViewPagerHelper {
        rootView = activity.findViewById(R.id.viewPagerRootView)
        tabLayout = activity.findViewById(R.id.tabLayout)
        viewPager = activity.findViewById(R.id.viewPager)
        fixedContainer = activity.findViewById(R.id.viewPagerFixedWrap)
        splineView = activity.findViewById(R.id.spline)
        fragmentManager = activity.supportFragmentManager
        lifecycle = activity.lifecycle
        return this
    }

    /**
     * Views come from the given view, but pages are still managed by the activity's fragment
     * manager and lifecycle.
     */
    fun bindActivityView(activity: FragmentActivity, view: View): ViewPagerHelper {
        rootView = view.findViewById(R.id.viewPagerRootView)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        fixedContainer = view.findViewById(R.id.viewPagerFixedWrap)
        splineView = view.findViewById(R.id.spline)
        fragmentManager = activity.supportFragmentManager
        lifecycle = activity.lifecycle
        return this
    }

    fun disableUserInput() {
        viewPager.isUserInputEnabled = false
    }

    /**
     * Refreshes only the fragments currently added to the bound manager that are
     * BaseListKtFragment instances.
     */
    fun refreshListFragments() {
        fragmentManager.fragments
            .filterIsInstance<BaseListKtFragment<*>>()
            .forEach { it.refreshList() }
    }

    fun setup(
        fragments: Array<Fragment>,
        tabViews: Array<View>,
        onPageChanged: ((position: Int) -> Unit)? = null
    ) {
        // createFragment returns the instances from the array rather than creating new ones.
        viewPager.adapter = object : FragmentStateAdapter(fragmentManager, lifecycle){
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // Keeps every page alive. An empty array makes this throw, because ViewPager2 rejects a
        // limit of 0.
        viewPager.offscreenPageLimit = fragments.size
        // tabViews needs an entry for each fragment position, or bindTabView indexes past its end.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            bindTabView(tabViews, tab, position)
        }.attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                onPageChanged?.invoke(position)
            }
        })
    }

    private fun bindTabView(
        tabViews: Array<View>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.customView = tabViews[position]
    }

    /**
     * currentPosition is not set here; it follows through onPageSelected.
     */
    fun selectPage(position: Int, smoothScroll: Boolean = false) {
        viewPager.setCurrentItem(position, smoothScroll)
    }

    fun setTabLayoutHeight() {
        val lp = tabLayout.layoutParams as LinearLayout.LayoutParams
        lp.height = SpanUtils.dpToPx(48)
        tabLayout.layoutParams = lp
    }

    /**
     * Turns the strip into a centered wrap-content bar 28dp tall, with 10dp vertical and 40dp side
     * margins, over a rounded background.
     */
    fun applyPillTabStyle() {
        val lp = tabLayout.layoutParams as LinearLayout.LayoutParams
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = SpanUtils.dpToPx(28)
        lp.gravity = Gravity.CENTER
        lp.topMargin = SpanUtils.dpToPx(10)
        lp.bottomMargin = SpanUtils.dpToPx(10)
        lp.marginStart = SpanUtils.dpToPx(40)
        lp.marginEnd = SpanUtils.dpToPx(40)
        tabLayout.layoutParams = lp
        tabLayout.setBackgroundResource(R.drawable.rect_f7f7fc_r100)
    }

    /**
     * A null view just clears the container; nothing happens when the layout has no fixed
     * container.
     */
    fun setFixedContent(view: View?) {
        fixedContainer?.let { container ->
            container.removeAllViews()
            view?.let { container.addView(it) }
        }
    }

    /**
     * The transaction targets R.id.viewPagerFixedWrap in the bound manager, so that container must
     * belong to the manager's host. commitAllowingStateLoss lets it run after state is saved, but
     * then the change is not restored.
     */
    fun replaceFixedFragment(fragment: Fragment) {
        fixedContainer?.let { container ->
            container.removeAllViews()
            fragmentManager.beginTransaction()
                .replace(R.id.viewPagerFixedWrap, fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Gives a white rounded tab strip 15dp from the top with 10dp bottom padding, on a transparent
     * root with the divider hidden.
     */
    fun applyPlainStyle() {
        val lp = tabLayout.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = SpanUtils.dpToPx(15)
        tabLayout.layoutParams = lp
        tabLayout.setPadding(0, 0, 0, SpanUtils.dpToPx(10))

        rootView?.setBackgroundResource(android.R.color.transparent)
        tabLayout.setBackgroundResource(R.drawable.base_bg_white_corner10)
        viewPager.setBackgroundResource(R.color.white)
        splineView?.visibility = View.GONE
    }

    fun applyCenteredStyle() {
        val lp = tabLayout.layoutParams as LinearLayout.LayoutParams
        // The top margin equals the status bar height, so the 45dp strip sits just below it.
        val paddingTop = ScreenUtil2.getStatusBarHeightWithContext(tabLayout.context)
        lp.height = SpanUtils.dpToPx(45)
        lp.gravity = Gravity.CENTER
        lp.topMargin = paddingTop
        tabLayout.layoutParams = lp
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        rootView?.setBackgroundResource(android.R.color.transparent)
        tabLayout.setBackgroundResource(android.R.color.transparent)
        viewPager.setBackgroundResource(android.R.color.transparent)
        splineView?.visibility = View.GONE
    }
}
