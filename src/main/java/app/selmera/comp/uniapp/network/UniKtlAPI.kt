/*
 * Builds the UniMiniApi service through HttpClientManager once, on first access.
 */
package app.selmera.comp.uniapp.network

import app.selmera.network.manager.HttpClientManager

val uniApiService by lazy {
    HttpClientManager.createService(UniMiniApi::class.java)
}
