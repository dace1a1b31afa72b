/*
 * Pairs the faces from Android's FaceDetector with a scaled width and height.
 */
package com.syralia.media.core.bean

import android.media.FaceDetector

data class FaceData(val scaleWidth: Int = 0, val scaleHeight: Int = 0, val faceData: List<FaceDetector.Face>? = null)
