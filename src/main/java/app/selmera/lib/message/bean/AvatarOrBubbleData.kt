/*
 * Carries avatar frame and bubble frame values plus an identification status, with hand-written
 * Parcelable support. writeToParcel and CREATOR.createFromParcel must walk the fields in the same
 * order. Each nullable number is preceded by an int flag, 0 for null and 1 for present, while
 * strings are written directly.
 */
package app.selmera.lib.message.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

//头像 气泡
@ClassBinaryMarker
@SuppressLint("ParcelCreator")
data class AvatarOrBubbleData(
        var avatarFrame: Long? = null,
        var avatarFrameUrl: String? = null,
        var avatarFrameExpire: Long? = null,
        var bubbleFrame: Long? = null,
        var bubbleFrameUrl: String? = null,
        var bubbleFrameExpire: Long? = null,
        var identificationStatus: Int? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: avatarFrame = null writes only int 0, while avatarFrame = 5 writes int 1 then
        // long 5; the reader consumes the flag and reads the long only when it is nonzero.
        if (avatarFrame == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(avatarFrame!!)
        }
        // No flag is needed here because Parcel.writeString and readString carry null themselves.
        out.writeString(avatarFrameUrl)
        if (avatarFrameExpire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(avatarFrameExpire!!)
        }
        if (bubbleFrame == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bubbleFrame!!)
        }
        out.writeString(bubbleFrameUrl)
        if (bubbleFrameExpire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bubbleFrameExpire!!)
        }
        if (identificationStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // This field is written as an int, so the reader uses readInt for it, not readLong.
            out.writeInt(identificationStatus!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarOrBubbleData> {
            override fun createFromParcel(parcel: Parcel): AvatarOrBubbleData {
                // Named arguments are evaluated in the order written, which matches the write
                // order above; moving one line on either side would shift every later read.
                return AvatarOrBubbleData(
                        avatarFrame = if (parcel.readInt() == 0) null else parcel.readLong(),
                        avatarFrameUrl = parcel.readString(),
                        avatarFrameExpire = if (parcel.readInt() == 0) null else parcel.readLong(),
                        bubbleFrame = if (parcel.readInt() == 0) null else parcel.readLong(),
                        bubbleFrameUrl = parcel.readString(),
                        bubbleFrameExpire = if (parcel.readInt() == 0) null else parcel.readLong(),
                        identificationStatus = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AvatarOrBubbleData?> {
                return arrayOfNulls(size)
            }
        }

    }
}
