/*
 * Renders gifts in one of two modes chosen at construction: a 4-column wall layout or a 3-column
 * history layout. A lazily computed square size drives both the cover ImageView dimensions when
 * holders are created and the Glide decode size when binding. In wall mode, a gift with zero
 * quantity is treated as stopped and is drawn with grey text and a faded, desaturated cover. In
 * history mode, the background behind the cover changes colour when the load succeeds or fails,
 * and the giver's avatar and name are shown or reset.
 */
package app.selmera.gift.ui.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.ImageView
import app.selmera.base.manager.AvatarImageLoader
import app.selmera.base.util.SpanUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.pay.bean.Gift
import app.selmera.gift.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiftsListAdapter(private val wallMode: Boolean) :
    BaseQuickAdapter<Gift, BaseViewHolder>(
        if (wallMode) R.layout.gift_item_wall else R.layout.gift_item_history
    ) {


    /**
     * The screen width minus a dp margin is divided by the column count. For example, at 1080px
     * wide and density 3, the wall size is (1080 − 240) / 4 = 210px.
     */
    private val itemSize by lazy {
        if (wallMode)
            (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(80)) / 4
        else
            (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(120)) / 3
    }

    /**
     * Draws the bitmap onto a new ARGB_8888 canvas through a zero-saturation colour matrix, so the
     * result is a grey copy and the source is left as it was.
     */
    private fun toGrayscale(bm: Bitmap): Bitmap {
        val bmOut = Bitmap.createBitmap(bm.width, bm.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmOut)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        c.drawBitmap(bm, 0f, 0f, paint)
        return bmOut
    }

    /**
     * The cover is sized once per holder, so every bound cover is a square of itemSize, matching
     * the Glide override used in convert.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        val giftIcon = view.findViewById<ImageView>(R.id.giftCoverIv)
        val lp = giftIcon.layoutParams
        lp.width = itemSize
        lp.height = itemSize
        giftIcon.layoutParams = lp
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, gift: Gift) {
        // Only wall mode marks a gift as stopped. History items with quantity 0 keep their normal
        // styling.
        val giftStopSell = wallMode && gift.quantity == 0

        holder.setText(R.id.giftNameTv, gift.productName)
            .setTextColor(
                R.id.giftNameTv,
                ResourceUtil.getColor2(if (giftStopSell) R.color.base_text_999999 else R.color.base_text_333333)
            )
            .setText(R.id.giftCountTv, "x${gift.quantity}")
            .setTextColor(
                R.id.giftCountTv,
                ResourceUtil.getColor2(
                    if (wallMode) {
                        if (giftStopSell) R.color.base_text_999999 else R.color.base_text_333333
                    } else {
                        R.color.white
                    }
                )
            )

        Glide.with(mContext).asBitmap().load(gift.productPic)
            .placeholder(
                if (wallMode) R.drawable.icon_gifts_placeholder2 else R.drawable.icon_gift_trim
            )
            .override(itemSize).listener(object : RequestListener<Bitmap> {
                // Because this returns true, Glide does not put the bitmap into the target itself.
                // The holder sets it here, greyed and faded at alpha 0.35 when stopped.
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A light background is set behind a loaded history cover. onLoadFailed uses a
                    // darker one instead.
                    if (!wallMode) {
                        holder.setBackgroundRes(
                            R.id.backgroundIv,
                            R.drawable.base_bg_corner_f5f5f5
                        )
                    }
                    holder.setImageBitmap(
                        R.id.giftCoverIv,
                        if (giftStopSell) toGrayscale(resource) else resource
                    )
                        .setAlpha(R.id.giftCoverIv, if (giftStopSell) 0.35F else 1F)
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (!wallMode) {
                        holder.setBackgroundRes(
                            R.id.backgroundIv,
                            R.drawable.base_bg_corner_ededed
                        )
                    }
                    // Returning false leaves failure handling to Glide's target, which is the
                    // ImageView passed to into.
                    return false
                }
            }).into(holder.getView<ImageView>(R.id.giftCoverIv))

        // Holders are recycled, so both branches of history mode write the avatar and name to
        // avoid showing a previous gift's giver.
        if (!wallMode && gift.giver != null) {
            AvatarImageLoader.loadCircleImage(
                mContext,
                gift.giver!!.giverAvatar,
                R.drawable.default_avatar,
                holder.getView<ImageView>(R.id.giverUserAvatarIv)
            )
            holder.setText(R.id.giverUserNameTv, gift.giver!!.giverName)
        } else if (!wallMode) {
            val giverAvatarIv = holder.getView<ImageView>(R.id.giverUserAvatarIv)
            Glide.with(mContext).clear(giverAvatarIv)
            giverAvatarIv.setImageResource(R.drawable.default_avatar)
            holder.setText(R.id.giverUserNameTv, "")
        }
    }
}
