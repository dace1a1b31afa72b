/*
 * A single page of the request-gift sheet, built on GiftCommonTabFragment and configured by the
 * "type" argument: type 0 loads gift products and type 2 loads interactive items. The base class
 * is handed this page's ViewPager2 and dot container. Once an item is selected the confirm button
 * is enabled, and pressing it reports the view model's selected goods through onGoodsSelected.
 */
package app.selmera.gift.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftFragRequestGiftItemBinding
import com.syralia.ext.bindClick

class RequestGiftTabFrag :
    GiftCommonTabFragment(R.layout.gift_frag_request_gift_item) {

    companion object {
        fun newInstance(type: Int): RequestGiftTabFrag {
            return RequestGiftTabFrag().apply {
                arguments = Bundle().apply {
                    // Stored under the key "type" in the arguments so it is kept when the fragment
                    // is recreated.
                    putInt("type", type)
                }
            }
        }
    }

    private val binding by viewBind { GiftFragRequestGiftItemBinding.bind(requireView()) }

    var goodsList: List<Goods>? = null

    var isLoaded = false

    var onGoodsSelected: ((Goods) -> Unit)? = null

    override fun initView() {
        super.initView()
        // Type 2 gets the "show" wording; any other type gets the plain request wording.
        binding.tvConfirm.setText(
            if (type == 2) R.string.webrtc_gift_want_show
            else R.string.webrtc_gift_want
        )
        binding.tvConfirm.bindClick {
            // Does nothing when no goods are selected yet.
            provideViewModel().getSelectedGoods().value?.let {
                onGoodsSelected?.invoke(it)
            }
        }
    }

    override fun queryData(isFirst: Boolean) {
        super.queryData(isFirst)
        // Only type 0 queries gift products; every other type, including 2, requests interactive
        // items.
        if (type == 0) {
            provideViewModel().queryGiftsProduct(140)
        } else {
            provideViewModel().requestInteractive()
        }
    }

    override val pointContainer: LinearLayout
        get() = binding.pointsLl

    override val viewPager: ViewPager2
        get() = binding.viewPager

    override fun selectGoods(item: Goods?) {
        super.selectGoods(item)
        // The button becomes usable once selectGoods runs, even if the item passed is null.
        binding.tvConfirm.isEnabled = true
    }
}
