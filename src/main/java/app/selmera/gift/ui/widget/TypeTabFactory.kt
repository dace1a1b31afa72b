/*
 * Builds one GiftsTypeTab per resource id, in list order, each wrapping its text and filling the
 * parent's height, and returns them as an array; an empty list gives an empty array.
 */
package app.selmera.gift.ui.widget

import android.content.Context
import android.view.ViewGroup

fun createTypeTabs(context: Context, tabRes: List<Int>): Array<GiftsTypeTab> {
    val res = arrayListOf<GiftsTypeTab>()
    tabRes.forEach {
        val tab = GiftsTypeTab(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setText(it)
        }
        res.add(tab)
    }
    return res.toTypedArray()
}
