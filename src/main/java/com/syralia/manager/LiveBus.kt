/*
 * Wraps LiveEventBus so observing and posting do nothing for a null key, and posting also skips
 * null data.
 */
package com.syralia.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

object LiveBus {

    inline fun <reified T : Any> observe(key:String? , owner: LifecycleOwner? = null, noinline onObserve: (T) -> Unit){
        key ?: return
        val observer = Observer<T>{ onObserve.invoke(it)}
        // Without an owner the observer is never removed here; with one, it follows that owner's
        // lifecycle.
        if(owner == null){
            LiveEventBus.get(key,T::class.java).observeForever(observer)
        } else {
            LiveEventBus.get(key,T::class.java).observe(owner,observer)
        }
    }

    fun post(key:String? , data: Any?) {
        key ?: return
        data ?: return
        LiveEventBus.get<Any>(key).post(data)
    }
}
