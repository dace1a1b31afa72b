/*
 * Mutable record of status, target Recipient, interval and expiry timestamp.
 */
package app.selmera.login.bean

data class UpMode(var status: Int, var recipient: Recipient, var interval: Int, var expireAt: Long)
