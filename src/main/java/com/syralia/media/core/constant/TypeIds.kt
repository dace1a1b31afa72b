/*
 * Type ids as digit strings "0" through "6"; TYPE_0 is declared last but holds the lowest value.
 */
package com.syralia.media.core.constant

/**
 *  描述：TypeIds
 */
object TypeIds {
    /**
     * 音乐和视频滤镜没有类型
     */
    const val TYPE_1 = "1"
    const val TYPE_2 = "2"
    const val TYPE_3 = "3"
    const val TYPE_4 = "4"
    const val TYPE_5 = "5"
    const val TYPE_6 = "6"
    const val TYPE_0 = "0"
}
