/*
 * Shows diamond transaction records, one row each with a description, a formatted time, an amount
 * and a color chosen by record type.
 */
package app.selmera.mall.mvp.ui.adapter

import app.selmera.comp.base.util.ResourceUtil
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiamondRecordListAdapter : BaseQuickAdapter<DiamondRecord, BaseViewHolder>(R.layout.mall_item_diamond_record) {

    /**
     * One formatter per adapter, using a 24-hour year/month/day hour:minute pattern in the device
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    private val redColor = ResourceUtil.getColor2(R.color.red_ff3b30)
    private val blueColor = ResourceUtil.getColor2(R.color.blue_3bc3ff)

    override fun convert(helper: BaseViewHolder, item: DiamondRecord) {
        helper.setText(R.id.titleTv, item.describe)
        helper.setText(R.id.timestampTv, dateFormat.format(Date(item.created)))
        helper.setText(R.id.diamondCountTv, item.amount)
        // Type 1 is drawn red; every other type, including unknown ones, is blue.
        helper.setTextColor(R.id.diamondCountTv, if (item.type == 1) redColor else blueColor)
    }
}
