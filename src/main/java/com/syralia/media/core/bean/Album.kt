/*
 * Holds one media entry's metadata plus its selection state, and writes it to and reads it from a
 * Parcel by hand. The write order in writeToParcel must match the argument order in
 * CREATOR.createFromParcel, because Parcel values are read back by position and not by name.
 */
package com.syralia.media.core.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.syralia.ext.isNotNullOrBlank
import parcelable.ParcelizeMarker

/**
 * Description: 相册数据
 *
 */
@ParcelizeMarker
data class Album(
    var id: Long = 0L,
    var bucketId: String? = null,   /// 资源文件夹 id
    var title: String? = null,      /// 资源文件夹名
    var mimeType: String? = null,   /// 类型
    var path: String? = null,       /// 文件路径
    var uri: Uri? = null,           /// 文件 uri
    var size: Long = 0L,            /// 文件大小
    var duration: Long = 0L,        /// 播放时长
    var width: Int = 0,             /// 宽度
    var height: Int = 0,            /// 高度

    var state: Int = 0,             /// 状态
    var number: String = ""         /// 选择序号
) : Parcelable {

    /**
     * Identity string for the entry: the uri's path when isNotNullOrBlank accepts it, otherwise
     * the id as text; for example, a null uri with id 42 yields "42".
     */
    val key: String
        get() {
            uri?.let {
                it.path?.let { path ->
                    if (path.isNotNullOrBlank()) {
                        return path
                    }
                }
            }
            return id.toString()
        }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeLong(id)
      parcel.writeString(bucketId)
      parcel.writeString(title)
      parcel.writeString(mimeType)
      parcel.writeString(path)
      // The Uri is written as a nested Parcelable, so reading it back needs a class loader.
      parcel.writeParcelable(uri, flags)
      parcel.writeLong(size)
      parcel.writeLong(duration)
      parcel.writeInt(width)
      parcel.writeInt(height)
      parcel.writeInt(state)
      parcel.writeString(number)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel) : Album {
                // The arguments follow the constructor's parameter order, which is also the write
                // order. The trailing !! relies on number being non-null when it was written.
                return Album(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(Album::class.java.classLoader),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int) : Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }
}
