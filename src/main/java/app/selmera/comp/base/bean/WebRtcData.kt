/*
 * Holds one call's id, token, name and kind; reset() restores the constructor defaults so one
 * instance can be reused.
 */
package app.selmera.comp.base.bean

data class WebRtcData(
    var id: String? = null,
    var token: String? = null,
    var name: String? = null,
    var chatType: Int = 0
) {

    companion object {
        const val CHAT_TYPE_UNKNOWN = 0
        const val CHAT_TYPE_VOICE = 1
        const val CHAT_TYPE_VIDEO = 2
    }

    /**
     * Clears all call data.
     */
    fun reset() {
        id = null
        token = null
        name = null
        chatType = CHAT_TYPE_UNKNOWN
    }

    /**
     * Any chatType other than 1 or 2, including CHAT_TYPE_UNKNOWN, makes both checks false.
     */
    fun isVoiceCall(): Boolean = chatType == CHAT_TYPE_VOICE
    fun isVideoCall(): Boolean = chatType == CHAT_TYPE_VIDEO
}
