/*
 * Base for the common-message list adapters: subclasses read isEditMode and itemClickCallback in
 * convert, and setting isEditMode rebinds every row.
 */
package app.selmera.mine.mvp.ui.adapter

import android.annotation.SuppressLint
import app.selmera.base.bean.CommonMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseCommonMessageAdapter(layoutResId: Int) : BaseQuickAdapter<CommonMessage, BaseViewHolder>(layoutResId) {

    // 点击删除按钮回调
    var itemClickCallback: ((item: CommonMessage) -> Unit)? = null

    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun removeItem(item: CommonMessage?) {
        item?.let {
            // indexOf uses the item's equality, so a null item or one not in data leaves the list
            // unchanged.
            data.indexOf(item).apply {
                if (this != -1) remove(this)
            }
        }
    }
}
