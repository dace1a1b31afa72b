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

import q4.a_2
import q4.f_2
import q4.o_2
import q4.s

/**
 * Each endpoint is a suspend function, and every result comes back wrapped in QueryResult.
 */
interface PayApiService {
    @o_2("/v1/shop/product/list")
    suspend fun queryProductList(@a_2 bean: ProductListRequest): QueryResult<GiftListResponse>

    /**
     * Takes the same request and response types as regiftGift. Both accept a nullable request.
     */
    @o_2("/v1/shop/buyAndGive")
    suspend fun buyAndGive(@a_2 purchaseGiftRequest: PurchaseGiftRequest?): QueryResult<BuyGiftResponse>

    @o_2("/v1/user/product/backpack")
    suspend fun queryBackpack(@a_2 bean: BagListRequest): QueryResult<GiftListResponse>

    /**
     * The path puts {limit} before {offset}, but the parameters list offset first. Keep each s()
     * name matched to its placeholder when reordering. By default the limit is Int.MAX_VALUE.
     */
    @f_2("/v1/product/gifts/wall/{userId}/{limit}/{offset}")
    suspend fun queryGiftsWall(
        @s("userId") userId: String?,
        @s("offset") offset: String? = "",
        @s("limit") limit: Int = Int.MAX_VALUE
    ): QueryResult<ResponseReceiveGifts>


    /**
     * Same placeholder order as queryGiftsWall. The default page size here is 20.
     */
    @f_2("/v1/user/product/gifts/log/list/{userId}/{limit}/{offset}")
    suspend fun queryGiftsHistory(
        @s("userId") userId: String?,
        @s("offset") offset: String?,
        @s("limit") limit: Int = 20
    ): QueryResult<ResponseReceiveGifts>


    /**
     * 送礼
     */
    @o_2("/v1/user/product/regifted")
    suspend fun regiftGift(@a_2 bean: PurchaseGiftRequest?): QueryResult<BuyGiftResponse>

    @f_2("/v1/product/gifts/profit")
    suspend fun queryGiftsProfit(): QueryResult<GiftsEarnings>

    /**
     * The payload type is nullable here, unlike createUncheckedDiamondOrder, so callers must
     * null-check it.
     */
    @o_2("/v1/shop/diamond/recharge/order")
    suspend fun createDiamondOrder(@a_2 bean: DiamondOrderRequest): QueryResult<DiamondOrderResponse?>


    @o_2("/v1/game/operate")
    suspend fun operateGame(@a_2 game: OperateGame): QueryResult<OperateGameResult>

    /**
     * Both type and version go into the path, and version is a Long.
     */
    @f_2("/v1/shop/product/sync/{type}/{version}")
    suspend fun syncProducts(@s("type") type: Int, @s("version") version: Long): QueryResult<ResponseProduction>

    @o_2("/v1/shop/product/interactive")
    suspend fun queryInteractiveProducts(@a_2 bean: RequestOffsetLimit): QueryResult<ResponseInteractive>

    @o_2("/v1/shop/product/pay/upload/receipt")
    suspend fun uploadReceipt(@a_2 purchaseRequest: PurchaseRequest): QueryResult<String>


    @o_2("/v1/shop/diamond/recharge/order/uncheck")
    suspend fun createUncheckedDiamondOrder(@a_2 diamondOrderRequest: DiamondOrderRequest): QueryResult<DiamondOrderResponse>
}
