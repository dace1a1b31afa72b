/*
 * Shows a user's gifts in a paged view: a gifts-wall page for anyone, plus a history page and tab
 * strip only when the viewed userId matches the logged-in user. The isSelf flag decides the
 * titles, tabs, fragments and which buttons are visible. The title list and the fragment list are
 * built in the same order, so ViewPagerHelper pairs each page with its tab by index. For self
 * accounts of type 10, earnings are loaded into a label, and tapping the income view opens a URL
 * taken from the H5 config.
 */
package app.selmera.gift.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.selmera.base.BaseApplication
import app.selmera.base.bean.response.ResponseH5Config
import app.selmera.base.extension.activityExtra
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.util.H5Config
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftActivityListBinding
import app.selmera.gift.ui.fragment.GiftDialogFragment
import app.selmera.gift.ui.fragment.GiftsListFragment
import app.selmera.gift.ui.viewmodel.GiftsViewModel
import app.selmera.gift.ui.widget.GiftsTypeTab
import app.selmera.gift.ui.widget.createTypeTabs
import j.ActivityBindingHelper
import com.alibaba.android.arouter.facade.annotation.Route
import app.selmera.router.RouterNavigation

@Route(path = "/Gift/GiftsListActivity")
class GiftsListActivity : Base2Activity(R.layout.gift_activity_list) {

    private val binding: GiftActivityListBinding by viewBinding { activity: ComponentActivity ->
        GiftActivityListBinding.bind(ActivityBindingHelper.findRootView(activity))
    }
    private val userId: String? by activityExtra("userId")
    private val position: Int by activityExtraWithDefault("POSITION", 0)

    /**
     * Compares the stored current user id with the userId extra once, on first access; every later
     * lazy value depends on this result.
     */
    private val isSelf: Boolean by lazy {
        AppPreferences.getInstance().getNowUserId() == userId
    }

    override val viewModel: GiftsViewModel by viewModels()

    /**
     * Index i here matches index i in fragments: one entry when viewing someone else, two when
     * viewing yourself.
     */
    private val titleRes: ArrayList<Int> by lazy {
        arrayListOf(R.string.gifts_wall).apply {
            if (isSelf) {
                add(R.string.history)
            }
        }
    }

    private val tabViews: Array<GiftsTypeTab> by lazy {
        createTypeTabs(this, titleRes)
    }

    private val fragments: Array<GiftsListFragment> by lazy {
        // Instantiated through FragmentFactory; the arguments use the fragment's class loader
        fun newFragment(args: Bundle): GiftsListFragment {
            val fragment = FragmentFactory.loadFragmentClass(classLoader, GiftsListFragment::class.java.name)
                .getConstructor().newInstance() as GiftsListFragment
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            return fragment
        }
        // The first page gets only userId; the second, added for self, carries isWall=false to
        // make it the history list.
        arrayListOf(newFragment(bundleOf("userId" to userId))).apply {
            if (isSelf) {
                add(newFragment(bundleOf("isWall" to false, "userId" to userId)))
            }
        }.toTypedArray()
    }

    private val viewPagerHelper: ViewPagerHelper by lazy {
        ViewPagerHelper().bindActivity(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewPagerHelper.setup(arrayOf<Fragment>(*fragments), arrayOf<View>(*tabViews))

        binding.tabScroll.visibility = if (isSelf) View.VISIBLE else View.GONE
        // POSITION is applied only for self, since other users have a single page; for example,
        // POSITION=1 opens history.
        if (isSelf && position > 0) {
            viewPagerHelper.selectPage(position)
        }
        binding.sendGift.visibility = if (isSelf) View.GONE else View.VISIBLE
        binding.sendGift.setOnClickListener { view ->
            val type = if (isSelf && viewPagerHelper.currentPosition != 0) 3 else 2
            // Requires the userId extra to be present and numeric, otherwise this throws.
            GiftDialogFragment.showFrom(supportFragmentManager, userId!!.toLong(), true, type)
        }
        val myself = BaseApplication.queryMyself()
        binding.income.visibility = if (isSelf && myself.type == 10) View.VISIBLE else View.GONE
        binding.income.setOnClickListener {
            observeMyIncome()
        }
        // A null earnings value is displayed as 0.00.
        viewModel.earnings.observe(this) {
            binding.incomeAmount.text = it ?: "0.00"
        }
        if (isSelf && myself.type == 10) {
            viewModel.queryEarnings()
        }
    }

    private fun observeMyIncome() {
        // Each tap subscribes to the H5 config with this activity as the lifecycle owner, and
        // every non-null emission is forwarded to showIncomeToast.
        H5Config.get().observe(this) {
            it?.let { config -> showIncomeToast(config) }
        }
    }

    /**
     * 显示我的收益
     */
    private fun showIncomeToast(it: ResponseH5Config) {
        // A null or empty income URL opens nothing.
        if (it.myIncome.isNullOrEmpty()) return
        RouterNavigation.openBrowserUrl(it.myIncome)
    }
}
