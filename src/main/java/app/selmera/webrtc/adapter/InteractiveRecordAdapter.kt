/*
 * Shows GiftRecord rows in two layouts, view type 0 for a gift request row and 1 for a tip row,
 * both keyed on the record's GiftMessage. convert binds only type 0 rows, through bindItem.
 * Records older than 30 seconds leave the list only when the owner calls removeExpired.
 */
package app.selmera.webrtc.adapter

import android.annotation.SuppressLint

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.selmera.base.BaseApplication
import app.selmera.base.view.loadGiftIcon
import app.selmera.lib.message.bean.message.GiftMessage
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.GiftRecord

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.utils.ScreenUtil
import com.syralia.utils.RtlUtil

class InteractiveRecordAdapter: BaseMultiItemQuickAdapter<GiftRecord, BaseViewHolder>(null) {

    /**
     * This is read once when the adapter is built, so the title wording does not follow later
     * changes to the current user.
     */
    private val isFemale = BaseApplication.queryMyself().isFemale

    /**
     * This is two thirds of the screen width by integer division, for example 1080 - 1080 / 3 =
     * 720 px.
     */
    private val maxTitleWidth = ScreenUtil.width - ScreenUtil.width / 3

    init {
        addItemType(0, R.layout.webrtc_item_interactive_record)
        addItemType(1, R.layout.webrtc_item_tip)
    }

    private fun bindItem(helper: BaseViewHolder, item: GiftMessage) {
        val ivIcon = helper.getView<AppCompatImageView>(R.id.ivIcon)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tvTitle)

        ivIcon.loadGiftIcon(item.image)
        tvTitle.setText(if (isFemale) {
            R.string.he_asked_for_performance
        } else {
            R.string.ask_perform
        })
        tvTitle.maxWidth = maxTitleWidth
        tvTitle.setBackgroundResource(if (RtlUtil.isRtl()) R.drawable.gra_7f000000_00000000_r360_rtl else R.drawable.gra_7f000000_00000000_r360)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, itemTem: GiftRecord?) {
        // Records without a giftMessage are skipped for both view types.
        val item = itemTem?.giftMessage ?: return
        // view type 1 is a tip row and needs no binding
        if (helper.itemViewType != 1) {
            bindItem(helper, item)
        }
    }

    /**
     * 删除过期的
     * */
    fun removeExpired() {
        // Expired records are collected first and removed afterwards, because removing from data
        // inside its own forEach would break the iteration.
        val expiredList = ArrayList<GiftRecord>()
        data.forEach {
            if (System.currentTimeMillis() - it.startTime > 30_000) {
                expiredList.add(it)
            }
        }
        expiredList.forEach {
            // Each index is looked up again, since every removal shifts the positions of the later
            // records.
            val index = data.indexOf(it)
            if (index != -1) {
                this.remove(index)
            }
        }
    }

}
