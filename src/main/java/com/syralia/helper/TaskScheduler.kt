/*
 * Posts Runnables and lambdas to a Handler on the main looper, with an optional delay, and cancels
 * them by the Runnable that was returned. Each posted task is also noted in a map, keyed by its
 * hashCode and held through a weak reference.
 */
package com.syralia.helper

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object TaskScheduler {

    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                msg.callback?.run()
                pendingTasks.remove(msg.callback.hashCode())
            }
        }


    // 缓存可被回收的任务
    private val pendingTasks = WeakHashMap<Int, WeakReference<Runnable>>()

    private fun invokeTask(task: () -> Unit){
        task.invoke()
    }

    fun cancel(task: Runnable){
        // Removes only the pending posts of this exact Runnable.
        handler.removeCallbacks(task)
    }

    fun cancelAll(tasks: List<Runnable>?){
        tasks?.forEach {
            cancel(it)
        }
    }

    fun postDelayed(delay: Long = 0L, runnable: Runnable): Runnable{
        pendingTasks[runnable.hashCode()] = WeakReference(runnable)
        handler.postDelayed(runnable, delay)

        return runnable
    }

    /**
     * The lambda is wrapped in a new Runnable, so cancelling needs this returned object, not the
     * lambda.
     */
    fun post(delay: Long = 0L, task: () -> Unit): Runnable{
        val runnable = Runnable{
            invokeTask(task)
        }
        return postDelayed(delay, runnable)
    }

}
