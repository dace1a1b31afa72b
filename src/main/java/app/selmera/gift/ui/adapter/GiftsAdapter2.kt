/*
 * Shows one page of up to 8 Goods in a gift dialog grid, where pageIndex picks the page and
 * listType picks the layout. A selected item gets a highlighted border background. Types 0 and 2
 * show the name, price and cover image. Type 1 shows the product name, product picture and a
 * quantity badge. clearSelection resets the isSelected flag that convert reads, so the caller must
 * refresh the views afterwards.
 */
package app.selmera.gift.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selmera.base.view.loadGiftIcon
import app.selmera.comp.pay.bean.Goods
import app.selmera.gift.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiftsAdapter2(private val pageIndex: Int, private val listType: Int) :
    BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.gift_item_for_dialog) {

    override fun convert(holder: BaseViewHolder, good: Goods) {
        val goods =
            resolveGoods(good)
        holder.getView<LinearLayout>(R.id.containerLl).setBackgroundResource(
            if (goods.isSelected) R.drawable.rect_323233_s1_f43579_r4 else 0
        )
        // Any listType other than 0 or 2, not just 1, falls into the product and quantity branch
        // below.
        val showPrice = listType == 0 || listType == 2
        holder.setGone(R.id.coin_tv, showPrice)
        holder.setGone(R.id.num_tv, listType == 1)
        val iv: ImageView = holder.getView(R.id.cover_iv)
        val numTv: TextView = holder.getView(R.id.num_tv)

        if (showPrice) {
            holder.setText(R.id.name_tv, goods.name)
            holder.setText(R.id.coin_tv, "${goods.price}")
            iv.loadGiftIcon(goods.coverImageUrl)
        } else {
            holder.setText(R.id.name_tv, goods.productName)
            iv.loadGiftIcon(goods.productPic)
            val bgRes =
                if (goods.isSelected) R.drawable.rect_000000_r4 else R.drawable.rect_333333_r4
            numTv.setBackgroundResource(bgRes)
            numTv.text = "${goods.quantity}"
        }
    }

    override fun getItemCount(): Int {
        // If data extends past this page, the page is full at 8. Otherwise the count is whatever
        // remains. For example, with 20 items, page 1 has 8 because 20 > 16, and page 2 has 20 −
        // 16 = 4.
        return if (data.size > (pageIndex + 1) * 8) 8 else data.size - pageIndex * 8
    }

    fun resolveGoods(good: Goods): Goods {
        val realPosition = toRealPosition(data.indexOf(good))
        return data[realPosition]
    }

    // Each page shows up to 8 items, so local positions are offset by the page
    fun toRealPosition(position: Int): Int {
        return position + pageIndex * 8
    }

    /**
     * Only the flags change here; no notify call is made, so the caller must refresh the list for
     * the new state to show.
     */
    fun clearSelection() {
        data.forEach {
            it.isSelected = false
        }
    }
}
