package app.selmera.login.network

import app.selmera.base.bean.GiftBagWrap
import app.selmera.base.bean.QueryResult
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * 礼包 Api
 */
interface GiftBagApiService {

    /**
     * 获取指定类型的礼包
     * @param type 礼包类型
     */
    @GET("/v1/shop/giftbag/{type}")
    suspend fun getGiftBags(@Path("type") type: String?): QueryResult<GiftBagWrap>?

    /**
     * 确认领取礼包
     */
    @GET("/v1/shop/giftbag/consume/{giftbagId}")
    suspend fun consumeGiftBag(@Path("giftbagId") giftbagId: String?): QueryResult<Any>?
}
