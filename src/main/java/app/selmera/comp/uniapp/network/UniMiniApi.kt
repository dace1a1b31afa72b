/*
 * Declares suspending Retrofit GET endpoints for share info, the guest mini-program list and an
 * operate token, each answer wrapped in QueryResult.
 */
package app.selmera.comp.uniapp.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.share.Share
import app.selmera.comp.uniapp.bean.MiniProgResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface UniMiniApi {

    @GET("/v1/share/info/{type}")
    suspend fun getShareInfo(@Path("type") type: String?): QueryResult<Share>

    /**
     * Entries may carry null pos or platforms lists, so callers must check them.
     */
    @GET("/v1/miniprog/guest/list")
    suspend fun getMiniProgList(): QueryResult<List<MiniProgResponse>>

    @GET("/v1/openapi/operatetoken")
    suspend fun getOperateToken(): QueryResult<String>
}
