@file:JvmName("AnyKt")

package com.syralia.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.syralia.helper.TaskScheduler
import com.syralia.utils.DeepCopyUtil
import io.reactivex.Observable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * 若该对象是泛型 [T] 的实例，则应用 [block]。
 */
inline fun <reified T> Any?.applyIfInstance(block: T.() -> Unit) {
    if (this is T) block()
}

/**
 * 深拷贝一个可序列化对象。若拷贝结果不是可序列化的，则返回 null。
 * 转换未经检查：若结果不是 T 类型，会在使用处发生异常。
 */
@Suppress("UNCHECKED_CAST")
@Throws(Exception::class)
fun <T : Serializable> Serializable?.cloneSerializable(): T? {
    return DeepCopyUtil.deepCopy(this) as? T
}

/**
 * 如果 [owner] 未被销毁，则执行 [block]。
 * [owner] 为 null，则直接执行 [block]。
 */
private fun runIfNotDestroyed(owner: LifecycleOwner? = null, block: () -> Unit) {
    // A null owner has no lifecycle to check, so block always runs.
    if (owner == null) {
        block()
    } else if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        block()
    }
}

/**
 * 获取 [this] 的某个父类或者自身：沿继承链向上查找，遇到 [clazz] 或 Any 时停止。
 *
 * @see findAncestorKClass
 */
fun <T : Any> T.findAncestorClass(clazz: Class<T>): Class<in T>? {
    var c: Class<in T>? = javaClass
    // Stops at clazz, at Any, or when no superclass remains; an interface clazz is never met, so
    // Any is returned.
    while (c != null && c != Any::class.java && c != clazz) {
        c = c.superclass
    }
    return c
}

/**
 * 获取 [this] 的某个父类或者自身。
 *
 * @see findAncestorClass
 */
fun <T : Any> T.findAncestorKClass(clazz: KClass<T>): Class<in T>? = findAncestorClass(clazz.java)

fun toMainThread(runnable: Runnable): Runnable = TaskScheduler.postDelayed(runnable = runnable)

fun toMainThreadRunnable(block: () -> Unit): Runnable = TaskScheduler.post(task = block)

/**
 * 延迟 [delay] 后，若 [owner] 未被销毁则执行 [block]。
 */
fun runOnMainThread(delay: Long, owner: LifecycleOwner? = null, block: () -> Unit) {
    // The lifecycle is checked when the task runs, not when it is posted.
    TaskScheduler.postDelayed(delay) { runIfNotDestroyed(owner) { block() } }
}

fun runOnSubThread(delay: Long, timeUnit: TimeUnit, owner: LifecycleOwner? = null, block: () -> Unit) {
    // empty() completes at once; delay postpones that completion, so block runs in onComplete
    // after the delay.
    Observable.empty<Any>()
        .delay(delay, timeUnit)
        .applySchedulers()
        .doOnComplete { runIfNotDestroyed(owner) { block() } }
        .subscribe()
}

fun runInBackground(block: () -> Unit) {
    Observable.empty<Any>()
        .applySchedulers()
        .doOnComplete(block)
        .subscribe()
}

@JvmName("toMainThreadRunnableOf")
fun (() -> Unit).toMainThreadRunnable(): Runnable = toMainThreadRunnable(this)

/** Runs [block] on a background thread. */
fun runAsync(block: Runnable) = runInBackground { block.run() }

/**
 * Runs [block] on a background thread at once and returns the runnable that was started.
 */
fun toBackgroundRunnable(block: () -> Unit): Runnable {
    val runnable = Runnable(block)
    runInBackground { runnable.run() }
    return runnable
}
