/*
 * Pairs a mutable PaychatPrice list with a profitRatio integer defaulting to zero.
 */
package app.selmera.mine.bean.response

data class ResponseChatPriceList(
    var priceList: MutableList<PaychatPrice>,
    var profitRatio: Int = 0
)
