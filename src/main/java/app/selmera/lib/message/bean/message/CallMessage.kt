package app.selmera.lib.message.bean.message

/**
 * A call signal (message types 21 voice, 22 video): 1 offer, 2 answer, 3 ICE update, 4 hang-up,
 * 5 reject, 6 failed, 7 busy, 8 forward; the token names the call, data is the signal's payload.
 * A call-status record (type 5) also carries its text, whether the peer must answer it and whether
 * the call ended abnormally.
 */
class CallMessage<T> {
    var type: Int = 0
    var token: String? = null
    var data: T? = null
    var desc: String? = null
    var needReply: Boolean = false
    var isAbnormal: Boolean = false
}
