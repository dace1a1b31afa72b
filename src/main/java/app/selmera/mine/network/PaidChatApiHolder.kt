/*
 * Holds a single shared PaidChatApi service instance, callable statically from Java.
 */
package app.selmera.mine.network

import app.selmera.network.manager.HttpClientManager

object PaidChatApiHolder {
    @JvmStatic
    val api: PaidChatApi = HttpClientManager.createService(PaidChatApi::class.java)
}
