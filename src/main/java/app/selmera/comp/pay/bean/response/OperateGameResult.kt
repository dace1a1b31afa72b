/*
 * Result of a game operation: an optional gaming token and an integer value, default 0.
 */
package app.selmera.comp.pay.bean.response

data class OperateGameResult(
    var gamingToken: String? = null,
    var value: Int = 0
)
