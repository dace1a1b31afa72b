package gift.mapper

import app.selmera.comp.pay.bean.Goods
import app.selmera.database.bean.GiftProduct

/**
 * 将一个来自支付模块的礼物商品映射为 [GiftProduct]，
 * 可选传入 [targetId] 指定赠送目标。
 */
internal fun Goods.toGiftProduct(
        targetId: String? = null
): GiftProduct {
    // targetId becomes toUserId and stays null unless the caller passes one.
    return GiftProduct(
            productId = this.productId,
            productType = this.productType,
            price = this.price,
            payType = this.payType,
            coverImageUrl = this.coverImageUrl,
            fileUrl = this.fileUrl,
            fileMd5 = this.fileMd5,
            toUserId = targetId,
            quantity = this.quantity
    )
}
