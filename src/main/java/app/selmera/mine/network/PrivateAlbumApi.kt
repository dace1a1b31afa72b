/*
 * Declares Retrofit endpoints for private albums (listing, unlocking, saving, pricing, random
 * picks and lottery) and for other profile features: common phrases, regions, phone codes,
 * feedback, account cancellation and VIP configuration. Each method is a suspend function that
 * returns the server payload wrapped in QueryResult, so callers must invoke it from a coroutine,
 * as AccountViewModel does through requestApi. Path segments in braces are filled from the
 * matching @Path argument. @Body arguments are sent either as a prebuilt RequestBody or as a typed
 * request object serialized by the configured converter. The interface holds no state, and callers
 * reach an instance through MineApis.privateAlbumApi.
 */
package app.selmera.mine.network

import app.selmera.base.bean.BaseListResponse
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.UnlockPrivateAlbum
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.mine.bean.PrivateAlbumWrite
import app.selmera.mine.bean.Region
import app.selmera.mine.bean.request.CommonWordsParams
import app.selmera.mine.bean.request.Feedback
import app.selmera.mine.bean.request.SaveAlbumPrice
import app.selmera.mine.bean.request.SavePrivateAlbum
import app.selmera.mine.bean.request.UnlockPhotoRequest
import app.selmera.mine.bean.response.CommonWords
import app.selmera.mine.bean.response.FeedbackOptions
import app.selmera.mine.bean.response.LotteryResultResponse
import app.selmera.mine.bean.response.ResponsePriceList
import app.selmera.mine.bean.response.UnlockedPhotosResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Several list endpoints use POST with a raw RequestBody, so the caller must build the paging or
 * filter JSON itself. getPriceList uses the same path as PaidChatApi.getPriceProportion but
 * decodes the reply into a different response type.
 */
interface PrivateAlbumApi {
    //写真解锁列表
    @POST("/v1/privateAlbum/unlock/list")
    suspend fun getUnlockPrivateAlbumList(@Body body: RequestBody): QueryResult<BaseListResponse<UnlockPrivateAlbum>>
    //查看写真列表
    @POST("/v1/privateAlbum/read/page")
    suspend fun getPrivateAlbumPage(@Body body: RequestBody): QueryResult<BaseListResponse<PrivateAlbum>>
    //写真历史
    @POST("/v1/privateAlbum/write/page")
    suspend fun writePrivateAlbumPage(@Body json: RequestBody?): QueryResult<PrivateAlbumWrite>
    //删除写真
    @DELETE("/v1/privateAlbum/delete/{ids}")
    suspend fun deletePrivateAlbum(@Path("ids") ids: String): QueryResult<String>
    //保存写真信息
    @POST("/v1/privateAlbum/add")
    suspend fun savePrivateAlbum(@Body savePrivateAlbum: SavePrivateAlbum?): QueryResult<String?>
    //获取语音签名上传的Url
    @PUT("/v1/attachments/user/profile/{type}")
    suspend fun getAudioSignatureUrl(@Path("type") type:String?): QueryResult<PreUploadUrl>
    //添加或修改写真价格
    @POST("/v1/privateAlbum/addOrUpdate/price")
    suspend fun saveAlbumPrice(@Body saveAlbumPrice: SaveAlbumPrice?): QueryResult<String?>
    //根据数字随机获取写真
    @GET("/v1/privateAlbum/rand/{number}")
    suspend fun getRandomPrivateAlbums(@Path("number") number:Int): QueryResult<List<PrivateAlbum>>
    //获取写真抽奖
    @GET("/v1/privateAlbum/lottery")
    suspend fun getPrivateAlbumLottery(): QueryResult<LotteryResultResponse?>
    //获取价格数组
    @GET("/v1/chatWith/price/proportion/{type}")
    suspend fun getPriceList(@Path("type") type: Int): QueryResult<ResponsePriceList?>
    //获取常用语
    @GET("/v1/commonWords/{type}")
    suspend fun getCommonWords(@Path("type") type:String): QueryResult<CommonWords>
    //保存常用语
    @POST("/v1/commonWords/addOrUpdate")
    suspend fun saveCommonWords(@Body body: CommonWordsParams?): QueryResult<Any>
    //获取国家类型
    @POST("/v1/world/country/region")
    suspend fun getRegions(@Body profileJson: RequestBody?): QueryResult<Region?>
    /**
     * Returns the phone area codes. Both the list and its entries are nullable, so callers must
     * handle a null list as well as null elements.
     */
    @GET("/v1/area/telcode")
    suspend fun getTelCodes(): QueryResult<List<String?>?>

    //注销账号
    @DELETE("/v1/user/cancellation")
    suspend fun cancelAccount(): QueryResult<String>
    //解锁写真详细图片
    @POST("/v1/privateAlbum/unlock")
    suspend fun unlockPhotos(@Body body: UnlockPhotoRequest): QueryResult<UnlockedPhotosResponse>

    //获取反馈参数
    @POST("/v1/qaCategory/list")
    suspend fun getFeedbackOptions(): QueryResult<List<FeedbackOptions>?>
    //添加反馈
    @POST("/v1/qa/add")
    suspend fun addFeedback(@Body feedback: Feedback): QueryResult<String>

    //获取vip配置和价格信息
    @GET("/v1/vip/config/info")
    suspend fun getVipConfigInfo(): QueryResult<VipConfigInfo>
}
