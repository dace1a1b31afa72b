/*
 * Carries the camera launch parameters (author, music path and launch type) between components as
 * a Parcelable. The four fields are written and read in the same fixed order.
 */
package com.syralia.media.core.bean

import android.os.Parcel
import android.os.Parcelable
import parcelable.ParcelizeMarker

/**
 * If the type argument is left out, it defaults to TYPE_TAKEN_IN_SAME (1) rather than TYPE_DEFAULT
 * (0).
 */
@ParcelizeMarker
class CameraData(
        var authorId :String? = null,
        var authorName :String? = null,//作者名
        var bgMusicPath :String? = null,//背景音乐路径
        var type :Int = TYPE_TAKEN_IN_SAME//当前启动的类型
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authorId)
        out.writeString(authorName)
        out.writeString(bgMusicPath)
        out.writeInt(type)
    }

    companion object {
        const val TYPE_DEFAULT = 0//进入相机的默认类型
        const val TYPE_TAKEN_IN_SAME = 1//拍同款类型
        const val TYPE_IN_STEP = 2//一步跟拍的类型

        @JvmField
        val CREATOR: Parcelable.Creator<CameraData> = object : Parcelable.Creator<CameraData> {
            // Reads the values back in the order writeToParcel wrote them: three strings, then the
            // int type.
            override fun createFromParcel(input: Parcel): CameraData {
                return CameraData(
                        input.readString(),
                        input.readString(),
                        input.readString(),
                        input.readInt()
                )
            }

            override fun newArray(size: Int): Array<CameraData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
