/*
 * Null-safe checks where blank means empty after trimming whitespace.
 */
package com.syralia.ext

fun CharSequence?.isNullOrBlank(): Boolean {
    return this == null || this.trim().isEmpty()
}

fun CharSequence?.isNotNullOrBlank(): Boolean {
    return this != null && this.trim().isNotEmpty()
}
