/*
 * Holds the options for a contact-picking screen. They are filled from an intent Bundle by create
 * and passed between components as a Parcelable. writeToParcel and CREATOR must handle the fields
 * in the same order.
 */
package app.selmera.contact.bean.adapter

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.selmera.contact.R
import app.parcel.ClassBinaryMarker

/**
 * # SelectContactParam 选择联系人参数
 *
 * @property [withSel] Bundle获取
 * @property [hasRoom] Bundle获取
 * @property [hasOfficial] Bundle获取
 * @property [hasSecret] Bundle获取
 * @property [isCreateRoom] Bundle获取
 * @property [filterCount] Bundle获取
 * @property [filterUserId] Bundle获取
 * @property [filterUserIds] Bundle获取
 * @property [filterRoomId] Bundle获取
 * @property [alreadyUserIds] Bundle获取
 * @property [shareBundle] 调用方跟参,转发参数
 * @property [titleRes] Bundle获取
 */
@ClassBinaryMarker
data class SelectContactParam(var withSel : Boolean = false,
    var hasRoom       : Boolean = false,
    var hasOfficial   : Boolean = false,
    var hasSecret     : Boolean = false,
    var isCreateRoom  : Boolean = false,
    var filterCount   : Int     = 500,
    var filterUserId  : String? = null,
    var filterUserIds : List<String>? = null,
    var filterRoomId  : String? = null,
    var alreadyUserIds: List<String>? = null,
    var shareBundle   : Bundle  = Bundle.EMPTY,
    var titleRes      : Int     = R.string.select_friend) : IntentDataListener<SelectContactParam>, Parcelable {
    /**
     * A null param returns this untouched, so constructor defaults stay. Otherwise every field is
     * overwritten, and any key missing from param resets that field to its default rather than
     * keeping an earlier value.
     */
    override fun create(param: Bundle?, share: Bundle?): SelectContactParam {
        if (param==null) {
            return this
        }
        withSel        = param.getBoolean("withSel", false)
        hasRoom        = param.getBoolean("hasRoom", false)
        hasOfficial    = param.getBoolean("hasOfficial", false)
        hasSecret      = param.getBoolean("hasSecret", false)
        isCreateRoom   = param.getBoolean("isCreateRoom", false)
        // The Bundle key here is "count", not the field name; when it is missing the limit falls
        // back to 500.
        filterCount    = param.getInt("count", 500)
        filterUserId   = param.getString("filterUserId")
        filterUserIds  = param.getStringArrayList("filterUserIds")
        filterRoomId   = param.getString("filterRoomId")
        // Read from the "userIds" key; it stays null when the key is absent.
        alreadyUserIds = param.getStringArrayList("userIds")
        // A null share becomes Bundle.EMPTY, so shareBundle is never null after create.
        shareBundle    = share ?: Bundle.EMPTY
        // The "TITLE" key carries a string resource id, defaulting to the select-friend title.
        titleRes       = param.getInt("TITLE", R.string.select_friend)
        return this
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans go out as 1 or 0 and are read back as != 0. A Parcel is read by position, so
        // this order must match createFromParcel exactly.
        dest.writeInt(if (withSel) 1 else 0)
        dest.writeInt(if (hasRoom) 1 else 0)
        dest.writeInt(if (hasOfficial) 1 else 0)
        dest.writeInt(if (hasSecret) 1 else 0)
        dest.writeInt(if (isCreateRoom) 1 else 0)
        dest.writeInt(filterCount)
        dest.writeString(filterUserId)
        dest.writeStringList(filterUserIds)
        dest.writeString(filterRoomId)
        dest.writeStringList(alreadyUserIds)
        // createFromParcel reads this back with readBundle()!!, so a null here would fail on
        // reading.
        dest.writeBundle(shareBundle)
        dest.writeInt(titleRes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectContactParam> {
            // Reads the values back in the order writeToParcel wrote them. A null list written by
            // writeStringList comes back null from createStringArrayList.
            override fun createFromParcel(parcel: Parcel) = SelectContactParam(
                withSel        = parcel.readInt() != 0,
                hasRoom        = parcel.readInt() != 0,
                hasOfficial    = parcel.readInt() != 0,
                hasSecret      = parcel.readInt() != 0,
                isCreateRoom   = parcel.readInt() != 0,
                filterCount    = parcel.readInt(),
                filterUserId   = parcel.readString(),
                filterUserIds  = parcel.createStringArrayList(),
                filterRoomId   = parcel.readString(),
                alreadyUserIds = parcel.createStringArrayList(),
                shareBundle    = parcel.readBundle()!!,
                titleRes       = parcel.readInt()
            )
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<SelectContactParam?> = arrayOfNulls(size)
        }
    }
}
