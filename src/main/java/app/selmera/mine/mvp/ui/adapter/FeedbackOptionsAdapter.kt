/*
 * Single-choice list of feedback options: tapping an unselected option clears the flag on the
 * previously selected one, sets it on the tapped one and redraws both rows.
 */
package app.selmera.mine.mvp.ui.adapter

import android.view.View
import app.selmera.comp.base.util.getColor2
import app.selmera.mine.R
import app.selmera.mine.bean.response.FeedbackOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackOptionsAdapter : BaseQuickAdapter<FeedbackOptions, BaseViewHolder>(R.layout.mine_item_feedback_options) {

    /**
     * Index of the row whose isSelected is set. It starts at 0, so data must be non-empty at the
     * first click, and the flags in data must agree with this index.
     */
    private var selectedPosition = 0

    private fun onItemClick(item: FeedbackOptions, adapter: FeedbackOptionsAdapter, position: Int, v: View) {

        if (item.isSelected) return

        adapter.data[adapter.selectedPosition].isSelected = false
        adapter.data[position].isSelected = true

        adapter.notifyItemChanged(position)
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.selectedPosition = position
    }

    override fun convert(helper: BaseViewHolder, item: FeedbackOptions) {

        helper.setText(R.id.tagTv, item.name)
        helper.setTextColor(R.id.tagTv, (if (item.isSelected) R.color.white else R.color.base_gray_a6afb7).getColor2())
        helper.setBackgroundRes(
                R.id.tagTv,
                if (item.isSelected) R.drawable.rect_f43579_r100 else R.drawable.rect_ffffff_s1_d4d4d4_r100
        )
        // Captured at bind time, so the click uses this position even if rows later move without
        // being rebound.
        val layoutPosition = helper.layoutPosition
        helper.itemView.setOnClickListener { v -> onItemClick(item, this, layoutPosition, v) }
    }
}
