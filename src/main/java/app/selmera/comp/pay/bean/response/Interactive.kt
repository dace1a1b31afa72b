/*
 * Describes a purchasable interactive item as read from a response: price, pay type, a file URL
 * with its MD5, timestamps, name, extra data and localized copywriting. toGoods copies most of
 * these fields into a new Goods and tags it with the list type the caller passes in.
 */
package app.selmera.comp.pay.bean.response

import app.selmera.comp.pay.bean.Goods

data class Interactive(
    /**
     * 互动ID
     */
    var productId: Long = 0,

    /**
     * 支付类型
     */
    var payType: Int = 0,

    /**
     * 互动价格
     */
    var price: Int = 0,

    /**
     * 封面图片URL
     */
    var coverImageUrl: String? = null,

    var coverImageUrl2: String? = null,

    /**
     * 文件URL
     */
    var fileUrl: String? = null,

    /**
     * 文件MD5哈希码
     */
    var fileMd5: String? = null,

    /**
     * 有效时间
     */
    var validTime: Long? = null,

    /**
     * 创建时间
     */
    var created: Long? = null,

    /**
     * 修改时间
     */
    var updated: Long? = null,

    /**
     * 名称
     */
    var name: String? = null,

    /**
     * 额外字段
     */
    var extra: String? = null,

    var copywriting: Copywriting? = null
) {

    /**
     * coverImageUrl2 and copywriting are not carried over, so only the first cover URL reaches the
     * Goods.
     */
    fun toGoods(listType: Int): Goods {
        val goods = Goods()
        goods.name = name
        goods.price = price
        goods.coverImageUrl = coverImageUrl
        goods.listType = listType
        goods.payType = payType
        goods.productId = productId
        goods.fileUrl = fileUrl
        goods.fileMd5 = fileMd5
        // Null timestamps become 0L on the Goods; for example, a null validTime gives a Goods
        // validTime of 0L.
        goods.validTime = validTime ?: 0L
        goods.created = created ?: 0L
        goods.updated = updated ?: 0L
        goods.extra = extra
        return goods
    }
}
