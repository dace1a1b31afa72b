/*
 * Binds system notice rows, each showing a timestamp, the notice text and an optional action
 * button. For type 1 rows, the content is JSON read as an appointment notice and rebuilt as a
 * status line, a role line and a start-time line. Other rows show their content as it is. Every
 * bind first reports its position to the preload callback, so the caller learns which row is being
 * drawn.
 */
package app.selmera.message.mvp.ui.adapter

import app.selmera.base.BaseApplication
import app.selmera.base.view.TimestampView
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.notice.AppointmentNotice
import app.selmera.message.R
import app.selmera.message.bean.response.ResponseSystemNotice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import h.isAgency

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * preload runs on every bind, including rebinds of a recycled position, so the callback may see
 * the same position more than once.
 */
class NoticeListAdapter(val preload: (position: Int) -> Unit) :
        BaseQuickAdapter<ResponseSystemNotice, BaseViewHolder>(R.layout.message_item_notice) {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    /**
     * Used only for the appointment start time; unlike timeFormat, month and day are not
     * zero-padded.
     */
    private val altTimeFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())

    private fun buildNoticeContent(content: String): String {
        // JSON that cannot be parsed into a notice leaves the row with empty content instead of
        // raw text.
        val notice = GsonUtils.fromJson(content, AppointmentNotice::class.java) ?: return ""

        val me = BaseApplication.queryMyself()
        // With no current user, the viewer counts as non-agency, so the fee variant of the expiry
        // text and the be_appointment_user label are used.
        val isAgency = me?.isAgency() ?: false

        // 1 请求, 2 成功, 3 失败, 4 即将开始, 5 过期
        val status = when (notice.status) {
            // A status outside 1–5 hits the else branch and returns an empty string from the whole
            // method, so no partial text is shown.
            1 -> {
                mContext.getString(R.string.appointment_notice_request)
            }

            2 -> {
                mContext.getString(R.string.appointment_notice_success)
            }

            3 -> {
                mContext.getString(R.string.appointment_notice_failed)
            }

            4 -> {
                mContext.getString(R.string.appointment_notice_come)
            }
            5 -> {
                mContext.getString(
                        if (isAgency) {
                            R.string.appointment_notice_expire
                        } else {
                            R.string.appointment_notice_expire_fee
                        }
                )
            }
            else -> return ""
        }

        // For statuses 1, 4 and 5, the label and nickname follow the role: agency viewers get
        // appointment_user with fromUserNickname, and others get be_appointment_user with
        // toUserNickname.
        val roleName = when (notice.status) {
            1,
            4,
            5 -> {
                "${mContext.getString(if (isAgency) R.string.appointment_user else R.string.be_appointment_user)}: ${if (isAgency) {
                    notice.fromUserNickname
                } else {
                    notice.toUserNickname
                }}"
            }
            // Success and failure always name the recipient, whatever the viewer's role.
            2,
            3 -> {
                "${mContext.getString(R.string.be_appointment_user)}: ${notice.toUserNickname}"
            }
            else -> return ""
        }
        val time = "${mContext.getString(R.string.item_appointment_time)}: ${altTimeFormat.format(notice.startTime)}"

        // The output is the status text, a blank line, then "label: nickname" and "label: time" on
        // separate lines.
        return "$status\n\n$roleName\n$time"

    }


    override fun convert(helper: BaseViewHolder, item: ResponseSystemNotice) {
        preload(helper.layoutPosition)
        // item.timestamp is passed to Date(long), so it is read as epoch milliseconds.
        helper.getView<TimestampView>(R.id.timestamp).setTime(timeFormat.format(Date(item.timestamp)))
        // 类型 1 为预约通知
        helper.setText(R.id.contentTv, if (item.type == 1) {
            // Null content becomes an empty string before parsing.
            buildNoticeContent(item.content.orEmpty())
        } else {
            item.content
        })
        helper.setText(R.id.actionTv, item.actionText)
        // BaseViewHolder.setGone shows the view when the flag is true, so the action button
        // appears only when actionText is non-empty.
        helper.setGone(R.id.actionTv, !item.actionText.isNullOrEmpty())
        // Taps on the action button reach the adapter's child-click listener, which is registered
        // again on each bind.
        helper.addOnClickListener(R.id.actionTv)
    }

}
