/*
 * Builds one GiftsPresentTypeTab per string resource, in argument order. Each tab wraps its text
 * in width and fills the parent's height. No tab is selected here, so selection styling is left to
 * the caller.
 */
package app.selmera.gift.ui.widget

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes

fun createTabs(context: Context, @StringRes vararg tabRes: Int): List<GiftsPresentTypeTab> {
    val list = mutableListOf<GiftsPresentTypeTab>()
    for (i in tabRes) {
        val tab =
            GiftsPresentTypeTab(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setText(i)
            }
        list.add(tab)
    }
    return list
}
