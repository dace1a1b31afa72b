/*
 * Fragment version of the extra delegate: on first access it reads the named value from the
 * fragment's arguments through getBundleExtra, falls back to the default, and caches the result;
 * assigning only changes the cache and leaves the arguments untouched.
 */
package app.selmera.base.extension

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentExtraProperty<T>(private val extraName: String,private val defaultValue: T): ReadWriteProperty<Fragment, T> {
    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        var readValue = cachedValue

        // Read before arguments are set, a non-null default is cached and arguments set later are
        // never seen.
        if (readValue == null) {
            val bundleExtra = thisRef.arguments?.getBundleExtra<T>(this.extraName)

            if (bundleExtra != null) {
                cachedValue = bundleExtra
                readValue = bundleExtra
            }

            if (readValue == null) {
                cachedValue = defaultValue
                readValue = defaultValue
            }
        }
        @Suppress("UNCHECKED_CAST")
        return readValue as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        cachedValue = value
    }

}
