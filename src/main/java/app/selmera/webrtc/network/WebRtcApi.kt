/*
 * Retrofit declarations for the call backend: one endpoint fetches TURN server info as an RxJava
 * stream, the other posts a gift request from a coroutine.
 */
package app.selmera.webrtc.network

import app.selmera.base.bean.QueryResult
import app.selmera.webrtc.bean.TurnServerInfo
import app.selmera.webrtc.bean.request.AskForGiftRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface WebRtcApi {
    /**
     * 向服务器请求 TURN
     */
    @GET("/v1/webrtc/turn")
    fun getTurnServer(): Observable<QueryResult<TurnServerInfo>>

    /**
     * Suspend function, so it must be called from a coroutine; the request body may be null.
     */
    @POST("/v1/shop/product/askForGift")
    suspend fun askForGift(@Body data: AskForGiftRequest?): QueryResult<Any>?
}
