/*
 * Holds balance counts as Ints, with crystal kept as text defaulting to "0.00".
 */
package app.selmera.contact.bean.response

data class DiamondCountResponse(
    var coinBalance: Int = 0,
    var diamonds: Int = 0,
    var crystal: String? = "0.00"
)
