/*
 * Ten string keys for face parts and face-worn items, with separate left and right keys for ears
 * and blush.
 */
package com.syralia.media.core.constant

object FaceParts {

    const val NOSE = "nose"
    const val LEFT_EAR = "leftEar"
    const val RIGHT_EAR = "rightEar"
    const val HAT = "hat"
    /**
     * Casing differs between keys, so matching must be exact.
     */
    const val HEADDRESS = "Headdress"
    const val FACE_FRAME = "faceFrame"
    const val BLUSH = "Blush"
    const val LEFT_BLUSH = "leftBlush"
    const val RIGHT_BLUSH = "rightBlush"
    const val GLASSES = "glasses"
}
