/*
 * Reflection access to private extras storage: the Intent extras field, the BaseBundle map field
 * and its unparcel method are each looked up once, lazily, and then reused. Both map getters
 * invoke unparcel before reading the map so that still-parcelled entries are unpacked first; any
 * failure prints the stack trace and gives null.
 */
package app.selmera.base.extension

import android.annotation.SuppressLint
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Intent相关的反射方法(避免每次extras getter调用的时候都反射一次)
 */
@SuppressLint("DiscouragedPrivateApi")
object IntentFieldMethod {
    private val BUNDLE_CLASS = BaseBundle::class.java

    /**
     * Unlike the other two lookups this has no try/catch, so a failure escapes the lazy
     * initializer, is caught in getIntentMap, and the lookup is tried again on the next call.
     */
    private val extrasField: Field? by lazy {
        val intentClass = Intent::class.java

        intentClass.getDeclaredField("mExtras").apply { isAccessible = true }
    }

    private val mapField: Field? by lazy {
        try {
            BUNDLE_CLASS.getDeclaredField("mMap").apply { isAccessible = true }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val unparcelMethod: Method? by lazy {
        try {
            BUNDLE_CLASS.getDeclaredMethod("unparcel").apply { isAccessible = true }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getIntentMap(intent: Intent): Map<*, *>? = try {

        val mapField = mapField
        val map = mapField?.let {
            // An Intent with no extras gives a null target, Field.get then throws, and the catch
            // returns null.
            val target = this.extrasField?.get(intent) as? Bundle?
            target?.also { it -> unparcelMethod?.invoke(it) }

            mapField[target]
        }

        map as? Map<*, *>?
    } catch (e: Exception) {
        e.printStackTrace()

        null
    }

    fun getBundleMap(bundle: Bundle): Map<*, *>? = try {
        unparcelMethod?.invoke(bundle)
        val map = mapField?.get(bundle)
        map as? Map<*, *>?
    } catch (e: Exception) {
        e.printStackTrace()

        null
    }
}
