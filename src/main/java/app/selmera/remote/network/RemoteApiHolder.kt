/*
 * Holds one shared WebSocketServerApi, created by HttpClientManager.createService when the object
 * is first used.
 */
package app.selmera.remote.network

import app.selmera.network.manager.HttpClientManager

object RemoteApiHolder {
    @JvmStatic
    val service: WebSocketServerApi = HttpClientManager.createService(
        WebSocketServerApi::class.java
    )
}
