package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.AudioRecognitionResult
import app.selmera.lib.message.bean.ForwardSource

/**
 * A voice message: duration in seconds, the remote url and its secret key, or the audio bytes
 * themselves; its language, the user it was forwarded from, the local file and the speech-to-text
 * result. It travels in intents (audio recognition) as its JSON.
 */
class AudioMessage : AttachmentMessage(), Parcelable {
    var duration: Int = 0
    var url: String? = null
    var secretKey: String? = null
    var audio: ByteArray? = null
    var lang: String? = null
    var source: ForwardSource? = null
    var audioPath: String? = null
    var audioRecognitionResult: AudioRecognitionResult? = null

    /** Small enough to travel inside the frame as [audio] instead of as an upload. */
    fun isLessThanMaxTransportLimit(): Boolean = size < MAX_TRANSPORT_SIZE

    fun isContainAudio(): Boolean = audio?.isNotEmpty() == true

    /** Playable by the receiver as it is: uploaded, or carrying its bytes. */
    fun isAvail(): Boolean = !url.isNullOrEmpty() || isContainAudio()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.toJson(this))
    }

    companion object {
        /** Clips below this many bytes are sent inside the frame. */
        const val MAX_TRANSPORT_SIZE = 100 * 1024

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioMessage> {
            override fun createFromParcel(source: Parcel): AudioMessage =
                GsonUtils.fromJson(source.readString(), AudioMessage::class.java)

            override fun newArray(size: Int): Array<AudioMessage?> = arrayOfNulls(size)
        }
    }
}
