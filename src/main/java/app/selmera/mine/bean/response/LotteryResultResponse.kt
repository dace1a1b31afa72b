/*
 * Pairs an isFree flag with a nullable list of LotteryResult items.
 */
package app.selmera.mine.bean.response

data class LotteryResultResponse(
    var isFree: Boolean,
    var list: List<LotteryResult>?
)
