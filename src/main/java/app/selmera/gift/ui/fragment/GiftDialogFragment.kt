/*
 * Shows a bottom-sheet dialog for sending either a bought gift or an item from the user's bag to
 * the user whose id arrives in the arguments. A ViewPager2 holds a gift tab and a bag tab. Those
 * tabs report the chosen goods through an EventBus message with key 228, which onEvent stores in
 * giftGoods or bagGoods and reflects in the send button, quantity field and cost text. The
 * quantity comes from a quick-pick list or, for the custom entry, from an InputGiftDialog that
 * calls back into onCustomQuantity. Pressing send builds a product through GiftViewModel, passes
 * its JSON to the pay provider, and dismisses the dialog when the result code is 0.
 */
package app.selmera.gift.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.Banner
import app.selmera.comp.base.util.CallState
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftPayDialogBinding
import app.selmera.gift.ui.adapter.QuickQuantityAdapter
import app.selmera.gift.ui.manager.GiftManager
import app.selmera.gift.ui.viewmodel.GiftViewModel
import app.selmera.gift.ui.widget.GiftDialogCallback
import app.selmera.gift.ui.widget.InputGiftDialog
import app.selmera.gift.ui.widget.createTabs
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.SpUtils
import app.selmera.lib_agency.AgencyProvider
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import callback.GiftPurchaseListener
import app.selmera.router.RouterNavigation

class GiftDialogFragment : BottomSheetDialogFragment(), GiftDialogCallback, View.OnClickListener {

    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were set, because
     * Bundle.getLong defaults to 0.
     */
    private var toUserId: Long = 0
    /**
     * When true, a successful send opens the conversation with toUserId before dismissing; show()
     * always passes false.
     */
    private var navigateToConversation = false
    /**
     * Set only by show() and called from onDismiss after the dialog closes.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var binding: GiftPayDialogBinding? = null
    private var listener: GiftPurchaseListener? = null
    /**
     * Index into fragments of the page on screen, updated by the page-change callback; onClick
     * uses it to choose between the purchase path and the re-gift path.
     */
    private var selectedPosition = 0
    /**
     * Becomes true once the bag tab reports a selection; onPageSelected then shows the send
     * controls on the bag tab even when that tab reports empty.
     */
    var bagSelected: Boolean = false
    /**
     * Last goods chosen on each tab. They are kept across page switches, so returning to a tab
     * restores its enabled send state.
     */
    private var giftGoods: Goods? = null
    private var bagGoods: Goods? = null
    /**
     * Built in setupData, in the same order as the adapter rows, so the click listener can look up
     * a row's label by its position.
     */
    private val quantityLabels = ArrayList<String>()

    private val viewModel: GiftViewModel by viewModels()
    private val quickQuantityAdapter by lazy { QuickQuantityAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes the host activity's window flags, not the dialog's: the layout extends under the
        // status bar and the status bar uses light styling.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // With no arguments, toUserId and navigateToConversation keep their defaults of 0 and
        // false.
        arguments?.apply {
            toUserId = getLong(ARG_TO_USER_ID)
            navigateToConversation = getBoolean(ARG_NAVIGATE_TO_CONVERSATION)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Registration happens here and is undone in onDestroyView, so key 228 selections arrive
        // only while the dialog view exists.
        EventBusHelper.register(this)
        EventBusHelper.postEvent(60)
        val context = context ?: throw IllegalStateException("No context is available")
        val dialog = BottomSheetDialog(context, R.style.TransBottomSheetDialogStyle)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.gift_pay_dialog, null)
        // binding must be set before setupViews and setupData, because setupViews dereferences it
        // with !! and the rest of the code reads it through ?. calls that would otherwise do
        // nothing.
        binding = GiftPayDialogBinding.bind(view)
        setupViews()
        setupData()
        // The content view is wrapped in the sheet container only after setContentView, so
        // view.parent and BottomSheetBehavior.from have to come after this call.
        dialog.setContentView(view)
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // MeasureSpec 0 means UNSPECIFIED, so measuredHeight is the content's natural height;
        // using it as the peek height lets the collapsed sheet show the whole layout.
        view.measure(0, 0)
        behavior.peekHeight = view.measuredHeight
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        parent.layoutParams = layoutParams
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.postEvent(61)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    /**
     * Runs the listener given to show() after the normal dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    // Event 228 carries a Pair of (list type: 0 gift, 1 bag) and the selected goods
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        // Messages with any other key are ignored.
        if (event.key == 228) {
            // If obj is not a Pair, or its second value is not Goods, control falls to the else
            // branch. The first value must be a Number, or the cast below throws.
            val pair = event.obj as? kotlin.Pair<*, *>
            val package0 = pair?.second as? Goods
            if (pair != null && package0 != null) {
                // First values other than MODE_DEFAULT and MODE_BAG match neither branch and
                // change nothing.
                when ((pair.first as Number).toInt()) {
                    MODE_BAG -> {
                        bagSelected = true
                        binding?.apply {
                            // Waits 100 ms before showing send and quantity, which onPageSelected
                            // hides when the bag tab opens.
                            sendTv.postDelayed({ showPriceControls() }, 100)
                            // Compared with bagGoods before it is overwritten below, so the
                            // quantity resets to 1 only when the product changes; tapping the same
                            // item again keeps the typed count.
                            val hasBagGoods = bagGoods != null && bagGoods?.productId == package0.productId
                            if (!hasBagGoods) {
                                giftNumTv.text = "1"
                            }
                        }
                        bagGoods = package0
                        package0.listType = 1
                        binding?.apply {
                            sendTv.isSelected = true
                            giftNumTv.isSelected = true
                            sendTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            sendTv.setBackgroundResource(R.drawable.rect_f43579_rb17)
                            giftNumTv.setBackgroundResource(R.drawable.rect_323233_s1_f43579_lt17)
                            // Bag items have no price shown, so the cost and balance texts are
                            // hidden.
                            costTv.visibility = View.GONE
                            tvPrebalance.text = getString(R.string.gift_wait_to_pay)
                            tvPrebalance.visibility = View.GONE
                            layoutCustomNumber.visibility = View.GONE
                        }
                    }
                    MODE_DEFAULT -> {
                        // Example: pick a gift priced 10 and set the quantity to 5, so the cost
                        // reads 50; tapping the same gift again keeps 5 and 50, while a different
                        // gift resets to 1 and its own price.
                        if (giftGoods?.productId != package0.productId) {
                            binding?.costTv?.text = package0.price.toString()
                            binding?.giftNumTv?.text = "1"
                        }
                        giftGoods = package0
                        package0.listType = 0
                        binding?.sendTv?.isSelected = true
                        binding?.giftNumTv?.isSelected = true
                        binding?.sendTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        binding?.sendTv?.setBackgroundResource(R.drawable.rect_f43579_rb17)
                        binding?.giftNumTv?.setBackgroundResource(R.drawable.rect_323233_s1_f43579_lt17)
                        binding?.costTv?.visibility = View.VISIBLE
                        binding?.tvPrebalance?.text = getString(R.string.gift_wait_to_pay)
                        binding?.tvPrebalance?.visibility = View.VISIBLE
                        binding?.layoutCustomNumber?.visibility = View.GONE
                    }
                }
            } else {
                // Only bagGoods is cleared; giftGoods is kept. Deselecting sendTv makes onClick
                // return early.
                bagGoods = null
                binding?.sendTv?.isSelected = false
                binding?.giftNumTv?.isSelected = false
            }
        }
    }

    private fun setupViews() {
        binding?.apply {
            quantityRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            quantityRecyclerView.adapter = quickQuantityAdapter
            quantityRecyclerView.addItemDecoration(ItemDecoration(
                LinearLayout.VERTICAL, SpanUtils.dpToPx(1),
                ContextCompat.getColor(requireContext(), R.color.color_646466)
            ))
            // The custom label opens InputGiftDialog seeded with the current quantity, and its
            // answer returns through onCustomQuantity. Other labels are numbers copied straight
            // into giftNumTv. Either way the quick-pick panel closes.
            quickQuantityAdapter.setOnItemClickListener { adapter, view, i ->
                if (quantityLabels[i] == getString(R.string.custom)) {
                    InputGiftDialog(requireActivity(), giftNumTv.text.toString())
                        .apply { setCallback(this@GiftDialogFragment) }.show()
                } else {
                    giftNumTv.text = quantityLabels[i]
                    updateTotalPrice()
                }
                layoutCustomNumber.visibility = View.GONE
            }
            // Both start deselected. onClick and the quantity toggle check isSelected, so nothing
            // can be sent until a key 228 event selects goods.
            sendTv.isSelected = false
            giftNumTv.isSelected = false
            sendTv.setOnClickListener(this@GiftDialogFragment)
            giftNumTv.setOnClickListener(this@GiftDialogFragment)
            giftIntroIv.setOnClickListener(this@GiftDialogFragment)
            // On the gift tab with giftGoods set, the cost goes back to the unit price and the
            // quantity to 1, so a chosen quantity is lost when switching tabs.
            fragmentViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    selectedPosition = position
                    binding?.layoutCustomNumber?.visibility = View.GONE
                    if (fragments[position] is GiftTabFragment) {
                        sendTv.visibility = View.VISIBLE
                        giftNumTv.visibility = View.VISIBLE
                        if (giftGoods != null) {
                            binding?.let { giftGoods?.run { it.costTv.text = price.toString() } }
                            costTv.visibility = View.VISIBLE
                            giftNumTv.text = "1"
                            sendTv.isSelected = true
                            giftNumTv.isSelected = true
                            sendTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            sendTv.setBackgroundResource(R.drawable.rect_f43579_rb17)
                            giftNumTv.setBackgroundResource(R.drawable.rect_323233_s1_f43579_lt17)
                            tvPrebalance.text = getString(R.string.gift_wait_to_pay)
                            tvPrebalance.visibility = View.VISIBLE
                        } else {
                            sendTv.isSelected = false
                            giftNumTv.isSelected = false
                            sendTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_969699))
                            sendTv.setBackgroundResource(R.drawable.rect_e1e1e6_rb17)
                            giftNumTv.setBackgroundResource(R.drawable.rect_323233_s1_e1e1e6_lt17)
                        }
                    } else {
                        costTv.visibility = View.GONE
                        tvPrebalance.visibility = View.GONE
                        sendTv.visibility = View.GONE
                        giftNumTv.visibility = View.GONE
                        // Every page that is not a GiftTabFragment is cast to BagTabFragment, so
                        // fragments may hold only these two types.
                        if (bagSelected || !(fragments[position] as BagTabFragment).isEmpty()) {
                            sendTv.postDelayed({ this@GiftDialogFragment.revealTabs() }, 100)
                        }
                        if (bagGoods != null) {
                            giftNumTv.text = "1"
                            sendTv.isSelected = true
                            giftNumTv.isSelected = true
                            sendTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            sendTv.setBackgroundResource(R.drawable.rect_f43579_rb17)
                            giftNumTv.setBackgroundResource(R.drawable.rect_323233_s1_f43579_lt17)
                        } else {
                            sendTv.isSelected = false
                            giftNumTv.isSelected = false
                            sendTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_969699))
                            sendTv.setBackgroundResource(R.drawable.rect_e1e1e6_rb17)
                            giftNumTv.setBackgroundResource(R.drawable.rect_323233_s1_e1e1e6_lt17)
                        }
                    }
                }
            })
            // The pager's own state is not saved or restored with the view hierarchy.
            fragmentViewPager.setSaveEnabled(false)
            // Returns the same instances held in fragments, so fragments[selectedPosition] is the
            // page the user sees.
            fragmentViewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return fragments.size
                }
            }
            // The tab views are matched to pages by position, so the label order must follow the
            // order of fragments.
            val createTabs = createTabs(
                requireContext(),
                R.string.chat_gift,
                R.string.str_package
            )
            val tabLayout = binding!!.tabLayout
            TabLayoutMediator(
                tabLayout,
                binding!!.fragmentViewPager
            ) { tab: TabLayout.Tab, position: Int ->
                this@GiftDialogFragment.setTabCustomView(
                    createTabs,
                    tab,
                    position
                )
            }.attach()
            // The default of true makes the first dialog after install open on the bag tab (index
            // 1); the stored false makes later dialogs open on the gift tab.
            if (SpUtils.getBoolean(requireContext(), "IS_INSTALL_FIRST_OPEN", true)) {
                fragmentViewPager.setCurrentItem(1)
                SpUtils.put(requireContext(), "IS_INSTALL_FIRST_OPEN", false)
            }
        }
    }

    /**
     * Index 0 is the gift tab and index 1 the bag tab; onEvent's modes, the first-open jump and
     * onClick all rely on these positions.
     */
    private val fragments by lazy {
        arrayOf<Base2Fragment>(GiftTabFragment(), BagTabFragment())
    }

    private fun setTabCustomView(tabViews: List<View>, tab: TabLayout.Tab, i: Int) {
        tab.customView = tabViews[i]
    }

    /**
     * Run after a 100 ms delay from onEvent to show the controls again once onPageSelected has
     * hidden them.
     */
    private fun showPriceControls() {
        binding?.sendTv?.visibility = View.VISIBLE
        binding?.giftNumTv?.visibility = View.VISIBLE
    }

    /**
     * Cost is the unit price times the quantity text, so price 20 and quantity "3" give "60". The
     * quantity text must parse as an Int.
     */
    private fun updateTotalPrice() {
        if (giftGoods == null) return
        binding?.costTv?.text = (giftGoods!!.price * binding?.giftNumTv?.text.toString().toInt()).toString()
    }

    /**
     * Receives the number typed in InputGiftDialog and recalculates the cost from it.
     */
    override fun onCustomQuantity(number: String?) {
        binding?.giftNumTv?.text = number
        updateTotalPrice()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sendTv -> {
                // Chooses the path by page type: the gift tab buys new goods, and the bag tab
                // re-gifts goods the user already owns.
                if (fragments[selectedPosition] is GiftTabFragment) {
                    // A deselected button means no goods are chosen; the fast-click check drops
                    // repeated taps so one press sends once.
                    if (binding?.sendTv?.isSelected == false) return
                    if (ClickUtils.isFastClick() || giftGoods == null) return
                    val giftCount = binding?.giftNumTv?.text.toString().toInt()
                    val giftProduct = viewModel.convertToGiftProduct(giftGoods!!, giftCount, toUserId)
                    // A result of 0 counts as success: it may open the conversation and then
                    // dismisses. Any other code leaves the dialog open.
                    AgencyProvider.getProvider("/Pay/agencyProvider").purchaseGift(
                        this,
                        GsonUtils.toJson(giftProduct)
                    ) { i ->
                        if (i == 0) {
                            if (this.navigateToConversation) {
                                RouterNavigation.openConversationByUser(this.toUserId.toString())
                            }
                            dismiss()
                        }
                    }
                } else {
                    if (binding?.sendTv?.isSelected == false) return
                    if (ClickUtils.isFastClick() || bagGoods == null) return
                    val giftCount = binding?.giftNumTv?.text.toString().toInt()
                    // The requested count cannot exceed the owned quantity; owning 3 and asking
                    // for 5 shows a toast and sends nothing.
                    if (giftCount > bagGoods!!.quantity) {
                        ToastUtils.showRes(R.string.insufficient_gifts)
                        return
                    }
                    val giftProduct = viewModel.createGiftProduct(bagGoods!!, giftCount, toUserId)
                    AgencyProvider.getProvider("/Pay/agencyProvider").reGifted(
                        this,
                        GsonUtils.toJson(giftProduct)
                    ) { i ->
                        if (i == 0) {
                            if (this.navigateToConversation) {
                                RouterNavigation.openConversationByUser(this.toUserId.toString())
                            }
                            dismiss()
                        }
                    }
                }
            }
            // The quick-pick panel toggles only while the quantity field is enabled by a
            // selection.
            R.id.giftNumTv -> {
                if (binding?.giftNumTv?.isSelected == false) return
                binding?.let { binding ->
                    if (binding.layoutCustomNumber.visibility == View.GONE) {
                        binding.layoutCustomNumber.visibility = View.VISIBLE
                    } else {
                        binding.layoutCustomNumber.visibility = View.GONE
                    }
                }
            }
            // The description result comes back through the getGiftDesc observer, which opens it
            // with openAction.
            R.id.giftIntroIv -> viewModel.requestGiftDesc()
        }
    }

    /**
     * The labels are the GiftManager values followed by the custom label, then reversed, so custom
     * ends up first; values 1, 10, 66 would give custom, 66, 10, 1.
     */
    private fun setupData() {
        for (element in GiftManager.getGiftIds()) {
            quantityLabels.add(element.toString())
        }
        quantityLabels.add(getString(R.string.custom))
        quantityLabels.reverse()
        quickQuantityAdapter.addData(quantityLabels)
        // This observer and the giftDesc observer below are both bound to this fragment.
        viewModel.getBanners().observe(this) {
            bindBanners(it)
        }
        viewModel.getGiftDesc().observe(this) {
            openAction(it)
        }
        // Starts the load whose result reaches bindBanners through the getBanners observer above.
        viewModel.queryGiftBanner()
    }

    /**
     * Null or empty hides the banner. Otherwise only the first banner is used, loaded with the
     * application context so Glide ties the request to the application's lifecycle.
     */
    private fun bindBanners(banners: List<Banner>?) {
        if (banners.isNullOrEmpty()) {
            binding!!.bannerIv.visibility = View.GONE
            return
        }
        val banner = banners[0]
        val requestBuilder = Glide.with(BaseApplication.getContext())
            .load(banner.url)
            .placeholder(R.drawable.bg_gift_banner_default)
        requestBuilder.into(binding!!.bannerIv)
        // The image still loads, but it stays hidden during a call or while the mini mode is
        // running.
        if (CallState.isInCall || CallState.isMiniModeWorking) {
            binding!!.bannerIv.visibility = View.GONE
        } else {
            binding!!.bannerIv.visibility = View.VISIBLE
        }
        binding!!.bannerIv.setOnClickListener {
            onBannerClick(banner, it)
        }
    }

    /**
     * Empty action parameters do nothing. Values with the "woya" prefix go to DeepLinkRouter as a
     * Uri, even in mini mode. Any other value opens in the browser, unless the mini mode is
     * running, in which case a toast is shown.
     */
    private fun onBannerClick(banner: Banner, view: View) {
        if (TextUtils.isEmpty(banner.actionParams)) {
            return
        }
        if (banner.actionParams.startsWith("woya")) {
            DeepLinkRouter.handleUri(Uri.parse(banner.actionParams))
            return
        }
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        RouterNavigation.openBrowserUrl(banner.actionParams)
    }

    /**
     * Passes the description string unchanged to the browser router.
     */
    private fun openAction(action: String?) {
        RouterNavigation.openBrowserUrl(action)
    }

    private fun revealTabs() {
        binding?.sendTv?.visibility = View.VISIBLE
        binding?.giftNumTv?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * MODE_DEFAULT and MODE_BAG are the values onEvent expects as the first element of the key
         * 228 pair.
         */
        const val MODE_DEFAULT = 0
        const val MODE_BAG = 1
        const val MODE_TWO = 2
        const val MODE_THREE = 3
        const val INSTALL_FIRST_OPEN_KEY = "IS_INSTALL_FIRST_OPEN"

        private const val ARG_FROM = "FROM"
        private const val ARG_TO_USER_ID = "toUserId"
        private const val ARG_NAVIGATE_TO_CONVERSATION = "isNavigateToConversation"

        /**
         * Opens the dialog with conversation navigation turned off and a dismiss listener;
         * fragmentManager must not be null or the !! throws.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager?, toUserId: Long, listener: DialogInterface.OnDismissListener?) {
            val bundle = Bundle().apply {
                putLong(ARG_TO_USER_ID, toUserId)
                putBoolean(ARG_NAVIGATE_TO_CONVERSATION, false)
                putInt(ARG_FROM, -1)
            }
            GiftDialogFragment().apply {
                dismissListener = listener
                arguments = bundle
            }.show(fragmentManager!!, "GiftDialogFragment")
        }

        @JvmStatic
        fun showFrom(fragmentManager: FragmentManager?, toUserId: Long, navigateToConversation: Boolean, from: Int) {
            // Same as showWithListener with no listener.
            showWithListener(fragmentManager, toUserId, navigateToConversation, from, null)
        }

        /**
         * Lets the caller choose whether a successful send opens the conversation; no dismiss
         * listener is set on this path.
         */
        @JvmStatic
        fun showWithListener(fragmentManager: FragmentManager?, toUserId: Long, navigateToConversation: Boolean, from: Int, listener: GiftPurchaseListener?) {
            val bundle = Bundle().apply {
                putLong(ARG_TO_USER_ID, toUserId)
                putBoolean(ARG_NAVIGATE_TO_CONVERSATION, navigateToConversation)
                putInt(ARG_FROM, from)
            }
            GiftDialogFragment().apply {
                this.listener = listener
                arguments = bundle
            }.show(fragmentManager!!, "GiftDialogFragment")
        }
    }
}
