/*
 * Binds appointment history records into cards whose look depends on the isAnchor flag, which is
 * read on every bind, so changing it only takes effect once items are bound again. getItemView
 * sets the width of each inflated card before convert fills it. convert turns the record's status
 * into a badge and decides which action buttons appear.
 */
package app.selmera.contact.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.UIUtil
import app.selmera.base.view.loadCornerAvatar
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.response.AppointmentHistoryData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class AppointmentHistoryListAdapter(var isAnchor:Boolean) : BaseQuickAdapter<AppointmentHistoryData, BaseViewHolder>(R.layout.contact_item_appointment_history) {
    private val dateFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())

    // 状态对应的背景资源ID
    private val statusBackgroundRes = arrayOf(
        R.drawable.rect_f1fbff_s1_3bc3ff_r6,
        R.drawable.rect_f3f3ff_s1_8582ff_r6,
        R.drawable.rect_ffe0de_s1_ff3b30_r6,
        R.drawable.rect_e3ffda_s1_59e62c_r6,
        R.drawable.rect_e1e1e6_s1_c8c8cc_r6
    )

    // 状态对应的文字颜色资源ID
    private val statusTextColorRes = arrayOf(
        R.color.color_3bc3ff,
        R.color.color_8582ff,
        R.color.color_ff3b30,
        R.color.color_59e62c,
        R.color.color_969699
    )

    // 状态对应的文字资源ID
    private val statusText = arrayOf(
        R.string.appointment_status_wait_confirm,
        R.string.appointment_status_wait,
        R.string.appointment_status_refuse,
        R.string.appointment_status_success,
        R.string.appointment_status_expire
    )

    override fun getItemView(layoutResId: Int, group: ViewGroup?): View {
        val itemView = super.getItemView(layoutResId, group)
        val item = itemView.layoutParams as ViewGroup.LayoutParams
        // This adapter's own layout gets half the screen width after 26dp of margins; with a
        // 1080-pixel screen where 26dp is 78 pixels, each card is (1080 - 78) / 2 = 501 pixels
        // wide. Any other layout would span the screen minus 14dp.
        val width = if(R.layout.contact_item_appointment_history == layoutResId){
            (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(26)) / 2
        }else{
            SpanUtils.getScreenWidth() - SpanUtils.dpToPx(14)
        }
        item.width = width
        itemView.layoutParams = item
        return itemView
    }

    override fun convert(helper: BaseViewHolder, item: AppointmentHistoryData) {
        // 加载头像
        helper.getView<ImageView>(R.id.ivCover).loadCornerAvatar(item.avatar)

        // 设置用户名
        helper.setText(R.id.nameTv, item.nickName)
        UIUtil.setBold(helper.getView(R.id.nameTv), true)

        // 设置年龄
        helper.setText(R.id.pAgeTv, "·${item.age}")

        // 判断状态显示逻辑
        val showStatus = when {
            // Non-anchors see the badge for statuses 1 to 5 and anchors only for 2 to 5. For
            // status 1 an anchor gets the refuse and accept buttons instead. Any status outside
            // these ranges hides the badge.
            !isAnchor && item.status !in 1..5 -> false
            isAnchor && item.status !in 2..5 -> false
            else -> true
        }
        // setGone shows the view when the flag is true and removes it from layout otherwise. It
        // runs on every bind, so a recycled card never keeps the previous record's badge.
        helper.setGone(R.id.appointment_status_tv, showStatus)

        // The three style arrays are parallel and indexed by status minus 1, so their order must
        // follow statuses 1 to 5. Status 3, for example, takes the third background, color and
        // text. The range checks above keep the index within 0 to 4.
        if(showStatus){
            // 设置状态文字颜色
            helper.setTextColor(R.id.appointment_status_tv, ResourceUtil.getColor2(statusTextColorRes[item.status-1]))
            // 设置状态背景
            helper.setBackgroundRes(R.id.appointment_status_tv, statusBackgroundRes[item.status-1])
            // 设置状态文字
            helper.setText(R.id.appointment_status_tv, statusText[item.status-1])
        }

        // 设置预约时间
        helper.setText(R.id.appointment_time_tv, dateFormat.format(item.bookTime))
        // Only an anchor looking at a status-1 record can refuse or accept it. Non-anchors get the
        // next button for statuses 3 to 5.
        val showOperation : Boolean = isAnchor && item.status == 1
        helper.setGone(R.id.refuse_btn, showOperation)
        helper.setGone(R.id.accept_btn, showOperation)
        helper.setGone(R.id.next_btn, !isAnchor && (item.status in 3..5))

        // 添加按钮点击事件
        helper.addOnClickListener(R.id.refuse_btn, R.id.accept_btn, R.id.next_btn)
    }
}
