/*
 * Declares Retrofit endpoints for pre-upload URLs, banners and the guest actions config, mostly as
 * suspend calls returning nullable QueryResult wrappers.
 */
package app.selmera.base.network

import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.bean.response.ResponseH5Config
import app.selmera.comp.base.bean.Banner
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface CommonApiService {
    /**
     * The endpoint is taken whole from url; the Observable variant below sends the same request
     * for RxJava callers.
     */
    @POST
    suspend fun preUploadUrls(
        @Url url: String,
        @Body
        request: List<PreUploadUrlRequest>?
    ): QueryResult<List<PreUploadUrl>>?
    @POST
    fun preUploadUrlsObservable(
        @Url url: String,
        @Body
        request: List<PreUploadUrlRequest>?
    ): Observable<QueryResult<List<PreUploadUrl>>?>

    /**
     * type fills the {type} path segment, e.g. 2 gives /v1/banner/2.
     */
    @GET("/v1/banner/{type}")
    suspend fun getBanners(@Path("type") type: Int): QueryResult<List<Banner>>?

    @GET("/v1/sys/guest/actions")
    suspend fun getGuestActions(): QueryResult<ResponseH5Config>?
}
