/*
 * Hosts the luck list page in a pager and, for users who are not agencies, a video list page as
 * well, with tab views and user input turned off through disableUserInput. initView decides which
 * pages exist from the current user and rebuilds the fragments and tabs arrays, and onEvent relies
 * on page 0 of those arrays. While the fragment is resumed, sticky bus events with handled keys go
 * to the list page or to AgencyProvider handlers and are then cleared. onResume rebuilds the pages
 * when a user shown the video tab has become an agency.
 */
package app.selmera.contact.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactFragmentLuckBinding
import app.selmera.contact.view.PaidChatTypeTab
import app.selmera.contact.view.PaidChatTypeTabFactory
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyProvider
import h.isAgency
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LuckFragment : Base2Fragment(R.layout.contact_fragment_luck) {
    override val useEventBus = true

    override fun isLazyLoadEnabled(): Boolean = true
    private val binding: ContactFragmentLuckBinding by viewBindingFragment { ContactFragmentLuckBinding.bind(requireView()) }

    private var showVideoTab: Boolean = false//非经纪人才需要展示视频tab
    private var fragments: Array<Fragment> = arrayOf()
    private var tabs: Array<PaidChatTypeTab> = arrayOf()
    private val viewPagerHelper: ViewPagerHelper by lazy {
        ViewPagerHelper().bindFragment(this@LuckFragment)
    }

    override fun initView() {
        val myself = BaseApplication.queryMyself()
        // A null user is treated as not an agency, so the video tab is shown when no user is
        // available.
        showVideoTab = myself == null || !myself.isAgency()
        val view = binding.statusView
        view.layoutParams = view.layoutParams.apply {
            height = ScreenUtil2.getStatusBarHeight()
        }
        // fragments and tabs are built from the same flag: two pages with two string resources, or
        // one page with one.
        fragments = if (showVideoTab) {
            arrayOf(PaidChatListFragment(), ChatVideoListFragment())
        } else {
            arrayOf(PaidChatListFragment())
        }
        tabs = if (showVideoTab) {
            PaidChatTypeTabFactory.createPaidChatTypeTabs(requireContext(), R.string.luck, R.string.video)
        } else {
            PaidChatTypeTabFactory.createPaidChatTypeTabs(requireContext(), R.string.luck)
        }

        // The spread copies tabs into an Array<View>, which compiles only because PaidChatTypeTab
        // is a View subtype.
        viewPagerHelper.setup(fragments, arrayOf<View>(*tabs))
        viewPagerHelper.disableUserInput()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        // Events that arrive while the fragment is not resumed return early and skip removeSticky,
        // so they stay stored as sticky and can be delivered again on a later registration.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        when (event.key) {
            241 -> {
                // Page 0 is a PaidChatListFragment in both branches of initView.
                val fragment = fragments[0] as PaidChatListFragment
                fragment.refreshList()
                // initView is run again here so that the page set matches the current user's
                // agency state.
                initView()
            }

            243 -> {
                AgencyProvider.getContactProvider().onDataReceived(this, event.obj)
            }

            109 -> {
                AgencyProvider.getMessageProvider().onDataUpdated(this, event.obj)
            }

            244 -> {
                AgencyProvider.getLoginProvider().showFirstChargeEntry(view)
            }
            else -> {
                // Unhandled keys return before removeSticky, so the sticky event stays in place.
                return
            }
        }
        EventBusHelper.removeSticky(event)
    }

    override fun onResume() {
        super.onResume()
        AgencyProvider.getLoginProvider().showFirstChargeEntry(view)
        // Only a page set built with the video tab is rebuilt, and becoming an agency then drops
        // that tab; the opposite change is not handled here.
        if (showVideoTab) {
            val myself = BaseApplication.queryMyself()
            if(myself != null && myself.isAgency()){
                initView()
            }
        }
    }
}
