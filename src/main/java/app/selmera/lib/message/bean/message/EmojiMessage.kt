package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable
import app.selmera.lib.base.util.GsonUtils

/**
 * An emoticon: its size in pixels, the remote url or the image bytes, the extra (EmotionExtra JSON
 * bytes) and the local copies. Parcelable as its JSON, like AudioMessage, because GifViewAttr
 * carries it to the GIF preview.
 */
class EmojiMessage : AttachmentMessage(), Parcelable {
    var width: Int = 0
    var height: Int = 0
    var url: String? = null
    var image: ByteArray? = null
    var extra: ByteArray? = null
    var imagePath: String? = null
    var thumbnailPath: String? = null

    /** The extra read as EmotionExtra, or null without one. */
    fun getEmotionExtra(): EmotionExtra? = extra?.let { GsonUtils.fromJson(String(it), EmotionExtra::class.java) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmojiMessage> {
            override fun createFromParcel(source: Parcel): EmojiMessage =
                GsonUtils.fromJson(source.readString(), EmojiMessage::class.java)

            override fun newArray(size: Int): Array<EmojiMessage?> = arrayOfNulls(size)
        }
    }
}
