package app.selmera.base.network

import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.bean.response.ResponseH5Config
import app.selmera.comp.base.bean.Banner
import io.reactivex.Observable
import q4.a_2
import q4.f_2
import q4.o_2
import q4.s
import q4.y_2

interface CommonApiService {
    /**
     * Both upload calls take the same arguments. One suspends, the other returns an Observable for
     * Rx callers.
     */
    @o_2
    suspend fun preUploadUrls(
        @y_2 url: String,
        @a_2
        request: List<PreUploadUrlRequest>?
    ): QueryResult<List<PreUploadUrl>>?
    @o_2
    fun preUploadUrlsObservable(
        @y_2 url: String,
        @a_2
        request: List<PreUploadUrlRequest>?
    ): Observable<QueryResult<List<PreUploadUrl>>?>

    /**
     * Results are nullable, so callers must handle a missing body.
     */
    @f_2("/v1/banner/{type}")
    suspend fun getBanners(@s("type") type: Int): QueryResult<List<Banner>>?

    @f_2("/v1/sys/guest/actions")
    suspend fun getGuestActions(): QueryResult<ResponseH5Config>?
}
