/*
 * Holds paid-chat settings (per-message enable flags, cost ids and a video audit type) and makes
 * them Parcelable by hand. writeToParcel and createFromParcel must walk the eleven properties in
 * the same order. Every nullable Boolean or Int is written as a presence int followed by its
 * value, while Strings go through writeString directly. Adding, removing or reordering a property
 * means changing both methods together; otherwise reads shift and land on the wrong fields.
 */
package app.selmera.mine.bean.request

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class PaychatSettingDTO(var enable: Boolean? = null,
                             var id: String? = null,
                             var userId: String? = null,
                             var paidChatDisable: Boolean? = null,
                             var textMsgCostId: String? = null,
                             var textMsgEnable: Boolean? = null,
                             var videoAuditType: Int? = null,
                             var videoMsgCostId: String? = null,
                             var videoMsgEnable: Boolean? = null,
                             var voiceMsgCostId: String? = null,
                             var voiceMsgEnable: Boolean? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag writes a single int 0. A non-null flag writes 1 and then 1 for true or 0 for
        // false, so true becomes [1,1] and false becomes [1,0].
        when(enable){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if(enable!!) 1 else 0)
            }
        }
        parcel.writeString(id)
        parcel.writeString(userId)
        when(paidChatDisable){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if(paidChatDisable!!) 1 else 0)
            }
        }
        parcel.writeString(textMsgCostId)
        when(textMsgEnable){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if(textMsgEnable!!) 1 else 0)
            }
        }
        // Uses the same presence prefix but writes the raw int value; for example, 2 becomes [1,2]
        // and null becomes [0].
        when(videoAuditType){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(videoAuditType!!)
            }
        }
        parcel.writeString(videoMsgCostId)
        when(videoMsgEnable){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if(videoMsgEnable!!) 1 else 0)
            }
        }
        parcel.writeString(voiceMsgCostId)
        when(voiceMsgEnable){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if(voiceMsgEnable!!) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaychatSettingDTO> {
        /**
         * Constructor arguments are evaluated left to right, so their positional order must mirror
         * the write order above. A Boolean is restored as true for any nonzero value.
         */
        override fun createFromParcel(parcel: Parcel): PaychatSettingDTO {
            // Each nullable value is preceded by a presence flag (0 = null)
            return PaychatSettingDTO(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Supplies typed arrays for the Parcelable framework; every slot starts as null.
         */
        override fun newArray(size: Int): Array<PaychatSettingDTO?> {
            return arrayOfNulls(size)
        }
    }
}
