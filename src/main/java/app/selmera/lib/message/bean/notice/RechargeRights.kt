/*
 * Serializes two optional RechargeIcon frames, avatar first and bubble second, each as a presence
 * int followed by the icon's own string when present. The reader must consume them in that same
 * order. For example, a null avatarFrame and a bubbleFrame with an icon write 0, then 1, then the
 * icon string.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
public data class RechargeRights(
    /** 头像框 */
    public var avatarFrame: RechargeIcon? = null,
    /** 气泡框 */
    public var bubbleFrame: RechargeIcon? = null,
) : Parcelable {

    public override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
        val avatarFrame = this.avatarFrame
        // Order matters: avatarFrame is written before bubbleFrame, matching the argument order in
        // createFromParcel.
        if (avatarFrame != null) {
            parcel.writeInt(1)
            avatarFrame.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        val bubbleFrame = this.bubbleFrame
        if (bubbleFrame != null) {
            parcel.writeInt(1)
            bubbleFrame.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    public override fun describeContents(): Int = 0

    public companion object {
        public @JvmField val CREATOR:
                Parcelable.Creator<RechargeRights> = object
                : Parcelable.Creator<RechargeRights> {
            public override fun createFromParcel(parcel: Parcel): RechargeRights =
                RechargeRights(
                    avatarFrame = if (parcel.readInt() == 0) {
                        null
                    } else {
                        RechargeIcon.CREATOR.createFromParcel(parcel)
                    },
                    bubbleFrame = if (parcel.readInt() == 0) {
                        null
                    } else {
                        RechargeIcon.CREATOR.createFromParcel(parcel)
                    }
                )

            public override fun newArray(size: Int): Array<RechargeRights?> = arrayOfNulls(size)
        }
    }
}
