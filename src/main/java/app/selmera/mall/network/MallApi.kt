package app.selmera.mall.network

import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.response.ResponseListOffset
import app.selmera.mall.bean.response.DiamondChargeProduct
import app.selmera.mall.bean.response.DiamondCount
import app.selmera.mall.bean.response.DiamondRecord
import q4.a_2
import q4.f_2
import q4.o_2

/**
 * App related api endpoints.
 */
interface MallApi {
  /**
   * Get user's wallet details.
   */
  @o_2("/v1/shop/diamond/detail/list")
  suspend fun fetchDiamondRecords(@a_2 body: RequestOffsetLimit): QueryResult<ResponseListOffset<DiamondRecord>>

  /**
   * Get diamond charge products
   */
  @o_2("/v1/shop/diamond/config/product/list")
  suspend fun fetchChargeProducts(): QueryResult<List<DiamondChargeProduct>>

  /**
   * Fetch user's wallet
   */
  @f_2("/v1/profile/statis")
  suspend fun fetchDiamondCount(): QueryResult<DiamondCount>
}
