/*
 * Delegate that reads an Activity's named intent extra through getIntentExtra on first access,
 * falls back to the default when that gives null, and caches what it returns; assigning only
 * replaces the cache and never writes to the intent.
 */
package app.selmera.base.extension

import android.app.Activity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Activity可读写属性
 * @param extraName extraName
 * @param defaultValue defaultValue
 */
class ActivityExtraProperty<T>(private val extraName: String, private val defaultValue: T): ReadWriteProperty<Activity, T> {
    private var cachedValue: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        var readValue = cachedValue

        // A null cache counts as unread, so with a null default every read goes back to the
        // intent, while a non-null cached value hides later intent changes.
        if (readValue == null) {
            val intentExtra = thisRef.intent?.getIntentExtra<T>(this.extraName)

            if (intentExtra != null) {
                cachedValue = intentExtra
                readValue = intentExtra
            }
            if (readValue == null) {
                cachedValue = defaultValue
                readValue = defaultValue
            }
        }

        @Suppress("UNCHECKED_CAST")
        return readValue as T
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        cachedValue = value
    }

}
