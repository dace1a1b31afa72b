package com.syralia.ext

import com.syralia.utils.DimensionUtils

/**
 * Converts sp to px.
 */
fun Number.toAdaptedFloat() = DimensionUtils.spToPx(this.toFloat())

/**
 * Converts px to dp as an Int.
 */
fun Number.toAdaptedInt() = DimensionUtils.pxToDpInt(this.toInt())

/**
 * Converts dp to px as an Int.
 */
fun Number.toAdaptedIntCompact() = DimensionUtils.dpToPxInt(this.toInt())

/**
 * Converts px to sp.
 */
fun Number.toAdaptedFloatCompact() = DimensionUtils.pxToSp(this.toFloat())

/**
 * This many dp in px, as an Int.
 */
val Number.dp: Int get() = DimensionUtils.dpToPx(this.toFloat())

/**
 * This many dp as a pixel size, as an Int.
 */
val Number.px: Int get() = DimensionUtils.dpToPx(this.toFloat())
