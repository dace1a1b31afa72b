/*
 * Creates one TypeGroupTab per string resource, in argument order. Each tab wraps its text width
 * and matches the parent's height, and passing no resources returns an empty array.
 */
package app.selmera.contact.view

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes

object TypeGroupTabFactory {
    @JvmStatic
    fun createTypeGroupTabs(
        context: Context,
        @StringRes vararg tabRes: Int
    ): Array<TypeGroupTab> {
        val tabsList = mutableListOf<TypeGroupTab>()
        tabRes.forEach {
            val tab = TypeGroupTab(context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setText(it)
            }
            tabsList += tab
        }
        return tabsList.toTypedArray()
    }
}
