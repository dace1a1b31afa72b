/*
 * Defines the string keys posted on the event bus when frame-type resources or video albums finish
 * downloading, fail or report progress, all built from one shared prefix.
 */
package com.syralia.media.ui.event

object MediaUiEvents {
    /**
     * Joined at compile time onto every key below, so each key begins with the same text.
     */
    private const val eventPrefix = "media_ui_"

    /**
     * 通用视频资源（滤镜、特效、相框）下载成功的事件
     */
    const val frameDownloadSuccess = eventPrefix + "download_frame_success"

    /**
     * 通用视频资源（滤镜、特效、相框）下载失败的事件
     */
    const val frameDownloadFailure = eventPrefix + "download_frame_failure"

    /**
     * 视频相册下载成功的事件
     */
    const val videoAlbumDownloadSuccess = eventPrefix + "download_video_album_success"

    /**
     * 视频相册下载失败的事件
     */
    const val videoAlbumDownloadFailure = eventPrefix + "download_video_album_failure"

    /**
     * 视频相册下载进度的事件
     */
    const val videoAlbumDownloadProgress = eventPrefix + "download_video_album_progress"
}
