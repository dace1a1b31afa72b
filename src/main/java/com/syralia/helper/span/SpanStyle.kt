/*
 * Mutable style options where every field is nullable and defaults to null.
 */
package com.syralia.helper.span

data class SpanStyle(
    var color: Int? = null,
    var textSize: Int? = null,
    var bgColor: Int? = null,//背景色块
    var bold: Boolean? = null,
    var italic: Boolean? = null,
    var underline: Boolean? = null,
    var strikethrough: Boolean? = null,
)
