/*
 * Lazily creates one shared PayApiService through HttpClientManager on the first getPayApiService
 * call.
 */
package app.selmera.comp.pay.network

import app.selmera.network.manager.HttpClientManager

private val lazyPayApiService = lazy { HttpClientManager.createService(PayApiService::class.java) }

fun getPayApiService() = lazyPayApiService.value
