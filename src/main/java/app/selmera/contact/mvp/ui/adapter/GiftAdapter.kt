/*
 * Shows a gift's icon and an "x<quantity>" count, with the icon forced to a square of itemWidth
 * pixels. The width starts at 63dp in pixels and can be changed with setItemWidth.
 */
package app.selmera.contact.mvp.ui.adapter

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.DensityUtil
import app.selmera.base.view.loadGiftIcon
import app.selmera.contact.R
import app.selmera.contact.bean.Gift
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiftAdapter : BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.contact_item_header_user_gifts) {

    private var itemWidth: Int


    init {
        itemWidth = DensityUtil.dpToPx(63)
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Gift?) {
        // A null item leaves the reused view as it was.
        if (item == null) return
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tvCount)
        ivIcon.loadGiftIcon(item.productPic)
        tvCount.text = "x${item.quantity}"

        // Width and height both take itemWidth, so the icon is always square.
        val layoutParams = ivIcon.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth
        ivIcon.layoutParams = layoutParams
    }

    /**
     * This only stores the width. It is not applied until each row is bound again.
     */
    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun getItemWidth(): Int {
        return itemWidth
    }
}
