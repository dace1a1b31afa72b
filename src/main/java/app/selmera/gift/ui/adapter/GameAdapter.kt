/*
 * Binds each GameMenu to a game row by loading its icon scaled into ivIcon and setting tvTitle
 * from a string resource; a null item leaves the row untouched.
 */
package app.selmera.gift.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.view.loadScaled
import app.selmera.comp.pay.bean.GameMenu
import app.selmera.gift.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GameAdapter : BaseQuickAdapter<GameMenu, BaseViewHolder>(R.layout.gift_item_game) {

    override fun convert(helper: BaseViewHolder, item: GameMenu?) {
        item ?: return
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tvTitle)
        ivIcon.loadScaled(item.icon)
        // The title is only set when nameStrRes is present, so a recycled row keeps whatever text
        // it showed before.
        item.nameStrRes?.let {
            tvTitle.setText(it)
        }

    }
}
