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
    // payType maps to currencies, fileUrl to the SVG cover and quantity to count. targetId stays
    // null unless the caller passes one.
    return GiftProduct(
            id = this.productId,
            productType = this.productType,
            price = this.price,
            currencies = this.payType,
            coverUrl = this.coverImageUrl,
            coverUrlSVG = this.fileUrl,
            coverMd5 = this.fileMd5,
            targetId = targetId,
            count = this.quantity
    )
}
