/*
 * Carries a chat user summary between Android components by flattening it into a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so the two must change together.
 */
package app.selmera.contact.bean.response

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker
import app.selmera.database.bean.PaidChatSetting

@ClassBinaryMarker
data class ChatVideoResponse(
    var userId: Long = 0,
    var nickname: String,
    var age: Int = 0,
    var paidChatSetting: PaidChatSetting?,
    var equipmentExpertLanguage: List<String>,
    var id: Long = 0,
    var type: Int = 0,
    ) : Parcelable {

    /**
     * The write order is the format, so any change here needs a matching change in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(nickname)
        parcel.writeInt(age)
        parcel.writeParcelable(paidChatSetting, flags)
        parcel.writeStringList(equipmentExpertLanguage)
        parcel.writeLong(id)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatVideoResponse> {
        override fun createFromParcel(parcel: Parcel): ChatVideoResponse {
            return ChatVideoResponse(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable(ChatVideoResponse::class.java.classLoader),
                parcel.createStringArrayList()!!,
                parcel.readLong(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ChatVideoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
