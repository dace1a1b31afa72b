package com.syralia.media.core.bean

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A piece of music or video for the editors: a local file from the media store, or a
 * recommended item from the server (dataType 1) that is downloaded before use.
 */
@Parcelize
data class Media(
    var id: Long = 0L,
    var bucketId: String? = null,
    var title: String? = null,
    var mimeType: String? = null,
    var path: String? = null,
    var uri: Uri? = null,
    var size: Long = 0L,
    var duration: Long = 0L,
    var albumId: Long = -1L,
    var albumCoverPath: String? = null,
    var artist: String? = null,
    var url: String? = null,
    var coverUrl: String? = null,
    var dataType: Int = 0,
    var startTime: Long = 0L,
    var cutPath: String? = null,
    /** 0 idle, 1 playing, 2 loading. */
    var state: Int = 0,
    var takeVideoAudio: Boolean? = null,
    var useBgAudioState: Int = 0,
    var authorId: String? = null,
    var authorName: String? = null,
    var authorTag: String? = null,
) : Parcelable {

    /** The file to use: the cut piece once one is made, else the whole file. */
    val sourcePath: String?
        get() = cutPath ?: path
}
