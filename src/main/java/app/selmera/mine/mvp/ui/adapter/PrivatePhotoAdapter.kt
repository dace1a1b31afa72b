/*
 * Binds private album photos in one of three modes set through mode, which decides the owner
 * details and timestamp each cell shows. convert applies itemHeight on every bind, and
 * setItemWidth keeps it at a 160:120 ratio to the width. A paid entry shows its clear thumbnail;
 * any other entry shows a blurred image with the unlock price. Tapping the avatar or the name
 * opens a friend detail page, and the user id it opens depends on the mode.
 */
package app.selmera.mine.mvp.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.toShortDateTime
import app.selmera.base.view.loadAvatar
import app.selmera.base.view.loadWithType
import app.selmera.mine.R
import app.selmera.router.RouterNavigation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PrivatePhotoAdapter : BaseQuickAdapter<PrivateAlbum, BaseViewHolder>(R.layout.mine_item_private_photo) {

    var mode = MODE_OWN
    /**
     * Cells default to 180 by 240 dp until setItemWidth is called, and convert only ever applies
     * the height to cells.
     */
    private var itemWidth = SpanUtils.dpToPx(180)
    private var itemHeight = SpanUtils.dpToPx(240)

    fun getItemWidth(): Int = itemWidth

    fun setItemWidth(width: Int) {
        itemWidth = width
        // Multiplies before dividing to keep integer precision. With dpToPx(160) = 480 and
        // dpToPx(120) = 360, a width of 300 px gives 300 * 480 / 360 = 400 px.
        itemHeight = width * SpanUtils.dpToPx(160) / SpanUtils.dpToPx(120)
    }

    override fun convert(helper: BaseViewHolder, item: PrivateAlbum?) {
        if (item == null) return
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.ivAvatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tvName)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tvTime)
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val ivIconBlur = helper.getView<AppCompatImageView>(R.id.ivIconBlur)
        val ivPlay = helper.getView<AppCompatImageView>(R.id.ivPlay)
        val unlockLayout = helper.getView<View>(R.id.unlockContainer)
        val tvPrice = helper.getView<AppCompatTextView>(R.id.tvPrice)
        val vMask= helper.getView<View>(R.id.shadowView)
        val itemView = helper.itemView

        val layoutParams = itemView.layoutParams
        layoutParams.height = itemHeight
        itemView.layoutParams = layoutParams

        ivIconBlur.loadWithType(item.vagueImg)
        ivIcon.loadWithType(item.thumbnail)

        // isPay is nullable, and toVisibility treats null like false. An entry whose payment state
        // is unknown therefore shows the blurred image and the unlock price.
        ivIcon.toVisibility(item.isPay)
        ivIconBlur.toVisibility(item.isPay != true)
        unlockLayout.toVisibility(item.isPay != true)
        tvPrice.text = "${item.price}"
        ivPlay.toVisibility(item.isVideoType())

        // Own and paid modes show the avatar, name and shadow mask. Preview mode hides them.
        val isHead = mode == MODE_OWN || mode == MODE_PAID
        ivAvatar.toVisibility(isHead)
        tvName.toVisibility(isHead)
        vMask.toVisibility(isHead)

        when (mode) {
            MODE_OWN -> {
                tvTime.visibility = View.VISIBLE
                // A missing created value is formatted as time 0.
                tvTime.text = (item.created?.toLong() ?: 0L).toShortDateTime()
                val layoutParams = ivPlay.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER
                ivPlay.layoutParams = layoutParams
            }
            MODE_PREVIEW -> {
                tvTime.visibility = View.INVISIBLE
            }
            MODE_PAID -> {
                tvTime.visibility = View.INVISIBLE
            }
        }

        if (isHead) {
            ivAvatar.loadAvatar(item.avatar)
            tvName.text = item.nickname
        }

        fun openUserProfile(view: View) {
            // Paid mode opens the entry's userId. The other modes open unlockUserId.
            val id = when (mode) {
                MODE_PAID -> item.userId
                else -> item.unlockUserId
            }
            RouterNavigation.openFriendDetail(id)
        }

        val onClickListener = View.OnClickListener { view -> openUserProfile(view) }
        ivAvatar.setOnClickListener(onClickListener)
        tvName.setOnClickListener(onClickListener)
    }

    /**
     * Returns a new list filled with copy() of each element, so adding to or removing from the
     * result leaves the adapter's list unchanged.
     */
    fun getDataCopy(): ArrayList<PrivateAlbum> {
        val albums = ArrayList<PrivateAlbum>()
        data.forEach { albums.add(it.copy()) }
        return albums
    }

    val dataCount: Int get() = data.size

    companion object {
        const val MODE_OWN = 0
        const val MODE_PREVIEW = 1
        const val MODE_PAID = 2

        /**
         * A false or null flag gives INVISIBLE rather than GONE.
         */
        private fun View.toVisibility(isShow: Boolean?) {
            visibility = if (isShow == true) View.VISIBLE else View.INVISIBLE
        }
    }
}
