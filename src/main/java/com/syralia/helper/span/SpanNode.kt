/*
 * Mutable data holder describing one styled, optionally clickable piece of content.
 */
package com.syralia.helper.span

data class SpanNode(
    var content: String? = "",
    var imageSource: Any? = null,//图标
    var url: String? = null,//url
    var spanStyle: SpanStyle? = null,
    var clickable: ((String) -> Unit)? = null
)
