package app.selmera.comp.pay.bean.response

/**
 * 礼物收益
 */
data class GiftsEarnings(
    var crystal: String?
) {
}
