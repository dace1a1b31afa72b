/*
 * String tags for four resource kinds; casing differs, so match them exactly.
 */
package com.syralia.media.core.constant

/**
 *  描述：ResourceType render中接口用的资源类型
 */
object ResourceTypes {
     const val SVGA = "SVGA"
     const val PAG = "Pag"
     const val FILTER = "Filter"
    const val FACE_PNG = "FacePng"
}
