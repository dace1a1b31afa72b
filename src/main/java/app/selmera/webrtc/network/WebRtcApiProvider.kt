/*
 * Holds the single shared WebRtcApi instance, built once by HttpClientManager.
 */
package app.selmera.webrtc.network

import app.selmera.network.manager.HttpClientManager

object WebRtcApiProvider {

    private val api = HttpClientManager.createService(WebRtcApi::class.java)

    @JvmStatic
    fun getApi(): WebRtcApi {
        return api
    }

}
