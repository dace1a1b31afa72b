/*
 * Holds the shared drawing state of one layer (texture ids, size, offset, depth, transform and
 * flags) with an empty render hook for subclasses to override.
 */
package com.syralia.media.core.filter

import java.nio.FloatBuffer

open class BaseFilter(var location: Int) {

    /**
     * 绘制的纹理
     */
    var textureId = -1

    var refTextureId = -1

    var width: Int = 0
    var height: Int = 0
    var offsetX = 0
    var offsetY = 0

    var depth = 0

    /**
     * 转换信息
     */
    var vertexBuffer: FloatBuffer? = null
    var transformMatrix: FloatArray? = null

    var isEnabled = false

    /**
     * 是否绘制
     */
    var isDrawn = false

    open fun render() {}
}
