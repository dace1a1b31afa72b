/*
 * Float constants for effect strength and size: levels range from 0.0 to 5.0 with 1.0 as default,
 * and face intensities are 0.8, 0.9 or 1.0.
 */
package com.syralia.media.core.constant

/**
 *  描述：FloatParams 特效所需float参数
 */
object FloatParams {

    /**
     * logo默认的强度是1
     */
    const val DEFAULT_LEVEL = 1.0f
    const val MAX_LEVEL = 5.0f
    /**
     * 脸步默认的强度为1
     */
    const val DEFAULT_INTENSITY = 1.0f
    const val HIGH_INTENSITY = 0.9f
    const val FULL_INTENSITY = 1.0f
    const val LOW_INTENSITY = 0.8f
    const val MIN_LEVEL = 0.0f
    const val MAX_SIZE = 350.0f
}
