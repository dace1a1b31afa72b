/*
 * Describes one effect file by type and name, with optional EffectConfigInfo details.
 */
package com.syralia.media.ui.bean

data class EffectConfig(
    var fileType: String? = null,
    var fileName: String? = null,
    var fileInfo: EffectConfigInfo? = null
)
