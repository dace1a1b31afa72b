/*
 * Account-destruction screen: it shows the current user's name, opens a protocol dialog from the
 * request button and observes the view model's destroyResult. requestDestroyAccount is public so
 * other code can start the request. A result with code 0 stops the push service, resets
 * RunMode.mode to 0 and shows a success dialog.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import app.selmera.base.manager.AccountManager
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.RunMode
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.viewbindingdelegate.ActivityViewBindings
import app.selmera.database.DatabaseManager
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityDestroyAccountBinding
import app.selmera.mine.mvp.ui.dialog.DestroyProtocolDialogFragment
import app.selmera.mine.viewmodel.AccountViewModel
import app.selmera.remote.manager.PushServiceManager
import com.syralia.ext.bindClick
import j.ActivityBindingHelper

class DestroyAccountActivity : Base2Activity(R.layout.mine_activity_destroy_account) {

    private val viewBinding: MineActivityDestroyAccountBinding by ActivityViewBindings.viewBinding(this) { activity ->
        MineActivityDestroyAccountBinding.bind(ActivityBindingHelper.findRootView(activity))
    }
    override val viewModel by viewModels<AccountViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        val user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
        // When userName is null the label falls back to "WY" plus the user id, so id 42 shows as
        // WY42.
        viewBinding.accountIdTv.text = getString(R.string.destroy_account_hint, user.userName ?: "WY${user.getUserId()}")
        viewBinding.requestBtn.bindClick {
            DestroyProtocolDialogFragment().show(supportFragmentManager, "protocol")
        }
        // Only code 0 is handled; any other result leaves this screen unchanged.
        viewModel.destroyResult.observe(this) { result ->
            if (result.code == 0) {
                val data = result.data
                showDestroySuccess()
            }
        }
    }

    private fun showDestroySuccess() {
        PushServiceManager.getInstance().stopPushService()
        RunMode.mode = 0
        // The dialog cannot be cancelled or dismissed by an outside touch, so its single positive
        // button, which calls onPushStopped(false), is the only way out.
        CommonDialog(this)
            .message(R.string.destroy_account_success)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .singleButton()
            .positiveButton(R.string.message_sure){
                AccountManager().onPushStopped(false)
            }
            .show()
    }

    fun requestDestroyAccount(){
        viewModel.destroyAccount()
    }
}
