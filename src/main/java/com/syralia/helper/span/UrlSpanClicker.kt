/*
 * A URL span whose tap runs the optional callback with its url instead of the base URLSpan
 * handling; with no callback, a tap does nothing. Its color and underline come from its own
 * fields, with the same fallbacks as the callback span.
 */
package com.syralia.helper.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class UrlSpanClicker(
    url: String?,
    var linkColor: Int? = Color.BLUE,
    var isUnderlineText: Boolean? = false,
    private val block: ((String) -> Unit)?
) : URLSpan(url ?: "") {


    override fun onClick(widget: View) {
        block?.invoke(url)

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = linkColor ?: ds.linkColor
        ds.isUnderlineText = isUnderlineText ?: false
    }

}
