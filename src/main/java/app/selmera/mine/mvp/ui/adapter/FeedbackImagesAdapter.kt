/*
 * Shows feedback pictures in a three-column grid, where the string "add" marks a tile that starts
 * adding a picture instead of showing one. Picture tiles call onDelete with their layout position
 * from the delete icon. The add tile hides that icon and calls onAdd when it is tapped.
 */
package app.selmera.mine.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.util.SpanUtils
import app.selmera.mine.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackImagesAdapter(
        private val onAdd: () -> Unit,
        private val onDelete: (position: Int) -> Unit) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.mine_item_feedback_image) {

    /**
     * Three tiles per row, with 52dp taken by margins and gaps; for example, a 1080px screen at
     * density 3 gives (1080 - 156) / 3 = 308px.
     */
    private val itemSize = (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(52)) / 3
    private val itemLayoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize)

    private fun onAddClicked(isAdd: Boolean, adapter: FeedbackImagesAdapter, v: View) {
        if (!isAdd) return
        onAdd()
    }

    private fun onDeleteClicked(isAdd: Boolean, adapter: FeedbackImagesAdapter, holder: BaseViewHolder, v: View) {
        if (isAdd) return
        // layoutPosition is read when the click happens, so it reflects the row's current place in
        // the list.
        onDelete(holder.layoutPosition)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val mPictureIv = helper.getView<View>(R.id.pictureIv) as ImageView
        mPictureIv.layoutParams = mPictureIv.layoutParams.apply {
            width = itemLayoutParams.width
            height = itemLayoutParams.height
        }
        val mDeleteIv = helper.getView<View>(R.id.deleteIv) as ImageView
        val isAdd: Boolean = "add" == item

        Glide.with(mContext)
                .load(if (isAdd) R.drawable.icon_report_add_picture else item)
                .override(itemSize)
                .into(mPictureIv)
        mPictureIv.setOnClickListener {
            onAddClicked(isAdd, this, it)
        }

        mDeleteIv.visibility = if (isAdd) View.GONE else View.VISIBLE
        mDeleteIv.setOnClickListener {
            onDeleteClicked(isAdd, this, helper, it)
        }
    }
}
