/*
 * Shows preset picture and video messages in a three-column grid of square covers, each tagged
 * with a free or paid badge. Tapping an item may record an analytics event, depending on the
 * whenAgency check on the current user. It then shows a loading state, sends the item to userId
 * through SendPurchaseMessageUtil and invokes onSentCallback. The cover size is computed once from
 * the screen width and applied when each item view is created, not on every bind.
 */
package app.selmera.message.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.loadWithType
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.message.R
import app.selmera.message.bean.response.CustomMessageForPictureOrVideoResponse
import app.selmera.message.mvp.ui.dialog.EmptyCustomMessageViews
import app.selmera.message.utils.SendPurchaseMessageUtil
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import h.whenAgency

class CustomMessageForPictureOrVideoFragment :
    BaseListKtFragment<CustomMessageForPictureOrVideoResponse>() {
    override fun queryData(isFirst: Boolean, keywords: String?) {
    }

    /**
     * Recipient of each send; without the argument it is an empty string.
     */
    private val userId by fragmentExtraWithDefault("userId", "")
    /**
     * Called right after each send request is made, with no result passed in.
     */
    var onSentCallback: (() -> Unit)? = null

    override val layoutManager2: GridLayoutManager by viewBind {
        GridLayoutManager(requireContext(), 3)
    }

    // Three columns with 10dp spacing on both sides and between the columns
    private val itemWidth = (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(10 * 4)) / 3

    override fun initViews() {
        super.initViews()
        listHelper.setNoResultView(EmptyCustomMessageViews.createEmptyCustomMessageView(requireContext()))
        listHelper.setListRvParams(padding = SpanUtils.dpToPx(10))
        // Matches the grid: 3 spans, 10dp spacing, the same value used for itemWidth and the list
        // padding.
        listHelper.addItemDecoration(ItemDecoration(3, SpanUtils.dpToPx(10), 0))
        listHelper.setAdapterListener({ message, _ ->
            BaseApplication.queryMyself()?.whenAgency {
                UmengAnalysisHelper.trackEventWithBuilder("anchor_send_sentence") {
                    // Four event values: the free flag picks free or pay, and isImageType() picks
                    // photo, otherwise video.
                    it.put("type", if (message.isFree) if (message.isImageType()) "free_photo" else "free_video" else if (message.isImageType()) "pay_photo" else "pay_video")
                }
            }
            showFragmentLoading(false)
            SendPurchaseMessageUtil.sendPictureOrVideo(userId, message)
            // The elvis makes the listener return Unit even when no callback is set.
            onSentCallback?.invoke() ?: Unit
        })
    }

    override val adapter by lazy {
        object :
            BaseQuickAdapter<CustomMessageForPictureOrVideoResponse, BaseViewHolder>(R.layout.message_item_custom_picture_video) {
            override fun convert(helper: BaseViewHolder, item: CustomMessageForPictureOrVideoResponse) {
                // Following the library's setGone(id, visible) semantics, the video flag shows
                // only for items of type 2 and is gone otherwise.
                helper.setGone(R.id.video_flag_iv, item.type == 2)
                // Free items get the yellow badge with dark text and the free label; paid items
                // get the pink badge with white text and the fee label.
                helper.setBackgroundRes(
                    R.id.pay_mode_tv,
                    if (item.isFree)
                        R.drawable.rect_ffca0c_t13_b6
                    else
                        R.drawable.rect_f43579_t13_b6
                )
                helper.setTextColor(
                    R.id.pay_mode_tv,
                    ResourceUtil.getColor2(if (item.isFree) R.color.color_AA4800 else R.color.white)
                )
                helper.setText(
                    R.id.pay_mode_tv,
                    ResourceUtil.getString2(
                        if (item.isFree)
                            R.string.fee_free
                        else
                            R.string.base_fee
                    )
                )
                helper.getView<ImageView>(R.id.cover_iv).loadWithType(item.thumbnail)
            }

            /**
             * Sizing the cover here, at view creation, keeps every recycled holder square without
             * repeating the work on each bind.
             */
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = super.getItemView(layoutResId, parent)
                view.findViewById<View>(R.id.cover_iv).updateLayoutParams<ViewGroup.LayoutParams> {
                    height = itemWidth
                    width = itemWidth
                }
                return view
            }
        }
    }

    /**
     * Returns the same lazy adapter instance each time, so it is never rebuilt.
     */
    fun createAdapter(): BaseQuickAdapter<CustomMessageForPictureOrVideoResponse, BaseViewHolder> {
        return adapter
    }

}
