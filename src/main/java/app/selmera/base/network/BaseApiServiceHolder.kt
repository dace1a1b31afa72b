package app.selmera.base.network

import app.selmera.network.manager.HttpClientManager

/**
 * A separate instance from ApiServices.commonApi, created when this file's class first loads.
 */
val service: CommonApiService = HttpClientManager.createService(CommonApiService::class.java)
