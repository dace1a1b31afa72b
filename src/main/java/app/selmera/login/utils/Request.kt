/*
 * Holds login request payloads as nested data classes with mutable properties.
 */
package app.selmera.login.utils

object Request {

    data class Login(var mobile: String, var verify_code: String, var device: String?)

    data class VerifyCode(var mobile: String, var scene: String, var ticket: String?)

    data class SecurityCheck(var mobile: String, var scene: String)

    /**
     * Callers must pass name, imei and uuid, possibly null; os, type and subtype default to fixed
     * strings, the id fields to null.
     */
    data class Device(var name: String?,
                      var gcm_id: String? = null,
                      var apn_id: String? = null,
                      var os: String = "android",
                      var imei: String?,
                      var uuid: String?,
                      var type: String = "1",
                      var subtype: String = "11",
                      var umen_id: String? = null)

}
