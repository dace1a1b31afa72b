package app.selmera.login.utils

import app.selmera.base.bean.QueryResult
import q4.a_2
import q4.o_2

/**
 * Every call returns a nullable QueryResult whose payload may also be null, so callers check both.
 */
interface LoginService {

    @o_2("/v1/login")
    suspend fun login(@a_2 body: Request.Login): QueryResult<Response.Login?>?

    @o_2("/v1/vcode/guest/create")
    suspend fun getVerifyCodeWithTicket(@a_2 body: Request.VerifyCode): QueryResult<String?>?

    @o_2("/v1/vcode/guest/guard/check")
    suspend fun securityCheck(@a_2 body: Request.SecurityCheck): QueryResult<Response.VerifyBehavior?>?
}
