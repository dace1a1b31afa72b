/*
 * Holds two Retrofit service instances, each created once through HttpClientManager when this
 * object first loads.
 */
package app.selmera.base.network

import app.selmera.network.manager.HttpClientManager

object ApiServices {
    @JvmStatic
    val commonApi: CommonApiService = HttpClientManager.createService(CommonApiService::class.java)

    @JvmStatic
    val baseApi: ApiService = HttpClientManager.createService(ApiService::class.java)
}
