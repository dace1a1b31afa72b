/*
 * Compile-time constants shared across the media code.
 */
package com.syralia.media.core

object MediaCoreConstants {
    /**
     * 最大重试次数
     */
    const val RETRY_COUNT = 2

    const val DEBUG_ENABLED = false
}
