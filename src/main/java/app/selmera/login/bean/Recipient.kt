/*
 * Pairs a mobile number with a code; UpMode embeds one.
 */
package app.selmera.login.bean

data class Recipient(var mobile: String, var code: String)
