package com.syralia.media.core.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 视频编辑器使用的数据
 */
@Parcelize
data class VideoEditor(
    var isFromCamera: Boolean? = null,
    @Deprecated("svga 特效已经在录制的时候添加到文件中了。该变量已不再使用。")
    var svgPath: String? = null,
    var path: String? = null,
    var isCameraUseBgAudio: Boolean? = null,
    var bgMusicTitle: String? = null,
    var speed: Float? = null,
    var coverPath: String? = null
):Parcelable
