/*
 * Request payloads for login: a verification-code query, three login variants sharing one base
 * type, and an authorization-login payload.
 */
package app.selmera.login.bean

object LoginRequest {
    data class QueryVCode(
        val mobile: String,
        val scene: String,
        val ticket: String
    )

    /**
     * Open, empty base so any of the three login payloads can be passed as one type.
     */
    open class LoginParam()

    //    验证码登录
    data class loginParamByVerifyCode(
        var mobile: String,
        var verify_code: String,
        var device: String
    ) : LoginParam()

    //    密码登录
    data class loginParamByPassword(
        var mobile: String,
        var password: String,
        var device: String
    ) : LoginParam()

    data class loginParamByUploadMms(
        var mobile: String,
        var ticket: String,
        var device: String
    ) : LoginParam()

    /**
     * Only state is optional; it defaults to null.
     */
    data class AuthLogin(
        var clientId: String,
        var lang: String,
        var state: String? = null
    )
}
