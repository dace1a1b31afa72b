/*
 * Declares the Retrofit endpoints for login, guest verification-code creation and a guest security
 * check, each a suspend POST with a request body whose wrapped result may be null.
 */
package app.selmera.login.utils

import app.selmera.base.bean.QueryResult
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {

    @POST("/v1/login")
    suspend fun login(@Body body: Request.Login): QueryResult<Response.Login?>?

    @POST("/v1/vcode/guest/create")
    suspend fun getVerifyCodeWithTicket(@Body body: Request.VerifyCode): QueryResult<String?>?

    @POST("/v1/vcode/guest/guard/check")
    suspend fun securityCheck(@Body body: Request.SecurityCheck): QueryResult<Response.VerifyBehavior?>?
}
