/*
 * Holds a single WebApi instance, built by HttpClientManager when the object is first accessed.
 */
package app.selmera.web.network

import app.selmera.network.manager.HttpClientManager

object ApiHolder {
	@JvmStatic
	val service: WebApi = HttpClientManager.createService(WebApi::class.java)
}
