package com.syralia.media.core.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the camera hands back after a shot: the saved photo's path. */
@Parcelize
data class MediaData(var photoFilePath: String? = null) : Parcelable
