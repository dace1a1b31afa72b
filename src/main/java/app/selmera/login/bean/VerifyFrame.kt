/*
 * Holds a URL with an integer height and width, all mutable.
 */
package app.selmera.login.bean

data class VerifyFrame(
    var url: String,
    var height: Int,
    var width: Int
)
