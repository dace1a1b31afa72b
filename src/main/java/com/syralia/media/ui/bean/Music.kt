/*
 * Holds one music track's name, icon, file URL, file MD5, creation time, duration and id.
 */
package com.syralia.media.ui.bean

/**
 * Every field is nullable and defaults to null, so an instance built with no arguments is valid
 * but empty.
 */
data class Music(var name: String? = null,
                 var icon: String? = null,
                 var fileUrl: String? = null,

                 /**
                  * 文件MD5
                  */
                 var fileMd5: String? = null,

                 /**
                  * 创建时间
                  */
                 var created: String? = null,

                 /**
                  * 音乐时长
                  */
                 var duration: Long? = null,

                 /**
                  * 音乐 id
                  */
                 var musicId: String? = null)
