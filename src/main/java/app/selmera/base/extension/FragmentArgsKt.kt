/*
 * Fragment helpers: factories for the Activity and Fragment extra delegates, either nullable with
 * a null default or with a given default; creation of a Fragment of a reified type through its
 * no-argument constructor with a Bundle set as its arguments; and a way to get the view lifecycle
 * owner that gives null instead of throwing when the fragment has no view.
 */
package app.selmera.base.extension

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.LifecycleOwner

fun Fragment.getViewLifecycleOwnerOrNull(): LifecycleOwner? {
    // viewLifecycleOwner throws IllegalStateException when the fragment's view is not available,
    // such as before onCreateView or after onDestroyView.
    return try {
        this.viewLifecycleOwner
    }catch (e : IllegalStateException){
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> activityExtra(extraName: String) = ActivityExtraProperty<T?>(extraName, null)

fun <T> activityExtraWithDefault(extraName: String, defaultValue: T) = ActivityExtraProperty(extraName, defaultValue)

@Suppress("UNCHECKED_CAST")
fun <T> fragmentExtra(extraName: String) = FragmentExtraProperty<T?>(extraName, null)

fun <T> fragmentExtraWithDefault(extraName: String, defaultValue: T) = FragmentExtraProperty(extraName, defaultValue)


/**
 * 创建[Fragment]
 *
 * @param args arguments
 * @return 返回[Fragment]
 */
inline fun <reified T: Fragment> Context.createFragment(args: Bundle?): T {
    // The fragment class needs a public no-argument constructor, since getConstructor throws
    // otherwise.
    val fragment = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name).getConstructor().newInstance() as T

    // Setting the fragment's class loader on the bundle lets custom Parcelable arguments be
    // unmarshalled.
    args?.classLoader = fragment.javaClass.classLoader
    fragment.arguments = args

    return fragment
}

/**
 * Creates a new instance of `T: [Fragment]` with `args` added as its [Fragment.getArguments].
 *
 * @param args data pairs to store into the arguments
 * @return 返回[Fragment]
 */
inline fun <reified T: Fragment> Context.createFragmentWith(vararg args: Pair<String, Any?>): T {
    val bundle = bundleOf(*args)

    return createFragment<T>(bundle)
}

/**
 * Replaces any existing arguments and returns the same fragment so calls can be chained.
 */
fun <T: Fragment> T.setArgumentsFrom(vararg args: Pair<String, Any?>): T {
    arguments = bundleOf(*args)

    return this
}
