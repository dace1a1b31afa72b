/*
 * Mutable parcelable value holding a folder's ids, MIME type, name, cover path, item count and
 * Uri.
 */
package com.syralia.media.core.bean

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so every field here is
 * written into the parcel.
 */
@Parcelize
data class Folder(
    var fid: String? = "0",
    var mimeType: String? = "",
    var id: String? = "0",
    var name: String? = null,
    var coverPath: String? = null,
    var count: Long? = null,
    var uri: Uri? = null
) : Parcelable
