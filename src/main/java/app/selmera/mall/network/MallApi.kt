package app.selmera.mall.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.response.ResponseListOffset
import app.selmera.mall.bean.response.DiamondChargeProduct
import app.selmera.mall.bean.response.DiamondCount
import app.selmera.mall.bean.response.DiamondRecord
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * App related api endpoints.
 */
interface MallApi {
  /**
   * Get user's wallet details.
   */
  @POST("/v1/shop/diamond/detail/list")
  suspend fun fetchDiamondRecords(@Body body: RequestOffsetLimit): QueryResult<ResponseListOffset<DiamondRecord>>

  /**
   * Get diamond charge products
   */
  @POST("/v1/shop/diamond/config/product/list")
  suspend fun fetchChargeProducts(): QueryResult<List<DiamondChargeProduct>>

  /**
   * Fetch user's wallet
   */
  @GET("/v1/profile/statis")
  suspend fun fetchDiamondCount(): QueryResult<DiamondCount>
}
