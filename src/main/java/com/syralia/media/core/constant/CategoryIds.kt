/*
 * Holds fifteen string ids, "1" through "15", one per resource category, such as face parts,
 * stickers, watermarks, music, filters and special effects, as their doc comments describe.
 */
package com.syralia.media.core.constant

/**
 * Values are digit strings rather than ints, so they match only text ids. Being const vals, they
 * are inlined, so a changed value takes effect only in recompiled callers.
 */
object CategoryIds {
    /**
     * 鼻子类型
     */
    const val CATEGORY_1 = "1"
    /**
     * 腮
     */
    const val CATEGORY_2 = "2"
    /**
     * 帽子
     */
    const val CATEGORY_3 = "3"
    /**
     * 头饰
     */
    const val CATEGORY_4 = "4"
    /**
     * 脸框
     */
    const val CATEGORY_5 = "5"
    /**
     * 贴纸
     */
    const val CATEGORY_6 = "6"
    /**
     * 水印Logo
     */
    const val CATEGORY_7 = "7"
    /**
     * 水印文字
     */
    const val CATEGORY_8 = "8"
    /**
     * 音乐
     */
    const val CATEGORY_9 = "9"
    /**
     * 滤镜
     */
    const val CATEGORY_10 = "10"
    /**
     * 抽帧特效
     */
    const val CATEGORY_11 = "11"
    /**
     * 绿幕特效
     */
    const val CATEGORY_12 = "12"
    /**
     * 腮
     */
    const val CATEGORY_13 = "13"
    /**
     * 眼镜
     */
    const val CATEGORY_14 = "14"
    /**
     * 耳朵
     */
    const val CATEGORY_15 = "15"
}
