/*
 * Holds a nullable up mode, down mode and ticket, all mutable.
 */
package app.selmera.login.bean

data class VerifyBehavior(
    var upMode: UpMode?,
    var downMode: DownMode?,
    var ticket: String?
)
