/*
 * Builds one service for `ContactApi` and one for `ContactApi2` through `HttpClientManager` when
 * the object is first used. `@JvmStatic` exposes both as static getters to Java callers.
 */
package app.selmera.contact.network

import app.selmera.network.manager.HttpClientManager

object ContactApis {
    @JvmStatic
    val userApi: ContactApi = HttpClientManager.createService(ContactApi::class.java)

    @JvmStatic
    val contactApi: ContactApi2 = HttpClientManager.createService(ContactApi2::class.java)
}
