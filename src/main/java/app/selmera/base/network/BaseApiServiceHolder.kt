package app.selmera.base.network

import app.selmera.network.manager.HttpClientManager

object BaseApiServiceHolder {
    /**
     * A separate instance from ApiServices.commonApi, created when this object first loads.
     */
    val service: CommonApiService = HttpClientManager.createService(CommonApiService::class.java)
}
