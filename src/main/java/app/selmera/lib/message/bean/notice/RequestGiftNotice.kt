/*
 * Moves a gift request's six fields through a Parcel in a fixed sequence: id and icon, then type,
 * giftType and payType, then price. Strings are written directly, while each nullable Int is
 * preceded by a presence int so that null can be told apart from a real value. createFromParcel
 * reads the same sequence, so adding or reordering a field means changing both methods together.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
public data class RequestGiftNotice(
    /** 礼物 id */
    public var id: String? = null,
    /** 礼物图标 */
    public var icon: String? = null,
    /** 类型 */
    public var type: Int? = null,
    /** 礼物类型 */
    public var giftType: Int? = null,
    /** 支付类型 */
    public var payType: Int? = null,
    /** 礼物价格 */
    public var price: String? = null,
) : Parcelable {

    public override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
        parcel.writeString(id)
        parcel.writeString(icon)
        // Nullable Ints need a flag because Parcel.writeInt has no null form; a null type writes a
        // single 0, while a type of 3 writes 1 and then 3.
        val type = this.type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        val giftType = this.giftType
        if (giftType != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftType)
        } else {
            parcel.writeInt(0)
        }
        val payType = this.payType
        if (payType != null) {
            parcel.writeInt(1)
            parcel.writeInt(payType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(price)
    }

    public override fun describeContents(): Int = 0

    public companion object {
        public @JvmField val CREATOR:
                Parcelable.Creator<RequestGiftNotice> = object
                : Parcelable.Creator<RequestGiftNotice> {
            // Kotlin evaluates these arguments top to bottom, which keeps each read aligned with
            // the writer's order.
            public override fun createFromParcel(parcel: Parcel): RequestGiftNotice =
                RequestGiftNotice(
                    id = parcel.readString(),
                    icon = parcel.readString(),
                    type = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    giftType = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    payType = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    price = parcel.readString()
                )

            public override fun newArray(size: Int): Array<RequestGiftNotice?> = arrayOfNulls(size)
        }
    }
}
