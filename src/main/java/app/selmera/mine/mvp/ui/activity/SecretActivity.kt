/*
 * Privacy settings screen with an entry to the block list and a switch for refusing messages. The
 * switch starts from the stored user's friend mode, and a missing user leaves it unchecked.
 * Toggling it shows a loading dialog and enqueues a contact worker with mode "2" when checked and
 * "1" when unchecked. The switch is set from the worker's result by onUpdateResult, and only when
 * the worker reports success.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle

import androidx.work.Data

import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.SettingItemView
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivitySecretBinding

import com.alibaba.android.arouter.facade.annotation.Route

import app.selmera.router.RouterNavigation

@Route(path = "/Mine/SecretActivity")
class SecretActivity : Base2Activity(R.layout.mine_activity_secret) {
    private val binding: MineActivitySecretBinding by viewBinding(MineActivitySecretBinding::bind)

    override fun initView(savedInstanceState: Bundle?) {

        binding.blockListSiv.setOnClickListener {
            RouterNavigation.openBlackList()
        }
        // friend mode 2 means messages are refused
        binding.refuseReceiveMessageSiv.switchButton.isChecked =
            BaseApplication.queryMyself()?.friendMode == 2
        binding.refuseReceiveMessageSiv.setCheckedListener { checked ->
            updateFriendMode(binding.refuseReceiveMessageSiv, checked)
        }
    }

    private fun updateFriendMode(settingItemView: SettingItemView, checked: Boolean) {
        // Only the refuse-message switch gives "friend". Any other view gives an empty string,
        // which also blanks the friend-mode key passed to the worker.
        val type = if (settingItemView.id == R.id.refuseReceiveMessageSiv) "friend" else ""
        val mode = if (checked) "2" else "1"
        LoadingDialog.show(this)
        // The worker performs the update and its output Data goes to onUpdateResult.
        AgencyWorkerRouter.enqueueContactWorkWithTags(
            SecretSettingWorkObserver(settingItemView, checked),
            "update",
            "worker_param_update_user",
            "worker_param_err_toast",
            if (type == "friend") "worker_param_update_user_friend_mode" else "",
            mode
        )
    }

    companion object {
        @JvmStatic
        fun onUpdateResult(itemView: SettingItemView, checked: Boolean, data: Data) {
            // A missing success flag defaults to false and counts as a failure, so nothing is set
            // on the switch in that case.
            if (data.getBoolean("worker_out_is_success", false)) {
                itemView.switchButton.isChecked = checked
            }
        }

    }
}
