/*
 * Keeps one loading dialog per screen in a shared map, keyed by the class simple name of an
 * activity or fragment. showLoading and dismissLoading check whether the owner is a
 * FragmentActivity or a Fragment and pass the call to the matching helper. Each show first
 * dismisses that owner's old dialog, then stores a new one and shows it only once the owner is
 * resumed. An ON_STOP observer dismisses it again. Every read or write of the map happens inside
 * synchronized(dialogs).
 */
package app.selmera.base.mvp.ui.component

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.LoadingView

/**
 * LinkedHashMap keeps insertion order, and its values are nullable so that a dismissed owner keeps
 * its key with a null value.
 */
typealias HashMap = LinkedHashMap<String, AppCompatDialog?>

// Loading dialogs keyed by the owner's class simple name
private val dialogs = HashMap()

internal fun getDialogs(): HashMap {
    return dialogs
}

/**
 * Null entries are skipped by continue, and the map is emptied only after every dialog has been
 * dismissed.
 */
fun dismissAll() {
    synchronized(dialogs) {
        for ((_, dialog) in dialogs) {
            dialog?.dismiss() ?: continue
        }
        dialogs.clear()
    }
}

/**
 * With clear set, the entries of all owners are removed, not only this fragment's, but only this
 * fragment's dialog is dismissed.
 */
internal fun dismissFragmentLoading(fragment: Fragment, clear: Boolean = false) {
    val simpleName = fragment.javaClass.simpleName
    synchronized(dialogs) {
        fun clearSave(dialog: AppCompatDialog?) {
            dialog?.dismiss()
            if (clear) {
                dialogs.clear()
            } else {
                dialogs[simpleName] = null
            }
        }

        // The lookup uses the class simple name, so two instances of one fragment class share a
        // single slot.
        clearSave(dialogs[simpleName])
    }
}

internal fun dismissActivityLoading(activity: FragmentActivity, clear: Boolean = false) {
    val simpleName = activity.javaClass.simpleName
    synchronized(dialogs) {
        fun clearSave(dialog: AppCompatDialog?) {
            dialog?.dismiss()
            if (clear) {
                dialogs.clear()
            } else {
                dialogs[simpleName] = null
            }
        }

        clearSave(dialogs[simpleName])
    }
}


/**
 * An owner that is neither an activity nor a fragment falls through both checks and nothing
 * happens.
 */
fun LifecycleOwner.dismissLoading(clear: Boolean = false) {
    if (this is FragmentActivity) {
        dismissActivityLoading(this, clear)
    }
    if (this is Fragment) {
        dismissFragmentLoading(this, clear)
    }
}

@UiThread
internal fun Fragment.showFragmentLoading(cancelable: Boolean = true) {
    val fragment = this
    val simpleName = javaClass.simpleName
    // The old dialog is dismissed before its slot is overwritten, so it is not left on screen with
    // no entry pointing to it.
    dismissFragmentLoading(fragment)

    synchronized(dialogs) {
        val dialog = AppCompatDialog(context).apply {
            val loadingView = LoadingView(context)
            loadingView.setLayoutParams(
                FrameLayout.LayoutParams(
                    SpanUtils.dpToPx(205),
                    SpanUtils.dpToPx(100),
                )
            )
            setContentView(loadingView)
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            // Only the fragment dialog turns off window dimming; the activity version keeps the
            // default dim.
            window?.setDimAmount(0f)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialogs[simpleName] = dialog

        // The map is read again when the coroutine runs, so a dismissal before resume leaves null
        // and nothing is shown.
        lifecycleScope.launchWhenResumed {
            dialogs[simpleName]?.show()
        }
    }

    // When the owner stops, its dialog is dismissed and its slot is set to null.
    lifecycle.addObserver(LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            dismissFragmentLoading(fragment)
        }
    })
}

@UiThread
internal fun FragmentActivity.showActivityLoading(cancelable: Boolean = true) {
    val activity = this
    val simpleName = javaClass.simpleName
    dismissActivityLoading(activity)

    synchronized(dialogs) {
        val dialog = AppCompatDialog(activity).apply {
            val loadingView = LoadingView(context)
            loadingView.layoutParams = FrameLayout.LayoutParams(
                SpanUtils.dpToPx(205),
                SpanUtils.dpToPx(100),
            )
            setContentView(loadingView)
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialogs[simpleName] = dialog

        lifecycleScope.launchWhenResumed {
            dialogs[simpleName]?.show()
        }
    }

    lifecycle.addObserver(LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            dismissActivityLoading(activity)
        }
    })
}

fun LifecycleOwner.showLoading(cancelable: Boolean = true) {
    if (this is FragmentActivity) {
        showActivityLoading(cancelable)
    }
    if (this is Fragment) {
        showFragmentLoading(cancelable)
    }
}

/**
 * The owner must be a FragmentActivity or a Fragment, otherwise the cast throws; require* also
 * throws if the fragment is not attached.
 */
internal fun LifecycleOwner.toActivity(): FragmentActivity {
    return (this as? FragmentActivity) ?: (this as Fragment).requireActivity()
}

internal fun LifecycleOwner.toContext(): Context {
    return (this as? FragmentActivity) ?: (this as Fragment).requireContext()
}
