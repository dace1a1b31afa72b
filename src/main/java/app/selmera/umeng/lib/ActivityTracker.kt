/*
 * Keeps a rolling record of the simple class names of the last ten activities started, fed by
 * lifecycle callbacks that register installs on the Application. ActivityLifecycleTracker calls
 * recordActivity on each onActivityStarted, which drops the oldest name once ten are held;
 * hasVisited then checks the recorded names.
 */
package app.selmera.umeng.lib

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.util.LinkedList

/**
 * Activity轨迹追踪器，用于记录打开app后开启过的<非Fragment>页面
 */
object ActivityTracker {

    private const val MAX_TRACE_SIZE = 10
    private val trace = LinkedList<String>()
    private const val logTag = "雪地工程"
    fun hasVisited(string: String): Boolean {
        // Matches a substring of the list's text form, so "Main" is found if "MainActivity" was
        // recorded, and a name already pushed out of the ten is no longer found.
        return trace.toString().contains(string)
    }

    /**
     * 功能: 初始化轨迹追踪器,在Application中调用
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    fun recordActivity(activity: Activity) {
        if (trace.size >= MAX_TRACE_SIZE) {
            trace.poll()
        }
        trace.offer(activity.javaClass.simpleName)
        Log.d(logTag, "记录轨迹 ==> $trace")
    }

    internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Fires on every start, including coming back to an activity already open, so one activity
         * can fill several of the ten slots.
         */
        override fun onActivityStarted(activity: Activity) {
            recordActivity(activity)
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
    }
}
