/*
 * Declares the Retrofit endpoints for contacts: gift walls, VIP and share info, reports, user and
 * friend search, friend handshakes and relations, the blacklist, paid-chat recommendations and
 * settings, bookings, profile features and mate-video matching. Retrofit builds each call from its
 * annotations. Every `{name}` in a route is filled from the `@Path` argument with that name, and
 * each `@Body` argument is serialized as the request body. Every method suspends and returns a
 * `QueryResult` wrapper, so callers must run inside a coroutine. Callers normally get the instance
 * through `ContactApis.contactApi`.
 */
package app.selmera.contact.network

import app.selmera.base.bean.BaseListResponse
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.response.ResponseAddFriend
import app.selmera.base.bean.response.ResponseListOffset
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.base.bean.share.Share
import app.selmera.contact.bean.ContactRequest
import app.selmera.contact.bean.Gift
import app.selmera.contact.bean.MateUser
import app.selmera.contact.bean.RequestReport
import app.selmera.contact.bean.ResponseBlockList
import app.selmera.contact.bean.ResponseReportType
import app.selmera.contact.bean.ResponseSearchFriend
import app.selmera.contact.bean.ResponseSearchUser
import app.selmera.contact.bean.UserCard
import app.selmera.contact.bean.request.AppointmentAnchorRequest
import app.selmera.contact.bean.request.AppointmentHistoryRequest
import app.selmera.contact.bean.request.AppointmentOptionsRequest
import app.selmera.contact.bean.request.PaidChatRequest
import app.selmera.contact.bean.request.PaidChatVideoRequest
import app.selmera.contact.bean.response.AppointmentHistoryResponse
import app.selmera.contact.bean.response.AppointmentTimeListResponse
import app.selmera.contact.bean.response.ChatVideoResponse
import app.selmera.contact.bean.response.DiamondCountResponse
import app.selmera.contact.bean.response.PaidChatUserResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ContactApi2 {
    /**
     * The route puts limit before offset, while the arguments are in the opposite order. Retrofit
     * fills them by name, so the order does not matter. If the caller gives only userId, the
     * defaults send an empty offset and a limit of Int.MAX_VALUE.
     */
    @GET("/v1/product/gifts/wall/{userId}/{limit}/{offset}")
    suspend fun queryGiftsWall(
        @Path("userId") userId: String?,
        @Path("offset") offset: String? = "",
        @Path("limit") limit: Int = Int.MAX_VALUE
    ): QueryResult<BaseListResponse<Gift>>

    @GET("/v1/vip/config/info")
    suspend fun getVipConfig(): QueryResult<VipConfigInfo>

    /**
     * This returns the `UserCard.Config` half of a user card. The `UserCard.Info` half comes from
     * getUserProfileFeatures.
     */
    @GET("/v1/chatWith/check/{userId}")
    suspend fun getUserCardConfig(@Path("userId") userId: String): QueryResult<UserCard.Config>

    @GET("/v1/report/reason/types")
    suspend fun getReportReasonTypes(): QueryResult<List<ResponseReportType>>

    @POST("/v1/report/commit")
    suspend fun commitReport(@Body request: RequestReport?): QueryResult<String>

    @POST("/v1/user/searchUser")
    suspend fun searchUser(@Body request: ContactRequest.SearchUser?): QueryResult<ResponseSearchUser>

    @POST("/v1/friends/relation")
    suspend fun addFriend(@Body request: ContactRequest.AddUser?): QueryResult<ResponseAddFriend>

    @POST("/v1/friends/search")
    suspend fun searchFriends(@Body request: ContactRequest.FansUser?): QueryResult<ResponseSearchFriend>

    /**
     * The body is a raw okhttp `RequestBody`, so the caller chooses its content and media type.
     * Both the page and each album in it may be null.
     */
    @POST("/v1/privateAlbum/read/page")
    suspend fun queryPrivateAlbumPage(@Body body: RequestBody): QueryResult<BaseListResponse<PrivateAlbum?>?>

    @GET("/v1/share/info/{type}")
    suspend fun getShareInfo(@Path("type") type: String?): QueryResult<Share>

    /**
     * This uses the same handshake route as acceptFriend. The DELETE verb rejects the request, and
     * the PUT verb in acceptFriend accepts it.
     */
    @DELETE("/v1/friends/handshake/{user_id}")
    suspend fun rejectFriendHandshake(@Path("user_id") userId: String): QueryResult<String>

    /**
     * This targets the both/relation route. deleteFriendRelation uses the plain relation route
     * with the same kind of id.
     */
    @DELETE("/v1/friends/both/relation/{friendId}")
    suspend fun deleteBothRelation(@Path("friendId") friendId: String?): QueryResult<String>

    @POST("/v1/fate/recommend2")
    suspend fun recommendPaidChatUsers(@Body body: PaidChatRequest): QueryResult<BaseListResponse<PaidChatUserResponse>>

    /**
     * Retrofit writes the Boolean into the path as its string form, so true becomes
     * `/freeCall/true`.
     */
    @PUT("/v1/chatWith/setUp/update/freeCall/{freeCall}")
    suspend fun updateFreeCallSetting(@Path("freeCall") freeCall: Boolean?): QueryResult<Any?>

    @POST("/v1/user/booking/book")
    suspend fun bookAppointment(@Body body: AppointmentAnchorRequest): QueryResult<Any?>

    @POST("/v1/user/booking/records")
    suspend fun queryAppointmentHistory(@Body body: AppointmentHistoryRequest): QueryResult<AppointmentHistoryResponse>

    @POST("/v1/user/booking/status/update")
    suspend fun updateAppointmentStatus(@Body body: AppointmentOptionsRequest): QueryResult<Any?>

    @GET("/v1/user/booking/bookTimes/{userId}")
    suspend fun getAppointmentTimes(@Path("userId") userId: String): QueryResult<AppointmentTimeListResponse>

    @GET("/v1/profile/statis")
    suspend fun getProfileStatistics(): QueryResult<DiamondCountResponse>

    @PUT("/v1/friends/handshake/{user_id}")
    suspend fun acceptFriend(@Path("user_id") userId: String): QueryResult<ResponseAddFriend>

    /**
     * As with the private album page, both the page and each video in it may be null.
     */
    @POST("/v1/chatWith/video/page")
    suspend fun queryChatVideoPage(@Body body: PaidChatVideoRequest): QueryResult<BaseListResponse<ChatVideoResponse?>?>

    @DELETE("/v1/friends/relation/{friend_id}")
    suspend fun deleteFriendRelation(@Path("friend_id") friendId: String?): QueryResult<Any?>

    @GET("/v1/user/profile/features/relate/{userId}")
    suspend fun getUserProfileFeatures(@Path("userId") userId: String): QueryResult<UserCard.Info>

    @GET("/v1/friends/blacklist")
    suspend fun getBlacklist(): QueryResult<ResponseBlockList?>

    /**
     * The blacklist add and remove calls share one route and differ only in the verb: PUT adds and
     * DELETE removes.
     */
    @PUT("/v1/friends/blacklist/{friend_id}")
    suspend fun addToBlacklist(@Path("friend_id") friendId: String?): QueryResult<String?>

    @DELETE("/v1/friends/blacklist/{friend_id}")
    suspend fun removeFromBlacklist(@Path("friend_id") friendId: String?): QueryResult<String?>

    @PUT("/v1/user/videoPopUpReport/{userId}/{event}")
    suspend fun reportVideoPopUp(
        @Path("userId") friendId: String?,
        @Path("event") event: String?
    ): QueryResult<String?>

    /**
     * This is the same route as getMateVideoByGender without the gender segment.
     */
    @GET("/v2/user/mate/video")
    suspend fun getMateVideoUsers(): QueryResult<List<MateUser>>

    @GET("/v2/user/mate/video/{gender}")
    suspend fun getMateVideoByGender(@Path("gender") gender: Int): QueryResult<List<MateUser>>

    /**
     * If the caller leaves out the body, a `RequestOffsetLimit` built with its default constructor
     * is sent. The result page is offset-based, unlike the `BaseListResponse` pages above.
     */
    @POST("/v2/user/mate/video/record")
    suspend fun queryMateRecord(@Body body: RequestOffsetLimit = RequestOffsetLimit()): QueryResult<ResponseListOffset<MateUser>>
}
