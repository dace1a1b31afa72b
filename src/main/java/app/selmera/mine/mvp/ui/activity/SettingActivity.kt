/*
 * Builds the settings screen: it shows the app version and sends each clickable item's taps to one
 * onClick handler, which dispatches on the view id. Most items open another screen or a routed
 * page. Two items first ask for confirmation in a dialog. Confirming the error-log report shows a
 * loading dialog and enqueues report work. Confirming logout hands a TaskCallback to the view
 * model's settingManager, which drives push-service shutdown and proxy teardown through that
 * callback.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels

import app.selmera.base.BaseApplication
import app.selmera.base.listener.TaskCallback
import app.selmera.base.manager.RunMode
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.view.BottomMenuDialog
import app.selmera.base.view.LoadingDialog
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.ServiceUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.media.video.manager.VideoCacheManager
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivitySettingBinding
import app.selmera.mine.manager.LogReportManager
import app.selmera.mine.mvp.model.SettingViewModel
import app.selmera.remote.manager.PushServiceManager
import app.selmera.remote.service.MessagePushService
import app.selmera.router.RouterNavigation

class SettingActivity:Base2Activity(R.layout.mine_activity_setting), View.OnClickListener {

    private val binding: MineActivitySettingBinding by viewBinding(MineActivitySettingBinding::bind)
    private val settingViewModel: SettingViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // The about row shows the version name with a "V" in front, so version name 2.3.1 is shown
        // as "V2.3.1".
        binding.aboutItem.setContentText("V" + AppInfoUtils.getVersionName(this))
        binding.accountItem.setOnClickListener(this)
        binding.noteItem.setOnClickListener(this)
        binding.privacySettingsItem.setOnClickListener(this)
        binding.currencyItem.setOnClickListener(this)
        binding.additionalFunctionItem.setOnClickListener(this)
        binding.logoutButton.setOnClickListener(this)
        binding.aboutItem.setOnClickListener(this)
        binding.personalInformationItem.setOnClickListener(this)
        binding.reportErrorLogItem.setOnClickListener(this)
    }

    /**
     * Lets the dialog handlers, which receive the activity as a parameter, reach the view model's
     * settingManager.
     */
    fun getViewModel(): SettingViewModel {
        return settingViewModel
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_account -> {
                RouteNavigator.openAccount()
            }
            R.id.mine_note -> {
                NoteActivity.startNoteActivity(this)
            }
             R.id.mine_secret -> {
                RouterNavigation.openSecret()
            }
            R.id.mine_currency -> {
                CurrencyActivity.startCurrencyActivity(this)
            }
            R.id.mine_additional_function -> {
                AdditionalFunctionActivity.startAdditionalFunctionActivity(this)
            }
            R.id.mine_login_out_button -> {
                val activity = this
                // Logout runs only from the dialog's confirm button; dismissing the dialog in any
                // other way leaves the session as it is.
                BottomMenuDialog(activity).setTitleRes(R.string.mine_setting_tip_exit).hideList().setDeleteButton(R.string.base_sure) { view -> logoutAccount(
                    activity,view) }.show()
            }
            R.id.mine_about -> {
                AboutActivity.startAboutActivity(this)
            }
            R.id.mine_personal_information->{
                RouterNavigation.openMineInfo()
            }
            R.id.report_error_log->{
                val activity = this
                CommonDialog(activity).hideTitle().setMessage(R.string.whether_to_report_the_error_log)
                    .setPositiveButton(R.string.base_sure) { view -> uploadErrorLog(activity, view) }.setNegativeButton(R.string.cancel).show()
            }
        }
    }

    private fun uploadErrorLog(activity: SettingActivity, view: View?) {
        // The loading dialog is shown before the report work is enqueued, so it is already visible
        // when the work starts.
        LoadingDialog.show(activity, false, ResourceUtil.getString2(R.string.uploading))
        LogReportManager.enqueueReportWork(activity)
    }

    private fun logoutAccount(activity: SettingActivity, view: View?) {
        // The loading indicator is shown before settingManager.start is called, so it covers the
        // whole logout sequence.
        activity.showActivityLoading(true)
        // settingManager.start receives this callback: onStart stops the push service and resets
        // RunMode.mode to 0, and onComplete shuts down the video cache proxy.
        val taskCallback = object : TaskCallback {
            override fun onStart() {
                PushServiceManager.getInstance().stopPushService()
                RunMode.mode = 0
                // The stop-service broadcast is sent only when MessagePushService is no longer
                // listed as running after the stop request.
                if (!ServiceUtils.isServiceRunning(
                        BaseApplication.getContext(),
                        MessagePushService::class.java.name
                    )
                ) {
                    activity.getViewModel().settingManager
                        .onStopServiceBroadcast()
                }
            }

            override fun onComplete() {
                VideoCacheManager.shutdownProxy()
            }
        }
        activity.getViewModel().settingManager
            .start(taskCallback)
    }

    /**
     * Every menu item, the toolbar's up arrow included, closes the screen, and returning true
     * marks the selection as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    override fun onResume() {
        super.onResume()
        // The toolbar style is re-applied on every resume, including each return from a screen
        // opened here.
        binding.toolbar.refreshStyle()
    }

}
