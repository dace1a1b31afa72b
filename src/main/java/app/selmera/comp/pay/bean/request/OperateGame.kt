/*
 * Holds a gaming token and a target user ID, both nullable and null by default.
 */
package app.selmera.comp.pay.bean.request

data class OperateGame(
    var gamingToken: String? = null,
    var toUserId: String? = null
)
