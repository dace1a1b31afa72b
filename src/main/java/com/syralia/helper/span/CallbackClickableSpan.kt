/*
 * A clickable span that runs the given callback on tap, always passing an empty string, and draws
 * its text in linkColor with an optional underline.
 */
package com.syralia.helper.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(
    var linkColor: Int? = Color.BLUE,
    var isUnderlineText: Boolean? = false,
    private val block: (String) -> Unit
) : ClickableSpan() {


    override fun onClick(widget: View) {
        block.invoke("")
    }


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Null fields fall back to the paint's link color and to no underline.
        ds.color = linkColor ?: ds.linkColor
        ds.isUnderlineText = isUnderlineText ?: false
    }
}
