/*
 * Pairs a file name with a display name; both may be null.
 */
package com.syralia.media.ui.bean

data class EffectConfigInfoItem(
        var fileName: String? = null,
        var name: String? = null
)
