/*
 * Holds one first-recharge pricing option. Gson fills it from JSON through the SerializedName
 * keys, and Android passes it between components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order: six ints, then the pay id, then the nullable
 * first-recharge flag. That flag takes one int when null and two when set, so the reader checks a
 * presence int first.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

import com.google.gson.annotations.SerializedName

@ClassBinaryMarker
data class FirstChargeConfigItem constructor(
	//首充折扣
	@SerializedName("first_recharge_discount")
	var firstRechargeDiscount: Int = 0,
	//首充 额外赠送钻石数
	@SerializedName("first_diamond_count")
	var firstDiamondCount: Int = 0,
	//基础钻石数
	@SerializedName("diamond_count")
	var diamondCount: Int = 0,
	//赠送钻石数
	@SerializedName("extra_diamond_count")
	var extraDiamondCount: Int = 0,
	//赠送钻石折扣
	@SerializedName("extra_diamond_discount")
	var extraDiamondDiscount: Int = 0,
	//价格
	@SerializedName("prices")
	var price: Int = -1,
	@SerializedName("pay_id")
	var payId: String = "",
	//是否是首冲 true是
	@SerializedName("is_first_recharge")
	var firstRecharge: Boolean? = null
) :Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(
			firstRechargeDiscount
		)
		parcel.writeInt(
			firstDiamondCount
		)
		parcel.writeInt(
			diamondCount
		)
		parcel.writeInt(
			extraDiamondCount
		)
		parcel.writeInt(
			extraDiamondDiscount
		)
		parcel.writeInt(
			price
		)
		parcel.writeString(
			payId
		)
		// nullable Boolean: a presence flag, then the value
		parcel.writeInt(
			firstRecharge.let {
				if (it == null) {
					0
				} else {
					// This runs while the outer writeInt's argument is still being computed, so
					// this 1 lands before the value int.
					parcel.writeInt(1)
					if (it) 1 else 0

				}	}
		)
	}

	override fun describeContents(): Int {
		return 0
	}


	companion object CREATOR : Parcelable.Creator<FirstChargeConfigItem> {
		override fun createFromParcel(parcel: Parcel): FirstChargeConfigItem {
			return FirstChargeConfigItem(
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString()!!,
				kotlin.run {
					// Reads a second int only when the presence int is non-zero. For example,
					// reading 1 then 0 gives false.
					if (parcel.readInt() == 0) null else parcel.readInt() != 0
				})
		}

		override fun newArray(size: Int): Array<FirstChargeConfigItem?> {
			return arrayOfNulls(size)
		}
	}
}
