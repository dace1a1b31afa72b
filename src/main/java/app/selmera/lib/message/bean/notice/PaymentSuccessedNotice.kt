/*
 * Carries a transaction id and a diamond total across a Parcel. writeToParcel and createFromParcel
 * must keep the same field order, the string first and then the int.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class PaymentSuccessedNotice(
    var transactionId: String? = null,
    var totalDiamond: Int = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionId)
        parcel.writeInt(totalDiamond)
    }

    companion object CREATOR : Parcelable.Creator<PaymentSuccessedNotice> {
        override fun createFromParcel(parcel: Parcel): PaymentSuccessedNotice {
            // Arguments are read positionally in write order: a null transactionId written by
            // writeString comes back as null from readString, and totalDiamond follows.
            return PaymentSuccessedNotice(
                parcel.readString(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PaymentSuccessedNotice?> {
            return arrayOfNulls(size)
        }
    }
}
