/*
 * One page of received gifts, with an offset, a total and a list, all nullable.
 */
package app.selmera.comp.pay.bean

data class ResponseReceiveGifts (
    var offset: String?,
    var total: Int?,
    var list: List<Gift>?
)
