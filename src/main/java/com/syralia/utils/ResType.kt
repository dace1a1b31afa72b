package com.syralia.utils

/** A resource type, by the name Resources.getIdentifier takes. */
enum class ResType(val text: String) {
    DRAWABLE("drawable")
}
