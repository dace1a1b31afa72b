/*
 * Builds private core event key strings from the media_core_ prefix.
 */
package com.syralia.media.core.event

object CoreEventKeys {

    private const val corePrefix = "media_core_"

    //用于开发测试
    private const val coreDemoKey = corePrefix + "test_demo"

}
