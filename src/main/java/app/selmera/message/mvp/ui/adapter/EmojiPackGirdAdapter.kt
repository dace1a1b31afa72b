/*
 * Shows an emoji package's images in a grid of square cells, each loaded by Glide from the
 * resource URL with full disk caching and a placeholder.
 */
package app.selmera.message.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.message.R
import app.selmera.message.bean.response.EmojiPackage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EmojiPackGirdAdapter(context: Context) :
    BaseQuickAdapter<EmojiPackage.Resource, BaseViewHolder>(R.layout.message_item_emoji_detail_grid) {

    /**
     * Four columns share the width left after 80dp; for example, a 1080px screen at density 3
     * gives (1080 - 240) / 4 = 210px.
     */
    private val itemSize =
        (ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, 80f)) / 4
    private val itemLayoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize)

    private val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_icon_emoji_placeholder)

    override fun convert(holder: BaseViewHolder, item: EmojiPackage.Resource) {
        Glide.with(mContext)
            .load(item.url)
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.imageIv))
    }

    /**
     * Each inflated cell gets its own copy of the square layout params, so the size is set once
     * per view rather than on every bind.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        val view = super.getItemView(layoutResId, parent)
        val iv = view.findViewById<ImageView>(R.id.imageIv)
        iv?.layoutParams = ConstraintLayout.LayoutParams(itemLayoutParams)
        return view
    }
}
