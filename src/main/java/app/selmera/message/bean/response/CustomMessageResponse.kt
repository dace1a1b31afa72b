/*
 * Groups CustomMessage lists by text, image, video and audio kind; any of the four lists may be
 * null.
 */
package app.selmera.message.bean.response

data class CustomMessageResponse(
    var textMsgs: List<CustomMessage>?,
    var imageMsgs: List<CustomMessage>?,
    var videoMsgs: List<CustomMessage>?,
    var audioMsgs: List<CustomMessage>?
) {
}
