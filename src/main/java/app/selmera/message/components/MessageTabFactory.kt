/*
 * Builds one CustomMessageTab per string resource, all with the same width so the labels line up.
 */
@file:JvmName("MessageTabFactory")

package app.selmera.message.components

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.ViewGroup

import app.selmera.base.util.SpanUtils

fun createTabs(context: Context, vararg tabRes: Int): Array<CustomMessageTab> {
    val tabs = mutableListOf<CustomMessageTab>()
    val paint = Paint().apply {
        textSize = SpanUtils.spToPx(14).toFloat()
    }
    // The width is the widest label measured at 14sp plus 30dp; labels of 60px and 90px give 90 +
    // dpToPx(30). maxOf throws on an empty tabRes, so at least one id is required.
    val tabWidth = tabRes.maxOf { paint.measureText(context.getString(it)) } + SpanUtils.dpToPx(30)
    tabRes.forEach {
        val textView = CustomMessageTab(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            tabWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT
        )
        textView.setPadding(0, 0, 0, 0)
        textView.setText(it)
        textView.maxLines = 1
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tabs.add(textView)
    }
    return tabs.toTypedArray()
}
