/*
 * Declares the Retrofit endpoints for the pay module: product listing and sync, buying and
 * regifting gifts, backpack, gift wall and gift history queries, gift profit, diamond recharge
 * orders, game operations and receipt upload. Each method is a suspend call whose @Body object or
 * @Path values form the request, and each reply is wrapped in QueryResult. Callers get an
 * implementation from getPayApiService, which builds it with HttpClientManager.
 */
package app.selmera.comp.pay.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.comp.pay.bean.ResponseReceiveGifts
import app.selmera.comp.pay.bean.request.BagListRequest
import app.selmera.comp.pay.bean.request.DiamondOrderRequest
import app.selmera.comp.pay.bean.request.OperateGame
import app.selmera.comp.pay.bean.request.ProductListRequest
import app.selmera.comp.pay.bean.request.PurchaseGiftRequest
import app.selmera.comp.pay.bean.request.PurchaseRequest
import app.selmera.comp.pay.bean.response.BuyGiftResponse
import app.selmera.comp.pay.bean.response.DiamondOrderResponse
import app.selmera.comp.pay.bean.response.GiftListResponse
import app.selmera.comp.pay.bean.response.GiftsEarnings
import app.selmera.comp.pay.bean.response.OperateGameResult
import app.selmera.comp.pay.bean.response.ResponseInteractive
import app.selmera.comp.pay.bean.response.ResponseProduction

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PayApiService {
    @POST("/v1/shop/product/list")
    suspend fun queryProductList(@Body bean: ProductListRequest): QueryResult<GiftListResponse>

    @POST("/v1/shop/buyAndGive")
    suspend fun buyAndGive(@Body purchaseGiftRequest: PurchaseGiftRequest?): QueryResult<BuyGiftResponse>

    @POST("/v1/user/product/backpack")
    suspend fun queryBackpack(@Body bean: BagListRequest): QueryResult<GiftListResponse>

    @GET("/v1/product/gifts/wall/{userId}/{limit}/{offset}")
    suspend fun queryGiftsWall(
        @Path("userId") userId: String?,
        @Path("offset") offset: String? = "",
        @Path("limit") limit: Int = Int.MAX_VALUE
    ): QueryResult<ResponseReceiveGifts>


    /**
     * Same name-based binding as queryGiftsWall; offset has no default here, and limit defaults to
     * 20 per request.
     */
    @GET("/v1/user/product/gifts/log/list/{userId}/{limit}/{offset}")
    suspend fun queryGiftsHistory(
        @Path("userId") userId: String?,
        @Path("offset") offset: String?,
        @Path("limit") limit: Int = 20
    ): QueryResult<ResponseReceiveGifts>


    /**
     * 送礼
     */
    @POST("/v1/user/product/regifted")
    suspend fun regiftGift(@Body bean: PurchaseGiftRequest?): QueryResult<BuyGiftResponse>

    @GET("/v1/product/gifts/profit")
    suspend fun queryGiftsProfit(): QueryResult<GiftsEarnings>

    /**
     * The reply type allows a null DiamondOrderResponse, unlike createUncheckedDiamondOrder below,
     * which takes the same request type but declares a non-null response.
     */
    @POST("/v1/shop/diamond/recharge/order")
    suspend fun createDiamondOrder(@Body bean: DiamondOrderRequest): QueryResult<DiamondOrderResponse?>


    @POST("/v1/game/operate")
    suspend fun operateGame(@Body game: OperateGame): QueryResult<OperateGameResult>

    /**
     * Both values go into the URL path, so a sync call carries no body; version is a Long.
     */
    @GET("/v1/shop/product/sync/{type}/{version}")
    suspend fun syncProducts(@Path("type") type: Int, @Path("version") version: Long): QueryResult<ResponseProduction>

    @POST("/v1/shop/product/interactive")
    suspend fun queryInteractiveProducts(@Body bean: RequestOffsetLimit): QueryResult<ResponseInteractive>

    /**
     * The reply carries a plain String rather than a response bean.
     */
    @POST("/v1/shop/product/pay/upload/receipt")
    suspend fun uploadReceipt(@Body purchaseRequest: PurchaseRequest): QueryResult<String>


    @POST("/v1/shop/diamond/recharge/order/uncheck")
    suspend fun createUncheckedDiamondOrder(@Body diamondOrderRequest: DiamondOrderRequest): QueryResult<DiamondOrderResponse>
}
