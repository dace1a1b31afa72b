/*
 * Nested data classes model login and verification responses: VerifyBehavior holds an optional
 * UpMode, DownMode and ticket, UpMode nests a Recipient, DownMode nests a VerifyFrame, and Login
 * carries account fields. Every field is a mutable var, and no class holds logic.
 */
package app.selmera.login.utils

object Response {
    data class VerifyBehavior(
        var upMode: UpMode?,
        var downMode: DownMode?,
        var ticket: String?
    )

    data class UpMode(
        var status: Int,
        var recipient: Recipient,
        var interval: Int,
        var expireAt: Long
    )

    data class DownMode(
        var status: Int,
        var verify: Boolean,
        var verifyFrame: VerifyFrame
    )

    data class Recipient(
        var mobile: String,
        var code: String
    )

    data class VerifyFrame(
        var url: String,
        var height: Int,
        var width: Int
    )

    /**
     * device_id, token and user_id are non-null, and every other field may be null. type falls
     * back to 1 when the constructor is called without it.
     */
    data class Login(
        var device_id: String,
        var token: String,
        var user_id: String,
        var username: String?,
        var nick_name: String?,
        var avatar: String?,
        var gender: Int?,
        var birthday: String?,
        var expertLangs: List<String>?,
        var equipmentExpertLanguage: List<String>?,
        var is_new : Boolean?,
        var type: Int = 1,
        var flags: List<Int>?
    )
}
