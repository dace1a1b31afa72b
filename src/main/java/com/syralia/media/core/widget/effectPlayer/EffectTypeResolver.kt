package com.syralia.media.core.widget.effectPlayer

/**
 * Classifies a source by its extension, ignoring case: ".pag" gives TYPE_PAG, ".svg" or ".svga"
 * gives TYPE_SVGA, and anything else, including null, gives null.
 */
object EffectTypeResolver {

    fun resolveType(filePathOrUrl: String?): Int? = if (filePathOrUrl?.endsWith(".pag", true) == true) {
        TYPE_PAG
    } else if (filePathOrUrl?.endsWith(".svg", true) == true || filePathOrUrl?.endsWith(".svga", true) == true) {
        TYPE_SVGA
    } else {
        null
    }

    const val TYPE_SVGA = 0
    const val TYPE_PAG = 1
}
