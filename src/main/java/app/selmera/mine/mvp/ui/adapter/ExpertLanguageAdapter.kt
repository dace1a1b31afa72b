/*
 * Lists expert languages, giving each selected entry a check icon and a highlighted name.
 * Selection lives in each ExpertLang's isSelected flag, and selectedItems and countSelected read
 * it back from the current data.
 */
package app.selmera.mine.mvp.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import app.selmera.comp.base.util.getColor2
import app.selmera.database.bean.ExpertLang
import app.selmera.mine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExpertLanguageAdapter : BaseQuickAdapter<ExpertLang, BaseViewHolder>(R.layout.mine_item_expert_language, null) {

    override fun convert(helper: BaseViewHolder, item: ExpertLang) {
        val mCheckIv = helper.getView<ImageView>(R.id.checkIv)
        val mNameTv = helper.getView<TextView>(R.id.nameTv)

        mNameTv.text = item.name

        // color holds a color resource id, which is turned into a color by getColor2 before it is
        // set on the text.
        val color: Int
        val resId: Int
        if (item.isSelected) {
            color = selectedColor
            resId = R.drawable.ic_lang_select
            mNameTv.setTextColor(color.getColor2())
            mCheckIv.setImageResource(resId)
        } else {
            color = R.color.base_text_333333
            resId = R.drawable.ic_lang_not_select
            mNameTv.setTextColor(color.getColor2())
            mCheckIv.setImageResource(resId)
        }
    }

    /**
     * Builds a new list on every read; a null mData gives an empty list.
     */
    val selectedItems: List<ExpertLang> get() = mData?.filter { it.isSelected }?.toMutableList() ?: arrayListOf()

    fun countSelected(): Int {
        return mData?.count { it.isSelected } ?: 0
    }

    /**
     * This is a resource id, not a resolved color, so callers must resolve it as convert does.
     */
    @get:ColorRes
    val selectedColor: Int
        get() = R.color.color_F43579
}
