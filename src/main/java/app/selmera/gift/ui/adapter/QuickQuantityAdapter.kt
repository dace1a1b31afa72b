package app.selmera.gift.ui.adapter

import app.selmera.gift.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The quick choices of the gift count: one label a row, "custom" among them.
 */
class QuickQuantityAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.gift_item_quick_quantity) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.quantityTv, item)
    }
}
