/*
 * Carries one invite code string and makes it Parcelable, so writeToParcel and the Parcel
 * constructor must write and read the same single string in the same order.
 */
package app.selmera.mine.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 填写邀请码请求实体类
 *
 * @param code 邀请码
 */
data class SubmitInviteCodeRequest(
    //邀请码
    var code: String
) : Parcelable {
    /**
     * A null string read from the parcel throws NullPointerException through !!, since code is
     * non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubmitInviteCodeRequest> {
        override fun createFromParcel(parcel: Parcel): SubmitInviteCodeRequest {
            return SubmitInviteCodeRequest(parcel)
        }

        override fun newArray(size: Int): Array<SubmitInviteCodeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
