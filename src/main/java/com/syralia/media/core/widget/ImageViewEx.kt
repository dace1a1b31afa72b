/*
 * Rounded-corner image view: setCornerSizes stores a size and rebuilds the shape appearance so
 * that all four corners use a rounded treatment of that size, after conversion through
 * toAdaptedIntCompact.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syralia.ext.toAdaptedIntCompact

class ImageViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ShapeableImageView(context, attrs, defStyleAttr) {

    private var cornerSize: Int = 0

    /**
     * Builds a fresh ShapeAppearanceModel and replaces the current one, so shape settings made
     * earlier are lost; it runs on each setCornerSizes call.
     */
    private fun applyCornerShape() {
        shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(cornerSize.toAdaptedIntCompact().toFloat())
                .build()
    }

    fun reset() {}

    fun getCornerSizes(): Int {
        return this.cornerSize
    }

    fun setCornerSizes(value: Int) {
        this.cornerSize = value
        applyCornerShape()
    }

}
