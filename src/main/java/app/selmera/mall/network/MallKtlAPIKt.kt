/*
 * Builds the MallApi client lazily on first access and returns that same instance afterward.
 */
package app.selmera.mall.network

import app.selmera.network.manager.HttpClientManager

private val mallApiService = lazy {
  HttpClientManager.createService(MallApi::class.java)
}

val getMallApiService: MallApi get() = mallApiService.value
