/*
 * Carries one first-recharge offer: discount, diamond count, price, pay id, first-recharge flag
 * and original price. Gson maps it from JSON and Android sends it across components as a
 * Parcelable. price has no SerializedName, so Gson matches it by its own name. createFromParcel
 * reads in exactly the order writeToParcel writes, so adding a field on only one side shifts every
 * later read.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

import com.google.gson.annotations.SerializedName

@ClassBinaryMarker
data class FirstChargeItem constructor(
        // 充值折扣
        @SerializedName("recharge_discount")
        var rechargeDiscount: Int = 0,
        // 钻石数
        @SerializedName("diamond_count")
        var diamondCount: Int = 0,
        // 充值价格
        var price: Int = -1,
        @SerializedName("pay_id")
        var payId: String = "",
        // 是否首充
        @SerializedName("is_first_recharge")
        var firstRecharge: Boolean? = null,
        // 原价
        @SerializedName("origin_price")
        var originPrice: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rechargeDiscount)
        parcel.writeInt(diamondCount)
        parcel.writeInt(price)
        parcel.writeString(payId)
        // nullable Boolean: a presence flag, then the value
        parcel.writeInt(firstRecharge.let {
            if (it == null) {
                0
            } else {
                parcel.writeInt(1)
                if (it) 1 else 0
            }
        })
        // This is written after the flag, so the reader takes it last.
        parcel.writeInt(originPrice)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FirstChargeItem> {
        override fun createFromParcel(parcel: Parcel): FirstChargeItem {
            return FirstChargeItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FirstChargeItem?> = arrayOfNulls(size)
    }
}
