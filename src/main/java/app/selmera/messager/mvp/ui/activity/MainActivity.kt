package app.selmera.messager.mvp.ui.activity

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.selmera.base.constant.TabKeys
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.contact.fragment.LuckFragment
import app.selmera.database.loader.ConversationLoaders
import app.selmera.lib_agency.RoutePaths
import app.selmera.lib_agency.work.IAgencyWorker
import app.selmera.login.manager.RegisterAwardManager
import app.selmera.message.fragment.MessageFragment
import app.selmera.messager.R
import app.selmera.messager.databinding.ActivityMainNewBinding
import app.selmera.messager.mvp.ui.view.TabCustomView
import app.selmera.messager.mvp.viewModel.MainViewModel
import app.selmera.messager.util.AppStartupHelper
import app.selmera.mine.fragment.DiscoverMainFragment
import app.selmera.mine.fragment.MineFragment
import app.selmera.remote.manager.PushServiceManager
import app.selmera.remote.service.MessagePushService
import app.selmera.mine.fragment.ReviewDialogFragment
import app.selmera.lib.base.manager.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: five tabs (LUCK, MATCH, DISCOVER, MESSAGE, MINE) in a pager, opened on the tab
 * named by the "toTab" extra. It also takes a deep link ("URI") and a share to forward
 * ("isShare" with "transfParams" and "transfMessage").
 */
@Route(path = "/Main/MainActivity")
class MainActivity : Base2Activity(R.layout.activity_main_new) {

    private val binding by viewBinding(ActivityMainNewBinding::bind)
    override val viewModel by viewModels<MainViewModel>()

    private val tabKeys = arrayOf(TabKeys.TAB_LUCK, TabKeys.TAB_MATCH, TabKeys.TAB_DISCOVER, TabKeys.TAB_MESSAGE, TabKeys.TAB_MINE)
    private val tabIcons = intArrayOf(R.drawable.main_tab_luck, R.drawable.main_tab_match, R.drawable.main_tab_discover,
        R.drawable.main_tab_message, R.drawable.main_tab_mine)

    private val unreadCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> =
            ConversationLoaders.createConversationLoader(this@MainActivity)

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            tabView(TabKeys.TAB_MESSAGE)?.setRedDotNumber(AppStartupHelper.countUnreadMessages(data))
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {}
    }

    override fun isSwipeBackEnabled() = false

    /** Registers for the EventBus: the review prompt below. */
    override fun isBackgroundLibraryEnabled() = true

    /** From the second call that ended well (0x0EB, with the count), the review prompt, shown once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEnded(message: EventBusHelper.EventMessage) {
        if (message.key == 0x0EB && !ReviewDialogFragment.hasOpenedReview() && !ReviewDialogFragment.isDialogShowing()) {
            ReviewDialogFragment().show(supportFragmentManager, "review")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.updateUserName()
        AppStartupHelper.clearDatabaseState()
        AppStartupHelper.initEmojis(this)

        binding.pager.isUserInputEnabled = false
        binding.pager.offscreenPageLimit = tabKeys.size
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabKeys.size
            override fun createFragment(position: Int) = createTab(tabKeys[position])
        }
        TabLayoutMediator(binding.tabLayout, binding.pager, false) { tab, position ->
            tab.contentDescription = tabKeys[position]
            tab.customView = TabCustomView(this).apply { setDefaultIcon(tabIcons[position]) }
        }.attach()
        binding.middleView.setImageResource(R.drawable.main_tab_discover)
        binding.middleView.setOnClickListener { selectTab(TabKeys.TAB_DISCOVER) }

        LoaderManager.getInstance(this).initLoader(LOADER_UNREAD, null, unreadCallbacks)
        (ARouter.getInstance().build(RoutePaths.MAIN_AGENCY_WORKER).navigation() as IAgencyWorker).startWork()
        // the chat socket of the signed-in user: its address, then the push service connects
        PushServiceManager.getInstance().fetchServerAddressAndConnect(MessagePushService.INIT_CONNECTION_ACTION)
        PushServiceManager.getInstance().setInitialized(true)
        handleIntent(intent)
        // The new user's gift bag (or, for others, the first-charge offer) shows over the main screen.
        RegisterAwardManager.show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra("isFromSignIn", false)) {
            AppStartupHelper.handleAccountChange(this)
        }
        intent.getStringExtra("toTab")?.let { selectTab(it) }
        intent.getParcelableExtra<Uri>("URI")?.let { DeepLinkRouter.handleUri(it) }
        if (intent.getBooleanExtra("isShare", false)) {
            RouterNavigation.openRecentFriendWithActivity(intent.getBundleExtra("transfParams"),
                intent.getBundleExtra("transfMessage"), this, REQUEST_SHARE)
        }
    }

    private fun createTab(key: String): Fragment = when (key) {
        TabKeys.TAB_LUCK -> LuckFragment()
        TabKeys.TAB_MATCH -> ARouter.getInstance().build(RoutePaths.CONTACT_DATING).navigation() as Fragment
        TabKeys.TAB_DISCOVER -> DiscoverMainFragment()
        TabKeys.TAB_MESSAGE -> MessageFragment()
        else -> MineFragment()
    }

    /** An unknown key leaves the current tab. */
    private fun selectTab(key: String) {
        val index = tabKeys.indexOf(key)
        if (index >= 0) binding.pager.setCurrentItem(index, false)
    }

    private fun tabView(key: String): TabCustomView? =
        binding.tabLayout.getTabAt(tabKeys.indexOf(key))?.customView as? TabCustomView

    companion object {
        private const val LOADER_UNREAD = 1
        private const val REQUEST_SHARE = 1
    }
}
