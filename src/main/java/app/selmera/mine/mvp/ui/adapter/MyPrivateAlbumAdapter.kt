/*
 * Binds a grid of private album entries. A head entry shows only an add button. Every other entry
 * shows its image, a delete button and an audit status badge. convert sets visibility from isHead,
 * type, isFree and auditStatus, loads the image with Glide using one shared set of request
 * options, and maps auditStatus to a badge text and background. getItemView sets each cell's width
 * to a third of the screen width minus 24 dp, so three cells fit across. Taps on the delete and
 * re-upload icons are reported through the adapter's child click listener rather than handled
 * here.
 */
package app.selmera.mine.mvp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.selmera.base.util.SpanUtils
import app.selmera.mine.R
import app.selmera.mine.bean.PrivateAlbumWrite

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyPrivateAlbumAdapter : BaseQuickAdapter<PrivateAlbumWrite.Album, BaseViewHolder>(R.layout.mine_my_private_album_item) {

    /**
     * Every Glide load in convert uses these options: low priority, automatic disk caching, center
     * crop and no animation, so a rebound cell shows its image without a fade.
     */
    private val requestOptions = RequestOptions()
        .priority(Priority.LOW)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .centerCrop()
        .dontAnimate()

    override fun convert(helper: BaseViewHolder, item: PrivateAlbumWrite.Album) {
        helper.setVisible(R.id.addIv, item.isHead)
        helper.setVisible(R.id.imageCv, !item.isHead)
        helper.setVisible(R.id.deleteIv, !item.isHead)
        // Only type 2 entries get the play overlay. setVisible hides with INVISIBLE, so hidden
        // icons keep their space in the cell.
        helper.setVisible(R.id.playIv, item.type == 2)
        helper.setVisible(R.id.filterIv, item.auditStatus > 2)
        // Unlike the lines around it, setGone takes the re-upload icon out of layout completely
        // unless auditStatus is 6, the upload-failed state in the badge mapping below.
        helper.setGone(R.id.reUploadIv, item.auditStatus == 6)
        helper.setVisible(R.id.freeTv, item.isFree)
        // The badge is hidden for the head entry and for a free entry whose auditStatus is 2. For
        // example, a free entry in status 1 still shows the reviewing badge.
        helper.setVisible(R.id.statusTv, !item.isHead && (!item.isFree || item.auditStatus != 2))
        if (!item.isHead) {
            if (item.type == 1) {
                // For type 1 the local uriStr wins over the thumbnail. If both are empty, the
                // image is cleared.
                if (!TextUtils.isEmpty(item.uriStr)) {
                    Glide.with(mContext)
                        .load(item.uriStr)
                        .apply(requestOptions)
                        .into(helper.getView<ImageView>(R.id.imageIv))
                } else if (!TextUtils.isEmpty(item.thumbnail)) {
                    Glide.with(mContext)
                        .load(item.thumbnail)
                        .apply(requestOptions)
                        .into(helper.getView<ImageView>(R.id.imageIv))
                } else {
                    Glide.with(mContext).clear(helper.getView<ImageView>(R.id.imageIv))
                }
            } else {
                // Entries of any type other than 1 always load the thumbnail.
                Glide.with(mContext)
                    .load(item.thumbnail)
                    .apply(requestOptions)
                    .into(helper.getView<ImageView>(R.id.imageIv))
            }
            val tv = helper.getView<TextView>(R.id.statusTv)
            // Statuses 1 and 2 each get their own colored background. Statuses 3 to 6 share one
            // dark background and differ only in text.
            when (item.auditStatus) {
                1 -> {
                    tv.text = mContext.getString(R.string.reviewing)
                    tv.setBackgroundResource(R.drawable.mine_3bc3ff_radius_11)
                }
                2 -> {
                    tv.text = mContext.getString(R.string.proceeding)
                    tv.setBackgroundResource(R.drawable.rect_f43579_r11)
                }
                3 -> {
                    tv.text = mContext.getString(R.string.audit_failed)
                    tv.setBackgroundResource(R.drawable.mine_323233_radius_11)
                }
                4 -> {
                    tv.text = mContext.getString(R.string.wait4upload)
                    tv.setBackgroundResource(R.drawable.mine_323233_radius_11)
                }
                5 -> {
                    tv.text = mContext.getString(R.string.in_uploading)
                    tv.setBackgroundResource(R.drawable.mine_323233_radius_11)
                }
                6 -> {
                    tv.text = mContext.getString(R.string.upload_not_succeed)
                    tv.setBackgroundResource(R.drawable.mine_323233_radius_11)
                }
            }
        }

        // Registering both ids lets the owner's item child click listener receive taps on the
        // delete and re-upload icons.
        helper.addOnClickListener(R.id.deleteIv)
        helper.addOnClickListener(R.id.reUploadIv)
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val view = super.getItemView(layoutResId, parent)
        // For example, with a 1080 px screen and dpToPx(24) returning 72, each cell is (1080 - 72)
        // / 3 = 336 px wide. Only the width is changed, so the height stays as the layout defines
        // it.
        val spcItemWidth = (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(24)) / 3

        val lp = view.layoutParams
        lp.width = spcItemWidth
        view.layoutParams = lp

        return view
    }

}
