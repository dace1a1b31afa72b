/*
 * Holds one row of a multi-type list: either a gift interaction record or a tip.
 */
package app.selmera.webrtc.bean

import app.selmera.lib.message.bean.message.GiftMessage
import com.chad.library.adapter.base.entity.MultiItemEntity

class GiftRecord(
    var startTime: Long = 0L,
    var giftMessage: GiftMessage? = null,
    var layoutType: Int = 0//0，礼物交互记录，1提示语
) : MultiItemEntity {
    companion object {
        const val TYPE_INTERACTIVE_RECORD = 0//0，礼物交互记录
        const val TYPE_TIP = 1//1提示语
    }

    /**
     * The list adapter picks the row layout directly from layoutType, 0 or 1.
     */
    override fun getItemType(): Int {
        return layoutType
    }
}
