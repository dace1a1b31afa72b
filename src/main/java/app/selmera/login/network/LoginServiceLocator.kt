/*
 * Holds one LoginApi and one LoginApiService, each created once through HttpClientManager when the
 * object initializes and returned unchanged by its getter.
 */
package app.selmera.login.network

import app.selmera.network.manager.HttpClientManager

object LoginServiceLocator {
    private val userApi: LoginApi = HttpClientManager.createService(LoginApi::class.java)
    private val loginApi: LoginApiService = HttpClientManager.createService(LoginApiService::class.java)

    @JvmStatic
    fun getUserApi(): LoginApi = userApi

    fun getLoginApi(): LoginApiService = loginApi
}
