/*
 * Hosts a two-page pager for the contact lists: followings, shown by LocalContactFragment with a
 * type argument of 1, and fans, shown by FansListFragment. The activity runs no list query of its
 * own, because each fragment loads its own data. The opening page comes from the intent's
 * "userRelation" extra. The toolbar's search icon opens SearchContactListActivity and passes along
 * which page is showing.
 */
package app.selmera.contact.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.contact.R
import app.selmera.contact.mvp.ui.fragment.FansListFragment
import app.selmera.contact.mvp.ui.fragment.LocalContactFragment
import app.selmera.contact.view.TypeGroupTab
import app.selmera.contact.view.TypeGroupTabFactory
import app.selmera.contact.viewModel.ContactViewModel
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Contact/ContactListActivity")
class ContactListActivity : BaseListWithSearchKtActivity<Any>() {

    /**
     * No adapter is needed here, because the lists live inside the pager's fragments.
     */
    override val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    private val position: Int by lazy {
        // For example, userRelation = 3 gives page 1, the fans tab. A missing extra defaults to 0
        // and gives page 0, followings.
        val type = intent.getIntExtra("userRelation", 0)
        if (type == 3) {
            1
        } else {
            0
        }
    }

    private val swipeEnabled = true

    /**
     * Left empty because each fragment queries its own data.
     */
    override fun queryData(isFirst: Boolean) {

    }
    override fun isViewPagerMode(): Boolean {
        //此列表的模式必定是 ViewPager 模式
        return swipeEnabled
    }

    /**
     * 要显示的 [Fragment] 列表
     */
    override val fragments: Array<Fragment> by lazy {
        // 通过 FragmentFactory 加载 LocalContactFragment 并传入 type 参数
        val context: Context = this
        // The fragment is built from its class with the no-arg constructor. The bundle's class
        // loader is set to the fragment's own class loader, so the arguments are read back with
        // that loader.
        val bundle = bundleOf("type" to 1)
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, LocalContactFragment::class.java.name)
        val fragment: Fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        // The array order must match tabTitles, with index 0 for followings and index 1 for fans,
        // because position indexes into this order.
        arrayOf<Fragment>(fragment as LocalContactFragment, FansListFragment())
    }

    /**
     * [Tab] 标题
     */
    private val tabTitles = intArrayOf(R.string.followings,R.string.fans)



    /**
     * 要显示的 [Fragment] 列表对应的Tab
     */
    override val views: Array<View> by lazy {
        // Creates one tab view per title, in the same order as the fragments.
        arrayOf<View>(*TypeGroupTabFactory.createTypeGroupTabs(this, *tabTitles))
    }

    private val contactViewModel: ContactViewModel by viewModels()






    override val viewModel get() = contactViewModel


    private fun onSearchClick(view: View) {//搜索好友
        // The current page index is sent as "POSITION" so the search screen receives which list
        // was showing.
        startActivity(Intent(this, SearchContactListActivity::class.java)
            .putExtra("POSITION", viewPagerHelper.currentPosition))
    }

    override fun initData() {
        setSearchShown(false)
        toolbar
            .setTitleRes(R.string.message_contact)
            .setRightImage1Res(R.drawable.icon_search)
            .setRightImage1Click(this::onSearchClick)
            .setRightImage1Tint(true)

        // The opening page is selected last, after the tabs are laid out. This is the point where
        // the lazy position is first read from the intent.
        viewPagerHelper.setTabLayoutHeight()

        // 设置初始选中哪个 Page
        viewPagerHelper.selectPage(position)

    }

}
