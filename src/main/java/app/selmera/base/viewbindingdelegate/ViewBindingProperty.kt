package app.selmera.base.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, made on first read from the fragment's view and dropped when that
 * view is destroyed, so the next view gets a new one.
 */
class FragmentViewBindingProperty<in F : Fragment, out T>(
    private val bind: (F) -> T
) : ReadOnlyProperty<F, T> {

    private var binding: T? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        binding?.let { return it }
        val value = bind(thisRef)
        if (thisRef.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return value
        thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        binding = value
        return value
    }
}

/**
 * An activity's view binding, made on first read (after setContentView) and kept.
 */
class ActivityViewBindingProperty<in A : ComponentActivity, out T>(
    private val bind: (A) -> T
) : ReadOnlyProperty<A, T> {

    private var binding: T? = null

    override fun getValue(thisRef: A, property: KProperty<*>): T {
        binding?.let { return it }
        return bind(thisRef).also { binding = it }
    }
}

/** A binding made at once, for a view in the layout editor. */
class ViewBindingEager<out T>(private val binding: T) : ReadOnlyProperty<ViewGroup, T> {
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T = binding
}

/** A view's binding, made from the view on first read and kept. */
class ViewBindingLazy<out T>(private val create: (ViewGroup) -> T) : ReadOnlyProperty<ViewGroup, T> {
    private var binding: T? = null

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T {
        binding?.let { return it }
        return create(thisRef).also { binding = it }
    }
}

/** The root of the layout an activity set as its content. */
fun activityRootView(activity: ComponentActivity): View {
    val content: ViewGroup = activity.findViewById(android.R.id.content)!!
    return content.getChildAt(0) ?: content
}

// region fragments

/** Binds the fragment's view with bind (a binding's bind method). */
fun <F : Fragment, T : ViewBinding> F.viewBinding(
    bind: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView
): ReadOnlyProperty<F, T> = FragmentViewBindingProperty { fragment: F -> bind(viewProvider(fragment)) }

/** Builds the binding from the fragment. */
fun <F : Fragment, T> F.viewBinding(bind: (F) -> T): ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty(bind)

/** Binds the fragment's view with the binding class's own bind(View). */
inline fun <F : Fragment, reified T : ViewBinding> F.viewBinding(): ReadOnlyProperty<F, T> {
    val bind = T::class.java.getMethod("bind", View::class.java)
    return FragmentViewBindingProperty { fragment: F -> bind.invoke(null, fragment.requireView()) as T }
}

fun <F : Fragment, T : ViewBinding> F.viewBindingFragment(
    bind: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView
): ReadOnlyProperty<F, T> = viewBinding(bind, viewProvider)

fun <F : Fragment, T> F.viewBindingFragment(bind: (F) -> T): ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty(bind)

fun <F : Fragment, T> F.viewBind(bind: (F) -> T): ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty(bind)

object FragmentViewBindings {
    @JvmStatic
    fun <F : Fragment, T> viewBinding(fragment: F, bind: (F) -> T): ReadOnlyProperty<F, T> =
        FragmentViewBindingProperty(bind)
}

// endregion

// region activities

/** Binds the activity's content view with bind (a binding's bind method). */
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(
    bind: (View) -> T,
    viewProvider: (A) -> View = ::activityRootView
): ReadOnlyProperty<A, T> = ActivityViewBindingProperty { activity: A -> bind(viewProvider(activity)) }

/** Builds the binding from the activity. */
fun <A : ComponentActivity, T> A.viewBinding(bind: (A) -> T): ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty(bind)

fun <A : ComponentActivity, T : ViewBinding> A.viewBindingActivity(bind: (View) -> T): ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty { activity: A -> bind(activityRootView(activity)) }

fun <A : ComponentActivity, T> A.activityViewBinding(bind: (A) -> T): ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty(bind)

object ActivityViewBindings {
    @JvmStatic
    fun <A : ComponentActivity, T> viewBinding(activity: A, bind: (A) -> T): ReadOnlyProperty<A, T> =
        ActivityViewBindingProperty(bind)
}

// endregion
