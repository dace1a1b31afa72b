/*
 * Shows one page of a shared string list, eight entries per page, with index choosing the page.
 */
package app.selmera.webrtc.adapter

import app.selmera.webrtc.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RequestGiftAdapter(private val index: Int, private val listType: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.webrtc_request_gift_item) {

    private val pageSize: Int = 8

    override fun convert(holder: BaseViewHolder, good: String) {

        val pos: Int = data.indexOf(good) + index*pageSize

        val tag = data[pos]

    }

    override fun getItemCount(): Int {
        // For index 1 with 20 items, 20 > 16 gives a full page of 8, and with 12 items it gives 12
        // - 8 = 4.
        return if (data.size > (index + 1) * pageSize) pageSize else data.size - index * pageSize
    }

}
