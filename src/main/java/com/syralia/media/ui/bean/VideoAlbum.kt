/*
 * Carries one video album's id, name, URLs, MD5, local path and two counters through an Android
 * Parcel. writeToParcel writes the nine properties in a fixed order, and CREATOR reads them back
 * in that same order, so both lists must change together.
 */
package com.syralia.media.ui.bean

import android.os.Parcel
import android.os.Parcelable
import parcelable.ParcelizeMarker

@ParcelizeMarker
data class VideoAlbum(var id: String? = null,
                      var name: String? = null,
                      var coverUrl: String? = null,
                      var sourceUrl: String? = null,
                      var videoUrl: String? = null,
                      var sourceMD5: String? = null,
                      var videoPath: String? = null,
                      internal var progress: Int = 0,
                      internal var imageCount: Int = 0) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes seven nullable strings, then progress and imageCount; flags is unused.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(coverUrl)
            writeString(sourceUrl)
            writeString(videoUrl)
            writeString(sourceMD5)
            writeString(videoPath)
            writeInt(progress)
            writeInt(imageCount)
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoAlbum> {
        override fun createFromParcel(parcel: Parcel): VideoAlbum {
            // Reads by position into the constructor, so a different write order would swap fields
            // instead of failing.
            return VideoAlbum(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<VideoAlbum?> {
            return arrayOfNulls(size)
        }
    }
}
