/*
 * Builds private event key strings from one shared common prefix.
 */
package com.syralia.media.core.event

object CommonEventKeys {

    private const val commonPrefix = "media_core_common_"

    //用于开发测试
    private const val commonDemoKey = commonPrefix + "test_demo"

}
