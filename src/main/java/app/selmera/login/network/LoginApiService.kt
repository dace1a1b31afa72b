package app.selmera.login.network

import app.selmera.base.bean.Login
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.login.bean.LoginRequest
import app.selmera.login.bean.response.QueryVCodeResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * 登录 Api
 */
interface LoginApiService {

    /**
     * 登录请求
     */
    @POST("/v1/login")
    suspend fun login(@Body param: LoginRequest.LoginParam?): QueryResult<Login>?

    /**
     * 获取授权链接
     */
    @POST("/v1/openapi/authurl")
    suspend fun getAuthorizeUrl(@Body param: LoginRequest.AuthLogin?): QueryResult<String>?

    /**
     * 检查验证码升级模式
     */
    @POST("/v1/vcode/guest/guard/upMode/check")
    suspend fun checkVCodeUpMode(@Body param: LoginRequest.QueryVCode): QueryResult<String>?

    /**
     * 重置验证码升级模式
     */
    @POST("/v1/vcode/guest/guard/upMode/reset")
    suspend fun resetVCodeUpMode(@Body param: LoginRequest.QueryVCode): QueryResult<QueryVCodeResponse>?

    /**
     * 检查用户昵称
     */
    @POST("/v1/profile/check/nick")
    suspend fun checkNickname(@Body roomJson: RequestBody?): QueryResult<Any>?

    /**
     * 获取资料附件上传链接
     * @param type 附件类型
     */
    @PUT("/v1/attachments/user/profile/{type}")
    suspend fun getProfileUploadUrl(@Path("type") type: String?): QueryResult<PreUploadUrl>?

    /**
     * 上传文件到指定链接
     */
    @PUT
    fun uploadFile(@Url url: String, @Body imageFile: RequestBody): Call<ResponseBody>
}
