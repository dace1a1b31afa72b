/*
 * Shows a four-column grid of Goods parsed from the JSON string in the fragment arguments and
 * keeps a selection flag on those items. newInstance writes the bundle keys that the argument
 * delegates read back. When the grid is set up, the first item can be preselected. A tap clears
 * the adapter selection, flags the tapped item and redraws the grid. Each selection posts an event
 * with listType and the item. findSelectedGoods reads the flag back, and clearAdapterData resets
 * it without posting anything.
 */
package app.selmera.gift.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftFragmentGiftItemListBinding
import app.selmera.gift.ui.adapter.GiftsAdapter2
import app.selmera.gift.ui.viewmodel.GiftsViewModel
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syralia.ext.setVisibleOrInvisible

class GiftsItemListFragment : Base2Fragment(R.layout.gift_fragment_gift_item_list) {
    private val listType: Int by fragmentExtraWithDefault("listType", 0)
    private val listData: String by fragmentExtraWithDefault("listStr", "")
    private val isNetErrorEmpty: Boolean by fragmentExtraWithDefault("isNetErrorEmpty", false)
    private val index: Int by fragmentExtraWithDefault("index", 0)

    private val viewModel: GiftsViewModel by viewModels()
    private val binding: GiftFragmentGiftItemListBinding by viewBinding(GiftFragmentGiftItemListBinding::bind)

    /**
     * index and listType are passed to the adapter once, when it is first used, so later changes
     * to the arguments are not seen.
     */
    private val adapter: GiftsAdapter2 by lazy { GiftsAdapter2(index, listType) }
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 4) }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.apply {
            rcvGift.layoutManager = layoutManager
            rcvGift.adapter = adapter
            rcvGift.addItemDecoration(ItemDecoration(1, SpanUtils.dpToPx(2), 0))

            // The parsed list drives the empty-text visibility, the optional preselection and the
            // adapter contents.
            val list = GsonUtils.fromJsonList(listData, Goods::class.java)

            // The empty text differs by cause: the retry message when the caller reported a
            // network error, and the no-data message otherwise.
            emptyTv.setText(if (isNetErrorEmpty) R.string.base_net_err_retry else R.string.base_no_data)

            emptyTv.setVisibleOrInvisible(list.isNullOrEmpty())

            //默认选中第一个
            if (list.isNotEmpty() && index == 0) {
                // This runs before addData, so the flag is already on the object when the adapter
                // receives it. Only the fragment created with index 0 preselects and posts.
                selectItem(list[0])
            }
            adapter.addData(list)
            adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position ->
                this@GiftsItemListFragment.adapter.clearSelection()
                // The click position goes through toRealPosition before it is used as an index
                // into adapter.data.
                selectItem(this@GiftsItemListFragment.adapter.data[this@GiftsItemListFragment.adapter.toRealPosition(position)])
                // A full redraw updates both the old and the new item.
                this@GiftsItemListFragment.adapter.notifyDataSetChanged()
            }
        }
    }

    override val listViewModel: GiftsViewModel
        get() = viewModel

    @SuppressLint("NotifyDataSetChanged")
    fun clearAdapterData() {
        // This drops the highlight without posting an event.
        adapter.clearSelection()
        adapter.notifyDataSetChanged()
    }

    private fun selectItem(item: Goods?) {
        // A null item is ignored, and no flag is set and no event is posted.
        item?:return
        item.isSelected = true
        // broadcast the selected goods together with its list type
        EventBusHelper.postEvent(228, Pair(listType, item))
    }

    fun findSelectedGoods(): Goods? {
        // This returns the first flagged item, or null when nothing is flagged.
        return adapter.data.find {
            it.isSelected == true
        }
    }

    companion object {
        /**
         * These keys must match the names used by the argument delegates at the top of the class.
         */
        fun newInstance(listType: Int, listStr: String, index: Int, isNetErrorEmpty: Boolean): GiftsItemListFragment {
            val bundle = Bundle()
            bundle.putInt("listType", listType)
            bundle.putInt("index", index)
            bundle.putString("listStr", listStr)
            bundle.putBoolean("isNetErrorEmpty", isNetErrorEmpty)
            val fragment = GiftsItemListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
