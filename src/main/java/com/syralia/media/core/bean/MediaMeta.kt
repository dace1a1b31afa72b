/*
 * Holds a media item's tag and author details, with authorType defaulting to the audio constant 0.
 */
package com.syralia.media.core.bean

/**
 * 多媒体信息
 */
data class MediaMeta(
        // 标签
        var tag: String? = null,

        // 作者
        var authorId: String? = null,
        var authorName: String? = null,

        var authorType: Int = AUTHOR_TYPE_AUDIO
) {

    companion object {

        // 作者类型
        const val AUTHOR_TYPE_AUDIO = 0
        const val AUTHOR_TYPE_IN_STEP = 1

    }

}
