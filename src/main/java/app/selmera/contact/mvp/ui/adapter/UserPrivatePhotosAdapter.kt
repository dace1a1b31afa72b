/*
 * Shows private album items as fixed-height tiles that stack a clear thumbnail, a blurred copy, a
 * play icon, an unlock mask and a price. Whether the item is paid decides which image and overlays
 * are visible.
 */
package app.selmera.contact.mvp.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.util.DensityUtil
import app.selmera.base.view.loadWithType
import app.selmera.contact.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UserPrivatePhotosAdapter :
    BaseQuickAdapter<PrivateAlbum, BaseViewHolder>(R.layout.contact_item_header_user_private_photo) {

    var itemWidth: Int = DensityUtil.dpToPx(174)
        set(value) {
            field = value
            itemHeight = value * DensityUtil.dpToPx(232) / DensityUtil.dpToPx(174)
        }

    private var itemHeight: Int = DensityUtil.dpToPx(232)

    /**
     * Null and false both give INVISIBLE, so hidden views still hold their layout space.
     */
    private fun Boolean?.toVisibility() = if (this == true) View.VISIBLE else View.INVISIBLE

    override fun convert(helper: BaseViewHolder, item: PrivateAlbum?) {
        item ?: return
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val ivIconBlur = helper.getView<AppCompatImageView>(R.id.ivIconBlur)
        val ivPlay = helper.getView<AppCompatImageView>(R.id.ivPlay)//播放按钮
        val previewMaskImageView = helper.getView<View>(R.id.unlockContainer)
        val price = helper.getView<AppCompatTextView>(R.id.tvPrice)

        // Assigning the params back, instead of only changing the height, lets the view request a
        // new layout with the new height.
        helper.itemView.layoutParams = helper.itemView.layoutParams.also {
            it.height = itemHeight
        }
        ivIconBlur.loadWithType(item.vagueImg)
        ivIcon.loadWithType(item.thumbnail)

        ivPlay.visibility = (item.isVideoType()).toVisibility()//是否显示相片大类（照片和视频）
        // isPay is nullable, and null is treated as unpaid: the blur and the unlock mask show and
        // the clear thumbnail is hidden.
        ivIcon.visibility = (item.isPay).toVisibility()//是否付费
        ivIconBlur.visibility = (item.isPay != true).toVisibility()
        previewMaskImageView.visibility = (item.isPay != true).toVisibility()
        price.text = item.price.toString()
    }

}
