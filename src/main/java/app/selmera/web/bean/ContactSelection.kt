/*
 * Parcelable value pairing a contact kind, CONTACT_TYPE_USER or CONTACT_TYPE_GROUP, with the ID of
 * that user or group, so a selection can be passed inside an Intent or Bundle.
 */
package app.selmera.web.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 选中的联系人信息
 *
 * @property type 联系人类型：[CONTACT_TYPE_USER] 或 [CONTACT_TYPE_GROUP]
 * @property id 用户或群组的ID
 */
data class ContactSelection(
    val type: Int,
    val id: Long
): Parcelable {
	/**
	 * Reads the int and then the long, the same order writeToParcel writes them; changing one side
	 * alone would misread the fields.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readLong()) {
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(type)
		parcel.writeLong(id)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR: Parcelable.Creator<ContactSelection> {
		override fun createFromParcel(parcel: Parcel): ContactSelection {
			return ContactSelection(parcel)
		}
		
		override fun newArray(size: Int): Array<ContactSelection?> {
			return arrayOfNulls(size)
		}
	}
}

const val CONTACT_TYPE_USER = 1
const val CONTACT_TYPE_GROUP = 2
