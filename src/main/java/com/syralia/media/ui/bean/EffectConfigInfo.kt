/*
 * Holds one effect configuration: a type string, a list of named items and three file-name fields,
 * all nullable.
 */
package com.syralia.media.ui.bean

data class EffectConfigInfo(
        var type: String? = null,
        var info: List<EffectConfigInfoItem>? = null,
        var fileName: String? = null,
        var fileName_4x3: String? = null,
        var fileName_1x1: String? = null
)
