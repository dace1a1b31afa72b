/*
 * Carries a recorded video's file path, background-audio choice, audio name and type between
 * Android components as a Parcelable; writeToParcel and CREATOR must keep the same field order.
 */
package com.syralia.media.core.bean

import parcelable.ParcelizeMarker
import android.os.Parcel
import android.os.Parcelable

/**
 * 录制视频
 */
@ParcelizeMarker
data class RecordVideoData(
        // 文件地址
        var filePath: String? = null,
        // 是否使用背景音乐
        var useBgAudio: Boolean = false,
        // 背景音乐名称
        var bgAudioName: String? = null,

        var type: Int = TYPE_DEFAULT
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
        // The flag is written as 1 or 0 and read back as true for any nonzero int.
        out.writeInt(if (useBgAudio) 1 else 0)
        out.writeString(bgAudioName)

        out.writeInt(type)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecordVideoData> = object : Parcelable.Creator<RecordVideoData> {

            // Reads in the exact order written, string, int, string, int; reordering either side
            // shifts every later field.
            override fun createFromParcel(parcel: Parcel): RecordVideoData = RecordVideoData(
                    filePath = parcel.readString(),
                    useBgAudio = parcel.readInt() != 0,
                    bgAudioName = parcel.readString(),
                    type = parcel.readInt()
            )

            // Array slots start as null for the framework to fill.
            override fun newArray(size: Int): Array<RecordVideoData?> = arrayOfNulls(size)

        }

        // 默认
        const val TYPE_DEFAULT = 0

        // 既拍既用
        const val TYPE_TAKEN_IN_SAME = 1
        // in_step
        const val TYPE_IN_STEP = 2
    }


}
