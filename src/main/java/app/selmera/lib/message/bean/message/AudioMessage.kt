package app.selmera.lib.message.bean.message

import app.selmera.lib.message.bean.AudioRecognitionResult
import app.selmera.lib.message.bean.ForwardSource

/**
 * A voice message: duration in seconds, the remote url and its secret key, or the audio bytes
 * themselves; its language, the user it was forwarded from, the local file and the speech-to-text
 * result.
 */
class AudioMessage : AttachmentMessage() {
    var duration: Int = 0
    var url: String? = null
    var secretKey: String? = null
    var audio: ByteArray? = null
    var lang: String? = null
    var source: ForwardSource? = null
    var audioPath: String? = null
    var audioRecognitionResult: AudioRecognitionResult? = null
}
