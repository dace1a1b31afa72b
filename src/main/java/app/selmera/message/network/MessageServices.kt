/*
 * Builds both API services once through HttpClientManager when the object initializes, and exposes
 * them to Java through static getters.
 */
package app.selmera.message.network

import app.selmera.network.manager.HttpClientManager

object MessageServices {

    @JvmStatic
    val commonApi: MessageApi =
        HttpClientManager.createService(MessageApi::class.java)
    @JvmStatic
    val messageApi: MessageApi2 =
        HttpClientManager.createService(MessageApi2::class.java)
}
