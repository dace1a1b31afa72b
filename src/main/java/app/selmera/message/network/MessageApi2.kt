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

import q4.a_2
import q4.f_2
import q4.o_2
import q4.p_2
import q4.s

/**
 * Every call suspends and returns a nullable result, so callers must handle null as well as a
 * QueryResult. Each path placeholder must match the name given to s, such as {id} with s("id").
 * Ids are Strings for official events but a Long for emoji categories. reportEmojiStats takes a
 * raw RequestBody and returns Any?, so callers build the body themselves and get no typed result.
 * getUserWordArtList can yield a QueryResult whose payload is itself null.
 */
interface MessageApi2 {

    @o_2("/v1/official/event")
    suspend fun submitOfficialEvent(@a_2 request: OfficialEvent.Request?): QueryResult<OfficialEvent.List>?

    @f_2("/v1/official/event/status/{id}")
    suspend fun getOfficialEventStatus(@s("id") id: String): QueryResult<OfficialEvent.Status>?

    @o_2("/v1/official/event/detail/{id}")
    suspend fun getOfficialEventDetail(@s("id") id: String): QueryResult<OfficialEvent.Detail>?

    @f_2("/v1/wordArtConfig/getUserWordArtList")
    suspend fun getUserWordArtList(): QueryResult<PhraseListResponse?>?

    @o_2("/v1/message/user/notice/system/page")
    suspend fun getSystemNotices(@a_2 body: RequestOffsetLimit): QueryResult<ResponseNotices>?

    @o_2("/v1/message/user/notice/report/consumed")
    suspend fun reportNoticeConsumed(@a_2 body: RequestReportNotice): QueryResult<Boolean>?

    @p_2("/v1/message/chat/pictureVideo/send")
    suspend fun sendPictureVideo(@a_2 body: SendCustomMessageRequest): QueryResult<SendCustomMessageResponse>?

    @p_2("/v1/message/chat/pictureVideo/unlock")
    suspend fun unlockPictureVideo(@a_2 body: UnlockRequest): QueryResult<UnlockResponse>?

    @f_2("/v1/commonWords")
    suspend fun getCommonWords(): QueryResult<CustomMessageResponse>?

    @o_2("/v1/sendInvitation/realPersonInvitation")
    suspend fun sendRealPersonInvitation(@a_2 body: CallInvitationRequest): QueryResult<String>?

    @o_2("/v1/emot/gif/category/list")
    suspend fun listEmojiPackages(@a_2 request: FetchEmojiPackage): QueryResult<EmojiPackage.EmojiList>?

    @o_2("/v1/emot/gif/statis")
    suspend fun reportEmojiStats(@a_2 request: RequestBody?): Any?

    @f_2("/v1/emot/gif/category/detail/{categoryId}")
    suspend fun getEmojiPackageDetail(@s("categoryId") categoryId: Long): QueryResult<List<EmojiPackage.Resource>>?
}
