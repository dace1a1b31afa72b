/*
 * Binds image or video messages as tiles: each row gets the configured height, a thumbnail, a
 * delete icon in edit mode, a play icon when displayMode is 3, and a free or paid badge. In edit
 * mode the play icon shrinks and moves to the top-start corner.
 */
package app.selmera.mine.mvp.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.bean.CommonMessage
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadWithType
import app.selmera.mine.R
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import com.syralia.utils.ResourceLoader

class CommonMessageImageVideoAdapter : BaseCommonMessageAdapter(R.layout.mine_item_common_message_image_video) {

    var itemWidth = SpanUtils.dpToPx(109)
        private set
    private var itemHeight = SpanUtils.dpToPx(109)

    /**
     * Sets both dimensions, but convert applies only itemHeight, and rows already bound keep their
     * old height until they are rebound.
     */
    fun setItemSize(size: Int) {
        itemWidth = size
        itemHeight = size
    }

    /**
     * 显示模式，为3时显示播放图标
     */
    var displayMode = 2

    override fun convert(helper: BaseViewHolder, item: CommonMessage?) {
        if (item == null) return

        with(helper) {
            val mIvIcon = getView<AppCompatImageView>(R.id.ivIcon)
            val mIvDel = getView<AppCompatImageView>(R.id.ivDel)
            val mIvPlay = getView<AppCompatImageView>(R.id.ivPlay)
            val mTvFree = getView<AppCompatTextView>(R.id.tvFree)

            // 强制设置itemview
            itemView.layoutParams = itemView.layoutParams.apply {
                // Only the height is overridden; the width comes from the row's layout and its
                // parent.
                height = itemHeight
            }

            mIvIcon.loadWithType(item.thumbnail)

            mIvDel.bindClick {
                itemClickCallback?.invoke(item)
            }
            mIvDel.setVisibleOrGone(isEditMode)

            mIvPlay.setVisibleOrGone(displayMode == 3)
            var width = SpanUtils.dpToPx(30)
            var gravity = Gravity.CENTER
            if (isEditMode) {
                width = SpanUtils.dpToPx(22)
                gravity = Gravity.TOP or Gravity.START
            }
            // The cast requires the play icon's parent to be a FrameLayout; any other parent
            // throws ClassCastException during binding.
            mIvPlay.layoutParams = (mIvPlay.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = width
                this.gravity = gravity
            }

            // Free items keep these defaults; a paid item (isFree false) switches to white text,
            // the other background and the base_fee string.
            var textColor = ResourceLoader.getColor(R.color.color_AA4800)
            var bgResource = R.drawable.rect_ffca0c_t13_b6
            var textRes = R.string.fee_free
            if (!item.isFree) {
                textColor = Color.WHITE
                bgResource = R.drawable.rect_f43579_t13_b6
                textRes = R.string.base_fee
            }
            mTvFree.setText(textRes)
            mTvFree.setTextColor(textColor)
            mTvFree.setBackgroundResource(bgResource)
        }
    }
}
