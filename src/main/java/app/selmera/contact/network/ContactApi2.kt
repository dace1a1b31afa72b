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

import q4.a_2
import q4.b_2
import q4.f_2
import q4.o_2
import q4.p_2
import q4.s

interface ContactApi2 {
    /**
     * Placeholders bind by name, so the path order limit/offset need not match the parameter
     * order.
     */
    @f_2("/v1/product/gifts/wall/{userId}/{limit}/{offset}")
    suspend fun queryGiftsWall(
        @s("userId") userId: String?,
        @s("offset") offset: String? = "",
        @s("limit") limit: Int = Int.MAX_VALUE
    ): QueryResult<BaseListResponse<Gift>>

    @f_2("/v1/vip/config/info")
    suspend fun getVipConfig(): QueryResult<VipConfigInfo>

    @f_2("/v1/chatWith/check/{userId}")
    suspend fun getUserCardConfig(@s("userId") userId: String): QueryResult<UserCard.Config>

    @f_2("/v1/report/reason/types")
    suspend fun getReportReasonTypes(): QueryResult<List<ResponseReportType>>

    @o_2("/v1/report/commit")
    suspend fun commitReport(@a_2 request: RequestReport?): QueryResult<String>

    @o_2("/v1/user/searchUser")
    suspend fun searchUser(@a_2 request: ContactRequest.SearchUser?): QueryResult<ResponseSearchUser>

    @o_2("/v1/friends/relation")
    suspend fun addFriend(@a_2 request: ContactRequest.AddUser?): QueryResult<ResponseAddFriend>

    @o_2("/v1/friends/search")
    suspend fun searchFriends(@a_2 request: ContactRequest.FansUser?): QueryResult<ResponseSearchFriend>

    /**
     * Takes a raw okhttp3 RequestBody, so the caller builds and encodes the body itself.
     */
    @o_2("/v1/privateAlbum/read/page")
    suspend fun queryPrivateAlbumPage(@a_2 body: RequestBody): QueryResult<BaseListResponse<PrivateAlbum?>?>

    @f_2("/v1/share/info/{type}")
    suspend fun getShareInfo(@s("type") type: String?): QueryResult<Share>

    /**
     * Shares its path with acceptFriend; only the method annotation tells the two calls apart.
     */
    @b_2("/v1/friends/handshake/{user_id}")
    suspend fun rejectFriendHandshake(@s("user_id") userId: String): QueryResult<String>

    /**
     * Differs from deleteFriendRelation only by the "both" path segment and the placeholder name.
     */
    @b_2("/v1/friends/both/relation/{friendId}")
    suspend fun deleteBothRelation(@s("friendId") friendId: String?): QueryResult<String>

    @o_2("/v1/fate/recommend2")
    suspend fun recommendPaidChatUsers(@a_2 body: PaidChatRequest): QueryResult<BaseListResponse<PaidChatUserResponse>>

    @p_2("/v1/chatWith/setUp/update/freeCall/{freeCall}")
    suspend fun updateFreeCallSetting(@s("freeCall") freeCall: Boolean?): QueryResult<Any?>

    @o_2("/v1/user/booking/book")
    suspend fun bookAppointment(@a_2 body: AppointmentAnchorRequest): QueryResult<Any?>

    @o_2("/v1/user/booking/records")
    suspend fun queryAppointmentHistory(@a_2 body: AppointmentHistoryRequest): QueryResult<AppointmentHistoryResponse>

    @o_2("/v1/user/booking/status/update")
    suspend fun updateAppointmentStatus(@a_2 body: AppointmentOptionsRequest): QueryResult<Any?>

    @f_2("/v1/user/booking/bookTimes/{userId}")
    suspend fun getAppointmentTimes(@s("userId") userId: String): QueryResult<AppointmentTimeListResponse>

    @f_2("/v1/profile/statis")
    suspend fun getProfileStatistics(): QueryResult<DiamondCountResponse>

    /**
     * Shares its path with rejectFriendHandshake; only the method annotation differs.
     */
    @p_2("/v1/friends/handshake/{user_id}")
    suspend fun acceptFriend(@s("user_id") userId: String): QueryResult<ResponseAddFriend>

    @o_2("/v1/chatWith/video/page")
    suspend fun queryChatVideoPage(@a_2 body: PaidChatVideoRequest): QueryResult<BaseListResponse<ChatVideoResponse?>?>

    /**
     * Placeholder is friend_id here but friendId in deleteBothRelation, so each must match its own
     * path.
     */
    @b_2("/v1/friends/relation/{friend_id}")
    suspend fun deleteFriendRelation(@s("friend_id") friendId: String?): QueryResult<Any?>

    @f_2("/v1/user/profile/features/relate/{userId}")
    suspend fun getUserProfileFeatures(@s("userId") userId: String): QueryResult<UserCard.Info>

    @f_2("/v1/friends/blacklist")
    suspend fun getBlacklist(): QueryResult<ResponseBlockList?>

    @p_2("/v1/friends/blacklist/{friend_id}")
    suspend fun addToBlacklist(@s("friend_id") friendId: String?): QueryResult<String?>

    @b_2("/v1/friends/blacklist/{friend_id}")
    suspend fun removeFromBlacklist(@s("friend_id") friendId: String?): QueryResult<String?>

    /**
     * The Kotlin parameter friendId fills the userId placeholder.
     */
    @p_2("/v1/user/videoPopUpReport/{userId}/{event}")
    suspend fun reportVideoPopUp(
        @s("userId") friendId: String?,
        @s("event") event: String?
    ): QueryResult<String?>

    /**
     * Same path as getMateVideoByGender without the trailing gender segment.
     */
    @f_2("/v2/user/mate/video")
    suspend fun getMateVideoUsers(): QueryResult<List<MateUser>>

    @f_2("/v2/user/mate/video/{gender}")
    suspend fun getMateVideoByGender(@s("gender") gender: Int): QueryResult<List<MateUser>>

    /**
     * Callers may omit the body; a default-constructed RequestOffsetLimit is then sent.
     */
    @o_2("/v2/user/mate/video/record")
    suspend fun queryMateRecord(@a_2 body: RequestOffsetLimit = RequestOffsetLimit()): QueryResult<ResponseListOffset<MateUser>>
}
