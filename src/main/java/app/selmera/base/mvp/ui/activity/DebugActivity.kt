/*
 * Hosts a preference screen of debug settings: `initView` puts a `SettingsFragment` into the
 * `R.id.settings` container, and the fragment inflates its preferences from XML and then attaches
 * change listeners. Changing the environment list saves the chosen status under "APP_STATUS" and
 * starts a background sequence that logs out, clears stored state and ends the process. The
 * logging switch re-initialises the file logger and posts an event with the new flag. The dummy
 * version field copies its text into SpUtils, and `Launcher.start` opens this activity from a
 * nullable context.
 */
package app.selmera.base.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.selmera.base.AppConfig
import app.selmera.base.R
import app.selmera.base.manager.StoragePaths
import app.selmera.base.network.RequestException
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.SpUtils
import kotlin.system.exitProcess

/**
 * Debug settings: environment switch, file logging switch and dummy app version.
 */
class DebugActivity :
    BaseActivity<MvpContracts.BasePresenter2<MvpContracts.BaseModel<Any>, MvpContracts.BaseView<PresenterContracts.Presenter>>>() {
    override fun initView(savedInstanceState: Bundle?) {
        // `replace` removes any fragment already in the container, so a restored instance is
        // swapped for a fresh `SettingsFragment`.
        supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment())
            .commit()
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.base_root_preferences, rootKey)
            // This has to run after `setPreferencesFromResource`, because `findPreference` finds
            // nothing until the preference tree exists; the lookups below use safe calls, so a
            // missing key only skips its listener.
            initPreferences()
        }

        private fun initPreferences() {
            initAppStatusPref()
            initDebugPref()
            initDummyVersionPref()
        }

        private fun initDummyVersionPref() {
            findPreference<EditTextPreference>("dummy_app_version")?.apply {
                // Returning true lets the preference also persist its own value; the copy under
                // "DUMMY_APP_VERSION" is stored separately.
                this.setOnPreferenceChangeListener { preference, newValue ->
                    SpUtils.put(this@SettingsFragment.context, "DUMMY_APP_VERSION", newValue as String)
                    true
                }
            }
        }

        private fun initAppStatusPref() {
            findPreference<ListPreference>("app_status")?.apply {
                this.title = "切换环境，现在是${AppConfig.getEnvName(AppConfig.appStatus)}"
                // The title and the selected entry are seeded from the current
                // `AppConfig.appStatus`, converted to a string because ListPreference values are
                // strings.
                this.value = AppConfig.appStatus.toString()
                this.setOnPreferenceChangeListener { _, newValue ->
                    val appStatusNew = Integer.parseInt(newValue as String)
                    this.title = "切换环境，现在是${AppConfig.getEnvName(appStatusNew)}"
                    // The new status is saved before `exitApp` starts the shutdown thread, so it
                    // is stored before the process ends.
                    SpUtils.put(activity, "APP_STATUS", appStatusNew)
                    exitApp()
                    true
                }
            }
        }

        private fun initDebugPref() {
            findPreference<SwitchPreference>("log_debuggable")?.apply {
                this.setOnPreferenceChangeListener { _, newValue ->
                    val debuggable = newValue as Boolean
                    // Re-initialises file logging with the new flag, writing into the absolute
                    // path of `StoragePaths.logDir`.
                    LogUtils.initFileLogger(debuggable, StoragePaths.logDir.absolutePath)
                    // Subscribers receive event id 85 with the new boolean.
                    EventBusHelper.postEvent(
                        85,
                        debuggable
                    )
                    true
                }
            }
        }

        /**
         * Shows a toast, then does the whole shutdown on a new thread so that the blocking sleeps
         * do not freeze the UI thread.
         */
        private fun exitApp() {
            ToastUtils.showText("操作成功,稍后将自动退出程序")
            val appContext = requireContext().applicationContext
            // Logs out, clears stored state, closes all activities and then kills the process
            Thread {
                try {
                    RequestException.exitAccount()
                    DatabaseManager.getInstance().close()
                    // The application context is taken before the thread starts, so the exit
                    // still runs if the fragment is detached by now.
                    SpUtils.remove(appContext, "API_HOST")
                    // This waits one second before broadcasting "action_exit", then waits another
                    // 500 ms so that any receivers can close their activities before `exitProcess`
                    // ends the process.
                    Thread.sleep(1000)
                    LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(Intent("action_exit"))
                    Thread.sleep(500)
                    exitProcess(0)
                } catch (e: Exception) {
                    // If any step throws, the remaining steps are skipped and the process keeps
                    // running; only the stack trace is printed.
                    e.printStackTrace()
                }
            }.start()
        }
    }

    companion object Launcher {
        fun start(context: Context?) {
            // A null context does nothing.
            context?.run {
                val intent = Intent(context, DebugActivity::class.java)
                startActivity(intent)
            }
        }

    }

    override fun getPageName(): String = DebugActivity::class.java.simpleName

    /**
     * Returns the layout resource that the base activity uses for this page.
     */
    override fun getPageType(): Int = R.layout.base_activity_debug
}
