/*
 * Holds the product id and target user id for a gift request; either may be null.
 */
package app.selmera.webrtc.bean.request

data class AskForGiftRequest(var productId:String?, var toUserId: String?)
