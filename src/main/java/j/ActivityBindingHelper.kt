package j

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Finds the view that an activity's setContentView put in place, for binding it with its
 * *Binding.bind.
 */
object ActivityBindingHelper {

    @JvmStatic
    fun findRootView(activity: Activity): View {
        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        check(content.childCount > 0) { "${activity.javaClass.name} has no content view yet" }
        return content.getChildAt(0)
    }
}
