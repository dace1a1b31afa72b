/*
 * Creates one GiftBagApiService through HttpClientManager when the object initializes, and both
 * getters return that same instance.
 */
package app.selmera.login.network

import app.selmera.network.manager.HttpClientManager

/**
 * 礼包 Api
 */
object GiftBagApiHolder {
    private val giftBagApi: GiftBagApiService =
        HttpClientManager.createService(GiftBagApiService::class.java)

    @JvmStatic
    fun getGiftBagApi(): GiftBagApiService = giftBagApi

    fun getSharedGiftBagApi(): GiftBagApiService = giftBagApi
}
