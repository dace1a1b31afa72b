/*
 * Binds a plain-text common message: the row shows its title, and the delete icon, visible only
 * while isEditMode is on, passes the message to itemClickCallback.
 */
package app.selmera.mine.mvp.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.bean.CommonMessage
import app.selmera.mine.R
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone

class CommonMessageTextAdapter : BaseCommonMessageAdapter(R.layout.mine_item_common_message_text) {
    override fun convert(helper: BaseViewHolder, item: CommonMessage?) {
        // A null item binds nothing and leaves the row as it was.
        if (item == null) return

        with(helper) {
            val mIvDel = getView<AppCompatImageView>(R.id.ivDel)
            getView<AppCompatTextView>(R.id.tvTitle).text = item.title

            mIvDel.bindClick {
                itemClickCallback?.invoke(item)
            }
            mIvDel.setVisibleOrGone(isEditMode)
        }
    }
}
