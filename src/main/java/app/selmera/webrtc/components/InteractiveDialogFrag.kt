/*
 * Shows a full-window dialog listing Interactive gifts in a horizontal row, and buys the tapped
 * gift for toUserId. The caller sets interactives, toUserId and topMargin before the view is
 * created, because onViewCreated reads each of them once. A tap goes through purchaseGift, which
 * sends a JSON GiftProduct to the pay provider and reports a Boolean. Success closes the dialog. A
 * tip bar shows while the flag stored under tipKey is true, and every dismissal clears that flag.
 */
package app.selmera.webrtc.components

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.util.DensityUtil
import app.selmera.base.view.ItemDecoration
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.pay.bean.response.Interactive
import app.selmera.database.bean.GiftProduct
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.AgencyProvider
import app.selmera.webrtc.R
import app.selmera.webrtc.adapter.InteractiveGiftAdapter
import app.selmera.webrtc.databinding.WebrtcFragInteractiveBinding
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeInvisible
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.RtlUtil

class InteractiveDialogFrag : DialogFragment(R.layout.webrtc_frag_interactive) {

    private val binding by viewBindingFragment(WebrtcFragInteractiveBinding::bind)

    private val giftAdapter = InteractiveGiftAdapter()

    var interactives: List<Interactive>? = null
    var onGiftSelected: ((Interactive) -> Unit)? = null
    /**
     * Passed to purchaseGift; a null or blank value makes every purchase fail at once with false.
     */
    var toUserId: String? = null
    /**
     * MMKV key for the persisted tip flag; a missing entry reads as true, so the tip shows on
     * first open.
     */
    private val tipKey = "interactive_tip"

    //偏移量
    var topMargin: Int = 0

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_BackgroundDimDisabled
    }

    /**
     * Stretches the dialog window to match the parent on every resume, so rootContainer, whose
     * click dismisses, spans the whole window.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.layoutParams = view.layoutParams.apply {
            width = DensityUtil.screenWidth
        }
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        binding.container.setBackgroundResource(if (RtlUtil.isRtl()) R.drawable.rect_000000_rt15 else R.drawable.rect_000000_lt15)
        binding.exitView.bindClick {
            dismissAllowingStateLoss()
        }
        binding.rootContainer.bindClick {
            dismissAllowingStateLoss()
        }
        binding.deleteView.bindClick {
            hideTips()
        }
        initRecyclerView()
        giftAdapter.setNewData(interactives)

        (binding.container.layoutParams as ConstraintLayout.LayoutParams).let {
            // Applies the caller's offset; reassigning the params makes the container lay out
            // again.
            it.topMargin = topMargin
            binding.container.layoutParams = it
        }
        // Shows the tip and its index marker only while the stored flag is still true.
        val showTips = MmkvStore.getBoolean(tipKey, true)
        binding.tipContainer.setVisibleOrInvisible(showTips)
        binding.indexView.setVisibleOrInvisible(showTips)

    }

    private fun initRecyclerView() {
        binding.interactiveView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.interactiveView.adapter = giftAdapter
        binding.interactiveView.addItemDecoration(
            ItemDecoration(
                2,
                DensityUtil.dpToPx(6),
                0
            )
        )
        // Closes only when the purchase reports success and the view still exists, since
        // dismissing runs hideTips, which touches the bound views.
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            val product = giftAdapter.getItem(position) ?: return@setOnItemClickListener
            purchaseGift(requireActivity(), toUserId, product) { result ->
                if (result && this@InteractiveDialogFrag.view != null) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Hides the tip views and stores false, so later dialogs open without the tip.
     */
    private fun hideTips() {
        binding.tipContainer.makeInvisible()
        binding.indexView.makeInvisible()
        MmkvStore.put(tipKey, false)
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    /**
     * Both dismiss paths hide and persist the tip first, so the tip lasts only until the dialog is
     * first closed.
     */
    override fun dismiss() {
        hideTips()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        hideTips()
        super.dismissAllowingStateLoss()
    }


    companion object {
        /**
         * 购买互动玩具
         * @param owner 生命周期权柄
         * @param toUserId 收礼会员
         * @param item 互动玩具对象
         * @param onResult 购买结果 true: 成功，false：失败
         */
        fun purchaseGift(
            owner: LifecycleOwner?,
            toUserId: String?,
            item: Interactive?,
            onResult: ((Boolean) -> Unit)? = null
        ) {
            // A missing owner or item, or a null or blank recipient, reports false synchronously
            // without calling the provider.
            if (owner == null || item == null || toUserId.isNullOrBlank()) {
                onResult?.invoke(false)
                return
            }
            val giftProduct = GiftProduct(
                item.productId,
                productType = 3,
                price = item.price,
                payType = item.payType,
                coverImageUrl = item.coverImageUrl,
                fileUrl = item.fileUrl,
                fileMd5 = item.fileMd5,
                toUserId = toUserId,
                quantity = 1,
                type = 3
            )
            // The single-unit order goes to the pay provider as JSON. Result code 0 maps to true,
            // and any other code, for example 1, maps to false.
            AgencyProvider.getProvider("/Pay/agencyProvider").purchaseGift(
                owner,
                GsonUtils.toJson(giftProduct)
            ) {
                onResult?.invoke(it == 0)
            }
        }
    }

}
