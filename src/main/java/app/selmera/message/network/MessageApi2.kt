/*
 * Declares suspend HTTP endpoints for official events, phrase and common-word lists, system
 * notices, paid picture/video messages, real-person call invitations and GIF emoji packages. All
 * of them except reportEmojiStats return the shared QueryResult wrapper around a typed payload.
 * MessageServices.messageApi provides the instance, and each call has to run inside a coroutine.
 */
package app.selmera.message.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.message.bean.OfficialEvent
import app.selmera.message.bean.request.CallInvitationRequest
import app.selmera.message.bean.request.FetchEmojiPackage
import app.selmera.message.bean.request.RequestReportNotice
import app.selmera.message.bean.request.SendCustomMessageRequest
import app.selmera.message.bean.request.UnlockRequest
import app.selmera.message.bean.response.CustomMessageResponse
import app.selmera.message.bean.response.EmojiPackage
import app.selmera.message.bean.response.PhraseListResponse
import app.selmera.message.bean.response.ResponseNotices
import app.selmera.message.bean.response.SendCustomMessageResponse
import app.selmera.message.bean.response.UnlockResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface MessageApi2 {

    @POST("/v1/official/event")
    suspend fun submitOfficialEvent(@Body request: OfficialEvent.Request?): QueryResult<OfficialEvent.List>

    /**
     * The id is placed into the path, so an id of "42" requests /v1/official/event/status/42.
     */
    @GET("/v1/official/event/status/{id}")
    suspend fun getOfficialEventStatus(@Path("id") id: String): QueryResult<OfficialEvent.Status>

    /**
     * Sent as a POST with no body; the id fills the path placeholder in the same way as the status
     * call.
     */
    @POST("/v1/official/event/detail/{id}")
    suspend fun getOfficialEventDetail(@Path("id") id: String): QueryResult<OfficialEvent.Detail>

    /**
     * The payload type is nullable, so a successful result can still carry no list.
     */
    @GET("/v1/wordArtConfig/getUserWordArtList")
    suspend fun getUserWordArtList(): QueryResult<PhraseListResponse?>

    @POST("/v1/message/user/notice/system/page")
    suspend fun getSystemNotices(@Body body: RequestOffsetLimit): QueryResult<ResponseNotices>

    @POST("/v1/message/user/notice/report/consumed")
    suspend fun reportNoticeConsumed(@Body body: RequestReportNotice): QueryResult<Boolean>

    @PUT("/v1/message/chat/pictureVideo/send")
    suspend fun sendPictureVideo(@Body body: SendCustomMessageRequest): QueryResult<SendCustomMessageResponse>

    @PUT("/v1/message/chat/pictureVideo/unlock")
    suspend fun unlockPictureVideo(@Body body: UnlockRequest): QueryResult<UnlockResponse>

    @GET("/v1/commonWords")
    suspend fun getCommonWords(): QueryResult<CustomMessageResponse>

    @POST("/v1/sendInvitation/realPersonInvitation")
    suspend fun sendRealPersonInvitation(@Body body: CallInvitationRequest): QueryResult<String>

    @POST("/v1/emot/gif/category/list")
    suspend fun listEmojiPackages(@Body request: FetchEmojiPackage): QueryResult<EmojiPackage.EmojiList>

    /**
     * Takes a raw OkHttp RequestBody, so the caller builds the payload and its media type itself,
     * and the reply comes back untyped instead of as a QueryResult.
     */
    @POST("/v1/emot/gif/statis")
    suspend fun reportEmojiStats(@Body request: RequestBody?): Any?

    @GET("/v1/emot/gif/category/detail/{categoryId}")
    suspend fun getEmojiPackageDetail(@Path("categoryId") categoryId: Long): QueryResult<List<EmojiPackage.Resource>>
}
