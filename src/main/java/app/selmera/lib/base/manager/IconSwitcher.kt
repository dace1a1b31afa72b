/*
 * Moves the app's launch entry from one activity component to an alias component through
 * PackageManager, but only once the current time passes a cutoff. The cutoff timestamps are parsed
 * once, when the object is first loaded, and are shared by every call. Each enable or disable
 * helper reads the component's current setting first, so repeated switches make no further writes.
 * Tasks can also be queued in memory.
 */
package app.selmera.lib.base.manager

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.selmera.lib.base.bean.SwitchIconTask
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 切换启动图标
 */
object IconSwitcher {

    private const val firstActivityClassName = "app.selmera.login.mvp.ui.activity.FirstActivity"
    const val firstAliasClassName = "app.selmera.login.mvp.ui.activity.FirstAliasActivity"

    /**
     * If parsing yields null, the cutoff falls back to 0, so any current time counts as after it
     * and the switch runs right away.
     */
    private val earlyCutoffMillis =
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2020-10-27")?.time ?: 0L
    private val lateCutoffMillis =
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2020-11-02")?.time ?: 0L

    private val pendingTasks = LinkedList<SwitchIconTask>()

    private fun disableComponent(context: Context, className: String) {
        val component = ComponentName(context, className)
        // Returning early skips a redundant PackageManager write. DONT_KILL_APP asks the system
        // not to stop the app's process for this change.
        if (isComponentDisabled(context, component)) return

        context.packageManager.setComponentEnabledSetting(
            component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        )
    }

    private fun enableComponent(context: Context, className: String) {
        val component = ComponentName(context, className)
        if (isComponentEnabled(context, component)) return

        context.packageManager.setComponentEnabledSetting(
            component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )
    }

    /**
     * 判断 [ComponentName] 是否已被禁用
     */
    @JvmStatic
    fun isComponentDisabled(context: Context, componentName: ComponentName): Boolean {
        // Only an explicit setting matches here. A component still in
        // COMPONENT_ENABLED_STATE_DEFAULT returns false, whatever its manifest declares.
        return PackageManager.COMPONENT_ENABLED_STATE_DISABLED ==
                context.packageManager.getComponentEnabledSetting(componentName)
    }

    /**
     * 判断 [ComponentName] 是否已启用
     */
    @JvmStatic
    fun isComponentEnabled(context: Context, componentName: ComponentName): Boolean {
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED ==
                context.packageManager.getComponentEnabledSetting(componentName)
    }

    private fun isAfterLateCutoff(): Boolean {
        return System.currentTimeMillis() > lateCutoffMillis
    }

    private fun isAfterEarlyCutoff(): Boolean {
        return System.currentTimeMillis() > earlyCutoffMillis
    }

    /**
     * 切换图标显示
     */
    @JvmStatic
    fun applyIconSwitch(context: Context) {
        // Nothing changes before lateCutoffMillis. After it, each call repeats both steps, and
        // these do nothing once both settings are already explicit.
        if (isAfterLateCutoff()) {
            disableComponent(context, firstActivityClassName)
            enableComponent(context, firstAliasClassName)
        }
    }

    /**
     * 添加待办
     */
    fun addTask(task: SwitchIconTask) {
        // Appends to the end, so tasks keep their arrival order and duplicates are kept.
        pendingTasks.add(task)
    }

}
