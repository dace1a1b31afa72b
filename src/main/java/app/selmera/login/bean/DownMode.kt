/*
 * Holds a status code, a verify flag and the VerifyFrame that goes with it.
 */
package app.selmera.login.bean

data class DownMode(
    var status: Int,
    var verify: Boolean,
    var verifyFrame: VerifyFrame
)
