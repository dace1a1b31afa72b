/*
 * Holds an optional Recipient plus interval and expire values, both defaulting to zero.
 */
package app.selmera.login.bean.response

data class QueryVCodeResponse (
    var recipient: Recipient? = null,
    var interval: Long = 0,
    var expire: Long = 0
)
