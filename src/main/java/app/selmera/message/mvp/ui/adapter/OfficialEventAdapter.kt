/*
 * Binds official event rows: publish time, cover image, title, subtitle, an unread dot and a flag
 * badge. Each bind first resets the badge, cover alpha and text colours to their defaults. It then
 * applies either the finished style (status 2) or the pinned style (isup), and finished wins when
 * both hold. The reset is needed because a recycled holder would otherwise keep the previous row's
 * dimming or badge.
 */
package app.selmera.message.mvp.ui.adapter

import android.graphics.Color
import android.widget.ImageView

import app.selmera.base.util.DateUtil
import app.selmera.message.R
import app.selmera.message.bean.OfficialEvent

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OfficialEventAdapter :
    BaseQuickAdapter<OfficialEvent.Event, BaseViewHolder>(R.layout.message_item_official_event) {


    override fun convert(holder: BaseViewHolder, item: OfficialEvent.Event) {
        holder.setGone(R.id.timeCard, false)
        holder.setGone(R.id.timeCard, true)
        holder.setText(R.id.timestampTv, DateUtil.formatDate(item.publishTime, "yyyy/MM/dd HH:mm"))
        // Restores full opacity in case this holder last showed a finished event.
        holder.getView<ImageView>(R.id.coverIv).alpha = 1f
        holder.setGone(R.id.flagTv, false)
        holder.setTextColor(R.id.titleTv, Color.parseColor("#333333"))
        holder.setTextColor(R.id.descTv, Color.parseColor("#999999"))

        // 状态 2 为已结束
        if (item.status == 2) {
            // Finished events show the finish badge, a half-transparent cover and lighter title
            // and description colours.
            holder.setGone(R.id.flagTv, true)
            holder.setText(R.id.flagTv, R.string.official_event_finish)
            holder.setBackgroundRes(R.id.flagTv, R.drawable.message_bg_official_event_finish)

            holder.getView<ImageView>(R.id.coverIv).alpha = 0.5f
            holder.setTextColor(R.id.titleTv, Color.parseColor("#C4C4C4"))
            holder.setTextColor(R.id.descTv, Color.parseColor("#E2E2E2"))
        } else if (item.isup) {
            holder.setGone(R.id.flagTv, true)
            holder.setText(R.id.flagTv, R.string.official_event_top)
            holder.setBackgroundRes(R.id.flagTv, R.drawable.bg_official_event_top)
        }

        Glide.with(mContext).load(item.imageUrl).into(holder.getView(R.id.coverIv))

        // The title view is hidden when the title is null or empty.
        holder.setGone(R.id.titleTv, !item.title.isNullOrEmpty())
        holder.setText(R.id.titleTv, item.title)

        holder.setGone(R.id.descTv, !item.titleSub.isNullOrEmpty())
        holder.setText(R.id.descTv, item.titleSub)

        // The unread dot is visible only while the event is unread.
        holder.setGone(R.id.unreadView, !item.isRead)
    }

}
