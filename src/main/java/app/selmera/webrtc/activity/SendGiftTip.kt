/*
 * Looks up the goods in the view model and turns the match into a gift product of quantity one,
 * addressed to the caller. It then passes the product as JSON to the pay agency provider for
 * purchase. If the lookup fails, it shows an error toast and sends nothing.
 */
package app.selmera.webrtc.activity

import app.selmera.base.view.ToastUtils
import app.selmera.comp.pay.bean.Goods
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.AgencyProvider
import app.selmera.webrtc.R
import gift.mapper.toGiftProduct

internal suspend fun WebRtcCallActivity.sendGiftTip(goods: Goods) {
    val found = viewModel.findGoods(goods.productId) ?: run {
        ToastUtils.showRes(R.string.operation_failed)
        return
    }
    val product = found.toGiftProduct().apply {
        this.productType = 3
        this.quantity = 1
        this.toUserId = viewModel.caller.callId
        this.type = if (goods.listType == 2) 3 else 1
    }
    AgencyProvider.getProvider("/Pay/agencyProvider").purchaseGift(
        this@sendGiftTip,
        GsonUtils.toJson(product)
    )
}
