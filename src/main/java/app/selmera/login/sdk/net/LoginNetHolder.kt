/*
 * Exposes one shared SdkAuthApi instance built by HttpClientManager.
 */
package app.selmera.login.sdk.net

import app.selmera.network.manager.HttpClientManager

import kotlin.jvm.JvmStatic

object LoginNetHolder {
    @JvmStatic
    val service: SdkAuthApi = HttpClientManager.createService(SdkAuthApi::class.java)
}
