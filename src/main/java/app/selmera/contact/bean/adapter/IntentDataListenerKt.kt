/*
 * Creates instances by reflection through their no-argument constructor, even a private one.
 * getIntentData then calls create on that instance with the current activity intent's "param" and
 * "share" bundle extras, which are null when absent.
 */
@file:JvmName("IntentDataListenerKt")

package app.selmera.contact.bean.adapter

import androidx.fragment.app.FragmentActivity

inline fun <reified T:IntentDataListener<T>> FragmentActivity.getIntentData():T{
    val constructor = T::class.java.getDeclaredConstructor()
    constructor.isAccessible = true
    val instance = constructor.newInstance() as IntentDataListener<T>
    return instance.create(intent.getBundleExtra("param"),intent.getBundleExtra("share"))
}
inline fun <reified T : Any>new_():T{
    val declaredConstructor = T::class.java.getDeclaredConstructor()
    declaredConstructor.isAccessible = true
    return  declaredConstructor.newInstance() as T
}
