/*
 * Holds balances: coin and diamond counts as integers, crystal as nullable text.
 */
package app.selmera.mall.bean.response

data class DiamondCount(
    var coinBalance: Int = 0,
    var diamonds: Int = 0,
    var crystal: String? = "0.00"
)
