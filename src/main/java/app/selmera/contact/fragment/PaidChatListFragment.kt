/*
 * Shows a paged two-column grid of paid-chat users under a header that holds a banner and a
 * language selector, with data supplied by PaidChatViewModel. queryData starts each request, and
 * results come back through the paidUsers LiveData into onPaidUsersResult. That method hands them
 * to listHelper, inserts a verification guide item after the fourth user and may open a pay-chat
 * guide dialog. Scroll callbacks move the language selector between the header and a floating
 * frame, and they open an auth guide dialog once the guide item is fully on screen. EventBus
 * messages re-arm the auth guide, reload languages or redraw the list.
 */
package app.selmera.contact.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.BannerView
import app.selmera.base.view.ItemDecoration
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.adapter.PaidChatListAdapter
import app.selmera.contact.bean.response.MultiPaidUser
import app.selmera.contact.view.LangSelectView
import app.selmera.contact.viewModel.PaidChatViewModel
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.RouteNavigator
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

class PaidChatListFragment : BaseListKtFragment<MultiPaidUser>() {

    override val listViewModel by viewModels<PaidChatViewModel>()

    /**
     * Two spans stacked vertically, not reversed; the base list uses it through layoutManager2.
     */
    private val gridLayoutManager: GridLayoutManager by viewBind {
        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    /**
     * Inflated once, on first use; the language selector lives inside this layout whenever it is
     * not floating.
     */
    private val headerLayout: LinearLayout by lazy {
        EmptyViewFactory.inflateLayout(
            requireContext(),
            R.layout.contact_header_paid_chat
        ) as LinearLayout
    }

    /**
     * Looked up in the header on every access rather than cached.
     */
    private val bannerView: BannerView
        get() = headerLayout.findViewById(R.id.banner_view)
    /**
     * Its height reserves the selector's space while the selector floats, so the header content
     * below does not jump.
     */
    private val placeholderView: View
        get() = headerLayout.findViewById(R.id.placeholder_view)
    private val langSelectView: LangSelectView by lazy {
        LangSelectView(
            requireContext()
        )
    }

    /**
     * Because the header is attached here, adapter.headerLayoutCount counts it, and every data
     * position used below is offset by that count.
     */
    private val paidChatAdapter: PaidChatListAdapter by lazy {
        PaidChatListAdapter().also {
            it.setHeaderView(headerLayout)
        }
    }

    override val layoutManager2: GridLayoutManager
        get() = gridLayoutManager

    /**
     * The first queryData call goes through refreshPaidUsers; every later call uses queryHotList.
     */
    private var queried = false

    override val adapter: PaidChatListAdapter
        get() = paidChatAdapter

    override val isRefreshable = true

    override val isAutoLoad = true

    override val isPagingEnabled = true

    private fun onPaidUsersResult(result: RequestResult<List<MultiPaidUser>>) {
        // A pending clear means a first page is loading, so the selector is put back into the
        // header before the list is replaced.
        if (listHelper.isPendingClear()) {
            updateLangPosition(false)
        }
        if (result.code == 0) {
            val users = result.data
            UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), "recommend_page_view")
            listHelper.success(users)
            // This runs after success so the guide item is placed among the users that were just
            // appended.
            addPlaceholderItem()
            showPayChatGuide()
        }
        if (result.code != 0) {
            listHelper.fail()
        }
    }

    /**
     * Inserts a type -1 guide item at index 4 only when at least four items exist, none is present
     * yet and identificationStatus is not 2. With 10 users it lands between the fourth and fifth;
     * with exactly 4 it goes at the end. It returns quietly when there is no current user or no
     * setting.
     */
    private fun addPlaceholderItem() {
        if (adapter.data.size >= 4) {
            if (!adapter.hasGuideItem()) {
                val myself = BaseApplication.queryMyself() ?: return
                val setting = myself.paidChatSetting ?: return
                if (setting.identificationStatus != 2) {
                    adapter.addData(4.coerceAtMost(adapter.data.size), MultiPaidUser(type = -1))
                }
            }
        }
    }

    @Synchronized
    private fun updateLangPosition(inFixed: Boolean? = null) {
        val showInFixed = if (inFixed == null) {
            // Takes the child at the top edge of the list; if no child is there, the selector is
            // left where it is.
            val firstItem: View = listHelper.getRecyclerView().findChildViewUnder(
                50f,
                1f
            ) ?: return

            // The header at position 0 still counts as shown until it has scrolled past the banner
            // height. With a visible 300px banner, a top of -200 keeps the selector in the header
            // and -350 makes it float; with the banner gone, any negative top floats it.
            val isShowTop =
                listHelper.getRecyclerView().getChildAdapterPosition(firstItem) == 0 && firstItem.top >= (if (bannerView.visibility == View.VISIBLE) -this.bannerView.height else 0)
            !isShowTop
        } else {
            inFixed
        }
        // Checking the parent makes repeated calls harmless, since each branch only acts on a real
        // change of place.
        if (showInFixed && langSelectView.parent == headerLayout) {
            //show fixed
            headerLayout.removeView(langSelectView)
            val placeholderLP = placeholderView.layoutParams
            placeholderLP.height = langSelectView.height
            placeholderView.layoutParams = placeholderLP
            langSelectView.setPadding(SpanUtils.dpToPx(10), 0, SpanUtils.dpToPx(10), 0)
            // Hands the selector to the base fragment's floating frame, using the same horizontal
            // inset as the list.
            setFloatFrameWrap(langSelectView, true)
        } else if (!showInFixed && langSelectView.parent != headerLayout) {
            //show header view
            clearFloatFrameWrap(langSelectView, true)
            val placeholderLP = placeholderView.layoutParams
            placeholderLP.height = 0
            placeholderView.layoutParams = placeholderLP
            langSelectView.setPadding(0, 0, 0, 0)
            headerLayout.addView(langSelectView)
        }
    }

    private fun showAuthGuide(view: View) {
        // Shows only on first show while a guide item exists, and only for a female user whose
        // identificationVerifyStatus is 0.
        if (AuthGuideDialogFrag.isFirstShow() && adapter.hasGuideItem()) {
            val myself = BaseApplication.queryMyself() ?: return
            if (!myself.isFemale) return
            val setting = myself.paidChatSetting ?: return
            if (setting.identificationVerifyStatus == 0) {
                // Deferred until resumed so the dialog is never committed while the fragment is
                // stopped.
                lifecycleScope.launchWhenResumed {
                    AuthGuideDialogFrag.show(
                        childFragmentManager,
                        ScreenUtil2.getViewY(view)
                    )
                }
            }
        }
    }

    private fun showPayChatGuide() {
        if (adapter.data.isEmpty()) {
            return
        }
        if (listViewModel.shouldShowPayChatGuide()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // Posted so layout has run and the first data row, the one right after the
                // headers, can be found to anchor the dialog.
                listHelper.getRecyclerView().post {
                    val viewByPosition: View? =
                        layoutManager2.findViewByPosition(adapter.headerLayoutCount)
                    PayChatGuideDialogFrag.show(
                        childFragmentManager,
                        ScreenUtil2.getViewY(viewByPosition)
                    )
                    // Records that the guide was shown, so shouldShowPayChatGuide can stop it next
                    // time.
                    listViewModel.isPayChatGuideShown()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    @Synchronized
    fun checkBeAnchor() {
        val userId = AppPreferences.getInstance().getNowUserId()
        // The flag is stored per user and cleared before reloading, so a set flag triggers just
        // one reload.
        if (MmkvStore.getBoolean("be_anchor" + userId)) {
            MmkvStore.put("be_anchor" + userId, false)
            // Cancels any request in flight so its result cannot mix with the fresh first page.
            listViewModel.cancelQuery()
            onLoadData(true)
        }
    }

    override fun initViews() {
        super.initViews()
        listHelper.setListRvParams(
            paddingLeft = SpanUtils.dpToPx(7),
            paddingRight = SpanUtils.dpToPx(7)
        )
        listHelper.addItemDecoration(
            ItemDecoration(
                RecyclerView.VERTICAL,
                SpanUtils.dpToPx(6),
                0
            )
        )
        listHelper.setListRvParams(background = R.color.base_transparent)
        listHelper.setKeepListVisible(true)
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(context).also {
            it.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        // Lets the empty view show below the header instead of replacing it.
        adapter.setHeaderAndEmpty(true)
        listHelper.setAdapterListener({ item, _ ->
            if (!ClickUtils.isFastClickWithin(300)) {
                val data = item.data
                if (data != null) {
                    UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), "recommend_page_user_click")
                    RouterNavigation.openFriendDetail(data.userId)
                } else {
                    // Items without user data are special rows: type -1 is the verification guide
                    // and opens real-person verification, and type -2 does nothing.
                    when (item.type) {
                        -1 -> {
                            UmengAnalysisHelper.trackEventWithMap(
                                BaseApplication.getContext(),
                                "rpa_click",
                                mapOf("source" to "recommend")
                            )
                            RouterNavigation.openRealManVerify()
                        }
                        -2 -> {
                        }
                    }
                }
            }
        }, { item, _, view ->
            when (view.id) {
                R.id.ivVideoCall -> {
                    item.data?.let {
                        AgencyRouter.openInActivity(
                            requireActivity(),
                            it.userId,
                            22,
                            null
                        )
                    }
                }
                R.id.ivAppointment -> {
                    item.data?.let {
                        RouteNavigator.openAppointment(it.userId)
                        listViewModel.trackMakeAppointment()
                    }
                }
            }
        })
        // On action 0 the guide item is checked, and the auth guide is offered only when that item
        // lies fully inside the list.
        listHelper.addOnScrollListener({ action ->
            if (action == 0) {
                // the guide item sits right after the first four users
                val firstItem = layoutManager2.findViewByPosition(adapter.headerLayoutCount + 4)
                    ?: return@addOnScrollListener
                // With a list 1600px tall and an item 400px tall, the item's top must fall between
                // 0 and 1200.
                val maxTop = listHelper.getRecyclerView().height - firstItem.height
                if (firstItem.top < 0 || firstItem.top > maxTop) {
                    return@addOnScrollListener
                }
                showAuthGuide(firstItem)
            }
        }, { _, _ ->
            listHelper.getRecyclerView().post {
                // Posted so the selector's place is decided from the layout after the scroll has
                // been applied.
                updateLangPosition()
            }
        })
        notifyAdapterChanged()
        listViewModel.paidUsers.observe(viewLifecycleOwner, { result -> onPaidUsersResult(result) })

        listViewModel.banners.observe(viewLifecycleOwner, {
            // A null or empty banner list hides the banner; otherwise it is shown and the list
            // jumps to the top so it is visible.
            val banners = it?.takeIf { data -> data.isNotEmpty() }
            var hasBanner = false
            if (banners != null) {
                bannerView.visibility = View.VISIBLE
                bannerView.setBanner(banners.toMutableList())
                listHelper.scrollToPosition(0)
                hasBanner = true
            }
            if (!hasBanner) {
                bannerView.visibility = View.GONE
            }
        })

        langSelectView.setClickListener { lang ->
            val userId = AppPreferences.getInstance().getNowUserId()
            // The chosen language is saved under a per-user key, then the first page is reloaded
            // for it.
            MmkvStore.put("paid_chat_lang_last" + userId, lang)
            listHelper.scrollToPosition(0)
            onLoadData(true)
            listViewModel.trackFilterLanguage(lang)
        }
    }

    override fun queryData(isFirst: Boolean, keywords: String?) {
        // Marks whether the next result should replace the list; the banner is refreshed only with
        // a first page.
        listHelper.setPendingClear(isFirst)
        if (isFirst) {
            listViewModel.queryBanner()
        }
        // Cancelling first means only the newest request can deliver paidUsers.
        listViewModel.cancelQuery()
        if (queried) {
            listViewModel.queryHotList(isFirst, langSelectView.currentSelected)
        } else {
            queried = true
            listViewModel.refreshPaidUsers(langSelectView.currentSelected)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOut(message: EventBusHelper.EventMessage) {
        when (message.key) {
            // Both keys re-arm the auth guide so it can show again.
            40, 34 -> {
                AuthGuideDialogFrag.setFirstShow(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppSettingsNotice(message: EventBusHelper.EventMessage) {
        when (message.key) {
            236 -> {
                // Waits for resume because the selector's views are only refreshed while the
                // fragment is on screen.
                lifecycleScope.launchWhenResumed {
                    langSelectView.refreshLanguages()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Banner auto-scroll runs only between resume and pause.
        bannerView.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        bannerView.startAutoScroll()
        // Checked on every resume so a change made on another screen reloads the list here.
        checkBeAnchor()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(message: EventBusHelper.EventMessage) {
        when (message.key) {
            12 -> {
                val user = message.obj as? User
                // Redraws only when the updated user is the one currently signed in.
                if (AppPreferences.getInstance().getNowUserId() == user?.userId) {
                    notifyAdapterChanged()
                }
            }
        }
    }

}
