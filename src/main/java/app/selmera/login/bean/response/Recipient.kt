/*
 * Pairs a nullable mobile string with a nullable code string.
 */
package app.selmera.login.bean.response

data class Recipient (
    var mobile: String?,
    var code: String?
)
