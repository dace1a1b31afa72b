/*
 * Shows the paid-chat detail for the user whose ID arrives as the "ID" extra, after a background
 * check of that account's status. On open, and on each tap of the load-failed view, a contact
 * worker is enqueued through AgencyWorkerRouter while a loading indicator is shown. The result
 * comes back through the companion's handleWorkResult into onWorkResult. That method picks one
 * Status, sets the five status views and, on success, places PaychatVideoDetailFragment with the
 * User loaded from the local sync repository.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.work.Data
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.database.bean.User
import app.selmera.database.DatabaseManager
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityPaychatDetailBinding
import app.selmera.mine.mvp.ui.fragment.PaychatVideoDetailFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Mine/PaychatDetailActivity")
class PaychatDetailActivity : Base2Activity(R.layout.mine_activity_paychat_detail) {
    private val binding: MineActivityPaychatDetailBinding by viewBindingActivity(MineActivityPaychatDetailBinding::bind)
    /**
     * Falls back to an empty string when the extra is absent. That value still goes into the
     * worker tag and the user lookup.
     */
    private val mUserId by activityExtraWithDefault("ID", "")

    override fun initView(savedInstanceState: Bundle?) {
        checkLockedStatus()
        // Tapping the failure view reruns the whole check, including a new loading indicator.
        binding.loadFailedRl.setOnClickListener { checkLockedStatus() }
    }

    private fun checkLockedStatus() {
        showActivityLoading()
        // For user ID "42" the tags are "-42" and "worker_param_use_locked". The observer holds
        // this activity so it can report the worker's output.
        AgencyWorkerRouter.enqueueContactWorkWithTags(
            PaychatDetailWorkObserver(this),
            "-$mUserId",
            "worker_param_use_locked"
        )
    }

    // Maps the worker's output flags to the status shown on screen.
    private fun onWorkResult(data: Data) {
        // Flags are tested in a fixed order and the first true one wins: if both success and
        // locked are set, the screen shows NORMAL. Missing keys read as false, so output with no
        // flags set ends in NO_DATA.
        if (data.getBoolean("worker_out_is_success", false)) {
            val user = DatabaseManager.getSyncRepository().findUser(mUserId)
            updateStatusView(Status.NORMAL)
            showVideoDetail(user)
        } else if (data.getBoolean("worker_out_is_locked", false)) {
            updateStatusView(Status.BAN)
        } else if (data.getBoolean("worker_out_is_withdraw", false)) {
            updateStatusView(Status.WITHDRAW)
        } else if (data.getBoolean("worker_param_network_error", false)) {
            updateStatusView(Status.NO_NETWORK)
        } else {
            updateStatusView(Status.NO_DATA)
        }
        // This runs on every branch, so the loading opened by checkLockedStatus always closes.
        dismissActivityLoading(this)
    }

    private fun showFragment(fragment: Fragment, user: User) {
        val data = Bundle()
        // The fragment reads the user from its arguments under the "user" key.
        data.putParcelable("user", user)
        fragment.arguments = data

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.containerFl, fragment)
        fragmentTransaction.show(fragment)
        // commitAllowingStateLoss does not throw if the worker result arrives after the activity's
        // state was saved. The transaction may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showVideoDetail(user: User) {
        // Each successful check creates a new fragment, which replaces any earlier one in
        // containerFl.
        val fragment = PaychatVideoDetailFragment()
        showFragment(fragment, user)
    }

    /**
     * Every branch sets all five views, so nothing from the previous status stays visible. NORMAL
     * shows only the container and hides the rest.
     */
    private fun updateStatusView(status: Status) {
        when (status) {
            Status.NORMAL -> {
                binding.containerFl.visibility = View.VISIBLE
                binding.nothingRl.visibility = View.GONE
                binding.loadFailedRl.visibility = View.GONE
                binding.userBanned.visibility = View.GONE
                binding.userWithdraw.visibility = View.GONE
            }

            // Like NO_NETWORK, WITHDRAW and BAN, this keeps containerFl visible alongside its own
            // view, so a fragment placed by an earlier success stays visible too.
            Status.NO_DATA -> {
                binding.containerFl.visibility = View.VISIBLE
                binding.nothingRl.visibility = View.VISIBLE
                binding.loadFailedRl.visibility = View.GONE
                binding.userBanned.visibility = View.GONE
                binding.userWithdraw.visibility = View.GONE
            }

            Status.NO_NETWORK -> {
                binding.containerFl.visibility = View.VISIBLE
                binding.nothingRl.visibility = View.GONE
                binding.loadFailedRl.visibility = View.VISIBLE
                binding.userBanned.visibility = View.GONE
                binding.userWithdraw.visibility = View.GONE
            }

            Status.WITHDRAW -> {
                binding.containerFl.visibility = View.VISIBLE
                binding.nothingRl.visibility = View.GONE
                binding.loadFailedRl.visibility = View.GONE
                binding.userBanned.visibility = View.GONE
                binding.userWithdraw.visibility = View.VISIBLE
            }

            Status.BAN -> {
                binding.containerFl.visibility = View.VISIBLE
                binding.nothingRl.visibility = View.GONE
                binding.loadFailedRl.visibility = View.GONE
                binding.userBanned.visibility = View.VISIBLE
                binding.userWithdraw.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleWorkResult(activity: PaychatDetailActivity, data: Data) {
            activity.onWorkResult(data)
        }
    }

    /**
     * Only onWorkResult picks a value, with NO_DATA as the fallback when no output flag is true.
     */
    enum class Status {
        NO_DATA,
        NO_NETWORK, // 查询失败
        BAN, // 被封
        WITHDRAW, //已注销
        NORMAL // 正常
    }
}
