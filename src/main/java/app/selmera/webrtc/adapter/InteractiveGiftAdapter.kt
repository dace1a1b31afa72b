/*
 * Binds each Interactive entry to one row of the webrtc_item_interactive_gifts layout, showing its
 * gift image, name and price, while BaseQuickAdapter supplies the recycled holder and calls
 * convert for each position.
 */
package app.selmera.webrtc.adapter

import android.annotation.SuppressLint

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.selmera.base.view.loadGiftIcon
import app.selmera.comp.pay.bean.response.Interactive
import app.selmera.webrtc.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *<pre>
 *     desc   : adapter : 互动礼物
 *</pre>
 */
 class InteractiveGiftAdapter :
        BaseQuickAdapter<Interactive, BaseViewHolder>(R.layout.webrtc_item_interactive_gifts) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Interactive?) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        item ?: return
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tvTitle)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tvCount)

        ivIcon.loadGiftIcon(item.coverImageUrl)
        tvTitle.text = item.name
        // The price is shown as the plain toString of the value, with no currency or number
        // formatting.
        tvCount.text = item.price.toString()
    }

}
