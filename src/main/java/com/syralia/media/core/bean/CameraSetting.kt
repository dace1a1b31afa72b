package com.syralia.media.core.bean

import android.os.Parcel
import android.os.Parcelable
import com.syralia.ext.isNotNullOrBlank
import com.syralia.media.core.MediaPreferences
import parcelable.ParcelizeMarker

@ParcelizeMarker
class CameraSetting() : Parcelable {

    var buffing = 50
    var brightness = 50
    var thinFace = 0
    var bigEye = 0

    var filterClassId: Long? = 0L
    var filterSourceId: Long? = 0L          /// 滤镜 sourceId
    var filterSourcePath: String? = null

    var effectClassId: Long? = 0L                /// 特效 classId
    var effectSourceId: Long? = 0L               /// 特效 sourceId
    var effectFilterType: String? = null    /// 特效 滤镜类型
    var effectType: String? = null          /// 特效 特效类型
    var effectSourceUrl: String? = null     /// 特效文件 url
    var effectSourcePath: String? = null    /// 特效文件路径

    /**
     * thinFace and bigEye are not counted. With the defaults of 50, this is true for a new
     * instance.
     */
    fun hasBeauty(): Boolean = brightness > 0 || buffing > 0

    /**
     * Null ids count as 0. Both ids must be positive and the url non-blank. Filters check the
     * path, effects the url.
     */
    fun hasEffect(): Boolean =
        (effectClassId ?: 0L) > 0L && (effectSourceId ?: 0L) > 0L && effectSourceUrl.orEmpty().isNotNullOrBlank()

    fun hasFilter(): Boolean =
        (filterClassId ?: 0L) > 0L && (filterSourceId ?: 0L) > 0L && filterSourcePath.orEmpty().isNotNullOrBlank()

    fun hasSetting(): Boolean = hasBeauty() || hasFilter() || hasEffect()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a marker int is written and no field values cross the parcel, so the receiver always
     * gets a new instance with default values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraSetting> = object : Parcelable.Creator<CameraSetting> {
            // The marker is read so the parcel position stays in step with writeToParcel.
            override fun createFromParcel(`in`: Parcel): CameraSetting {
                `in`.readInt()
                return CameraSetting()
            }

            override fun newArray(size: Int): Array<CameraSetting?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads the stored setting for userId and applies the same rule as hasSetting(): beauty,
         * filter or effect.
         */
        fun hasBeauty(userId: String) : Boolean {
            val cameraSetting = MediaPreferences.instance.getCameraSetting(userId)
            val hasBeauty = cameraSetting.brightness > 0 || cameraSetting.buffing > 0
            val hasFilter = (cameraSetting.filterClassId ?: 0L) > 0L && (cameraSetting.filterSourceId ?: 0L) > 0L && cameraSetting.filterSourcePath.orEmpty().isNotNullOrBlank()
            val hasEffect = (cameraSetting.effectClassId ?: 0L) > 0L && (cameraSetting.effectSourceId ?: 0L) > 0L && cameraSetting.effectSourceUrl.orEmpty().isNotNullOrBlank()
            return hasBeauty || hasFilter || hasEffect
        }
    }

}
