package app.selmera.mine.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.ResponseExpertLang
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.database.bean.IntroduceVideo
import app.selmera.database.bean.PaidChatSetting
import app.selmera.mine.bean.request.PaychatSettingDTO
import app.selmera.mine.bean.response.DrawInfoResponse
import app.selmera.mine.bean.response.ResponseChatPriceList
import app.selmera.mine.bean.response.ResponseRealMan

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 *  @description： PaidChatService
 */
interface PaidChatApi {
    /**
     * 客户真人认证
     */
    @POST("/v1/user/identification/verifyCode")
    suspend fun verifyRealMan() : QueryResult<ResponseRealMan>

    /**
     * 查询付费聊天设置信息
     */
    @GET("/v1/chatWith/setUp/info")
    suspend fun getPaidChatSetting() : QueryResult<PaidChatSetting>

    /**
     * 更新用户资料
     */
    @PUT("/v1/user/profile")
    suspend fun updateUserProfile(@Body profileJson: RequestBody?): QueryResult<ResponseUserInfo?>

    /**
     * 查询抽奖结果
     */
    @GET("/v1/lottery/draw/info")
    suspend fun getDrawInfo(): QueryResult<DrawInfoResponse>

    /**
     * 获取语言列表
     */
    @GET("/v1/chatWith/setUp/language/list")
    suspend fun getLanguageList(): QueryResult<ResponseExpertLang?>

    /**
     * 保存付费聊天配置
     */
    @POST("/v1/user/identification/paidChat/config")
    suspend fun savePaidChatConfig(@Body json: RequestBody): QueryResult<String?>

    /**
     * 更新付费聊天设置信息
     */
    @PUT("/v1/chatWith/setUp/info/update")
    suspend fun updatePaidChatSetting(@Body dto: PaychatSettingDTO): QueryResult<String?>

    /**
     * 上传专家介绍视频
     */
    @POST("/v1/chatWith/setUp/video/upload")
    suspend fun uploadIntroduceVideo(@Body json: RequestBody): QueryResult<IntroduceVideo?>

    /**
     * 上传专家介绍视频
     */
    @POST("/v1/chatWith/setUp/video/upload")
    fun uploadIntroduceVideoObservable(@Body json: RequestBody): Observable<QueryResult<IntroduceVideo?>?>

    /**
     * 删除专家介绍视频
     */
    @DELETE("/v1/chatWith/video/delete/{ids}")
    suspend fun deleteIntroduceVideo(@Path("ids") ids: Long): QueryResult<String?>

    /**
     * 获取价格比例
     */
    @GET("/v1/chatWith/price/proportion/{type}")
    suspend fun getPriceProportion(@Path("type") type:Int): QueryResult<ResponseChatPriceList?>
}
