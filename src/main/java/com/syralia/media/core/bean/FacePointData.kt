/*
 * A point with x, y, z and number, which are null until set, and a title that starts empty.
 */
package com.syralia.media.core.bean

class FacePointData {
    var x: Int? = null
    var y: Int? = null
    var z: Int? = null
    var number: Int? = null
    var title: String = ""
}
