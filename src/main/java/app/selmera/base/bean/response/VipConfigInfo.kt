/*
 * Holds subscription quota counts, level, channel, expiry time and a diamond count, and classifies
 * the subscription state from expireTime, subLevel and subChannel. It moves between Android
 * components as a Parcelable whose writer and CREATOR share one fixed field order.
 */
package app.selmera.base.bean.response

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank

@ClassBinaryMarker
data class VipConfigInfo(
    var leftoverPairVideoCount: Int = 0, //剩余视频配对时长
    var leftoverUnlockLotteryCount: Int = 0, //剩余解锁抽奖次数
    var subLevel: Int = 0, // 订阅等级
    var subChannel: String? = null, // 订阅来源
    var pairVideoCount: Int = 0, //视频配对时长
    var unlockLotteryCount: Int = 0, //每周解锁抽奖次数
    var expireTime: Long = 0, // VIP到期时间
    var giveDiamondCount: Long = 0 // 赠送钻石数量
) : Parcelable {

    /**
     * 是否从未购买过VIP
     */
    fun isNeverBoughtVIP() = expireTime == 0L && subLevel == 0 && subChannel.isNullOrBlank()

    /**
     * VIP是否过期
     */
    fun isVIPExpire() = expireTime > 0 && subLevel == 0 && subChannel?.isNotNullOrBlank() == true

    /**
     * Needs subLevel above 0, where isVIPExpire needs exactly 0, so at most one of the three
     * checks is true. For example, expireTime 5, subLevel 2 and a nonblank channel give true here.
     * With subLevel 0 and the same other values, this gives false and isVIPExpire gives true.
     */
    fun hasVIP(): Boolean = expireTime > 0 && subLevel > 0 && subChannel?.isNotNullOrBlank() == true

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(leftoverPairVideoCount)
        dest.writeInt(leftoverUnlockLotteryCount)
        dest.writeInt(subLevel)
        dest.writeString(subChannel)
        dest.writeInt(pairVideoCount)
        dest.writeInt(unlockLotteryCount)
        dest.writeLong(expireTime)
        dest.writeLong(giveDiamondCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipConfigInfo> = object : Parcelable.Creator<VipConfigInfo> {
            // Reads the eight fields in writeToParcel's order; changing the order on one side
            // alone shifts every later value.
            override fun createFromParcel(parcel: Parcel) = VipConfigInfo(
                leftoverPairVideoCount = parcel.readInt(),
                leftoverUnlockLotteryCount = parcel.readInt(),
                subLevel = parcel.readInt(),
                subChannel = parcel.readString(),
                pairVideoCount = parcel.readInt(),
                unlockLotteryCount = parcel.readInt(),
                expireTime = parcel.readLong(),
                giveDiamondCount = parcel.readLong(),
            )

            override fun newArray(size: Int) = arrayOfNulls<VipConfigInfo>(size)
        }
    }
}
