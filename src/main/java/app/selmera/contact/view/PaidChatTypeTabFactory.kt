/*
 * Builds one PaidChatTypeTab per string resource, in the order given. Each tab is sized to wrap
 * its text and fill the parent's height.
 */
package app.selmera.contact.view

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes

object PaidChatTypeTabFactory {
    @JvmStatic
    fun createPaidChatTypeTabs(
        context: Context,
        @StringRes vararg tabRes: Int
    ): Array<PaidChatTypeTab> {
        // Every tab gets the same flag, which is true only when two or more resources are passed;
        // one resource or none gives false.
        val isMulti =  tabRes.size > 1
        val tabsList = mutableListOf<PaidChatTypeTab>()
        tabRes.forEach {
            val tab = PaidChatTypeTab(context, isMulti).apply {
                layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setText(it)
            }
            tabsList += tab
        }
        return tabsList.toTypedArray()
    }
}
