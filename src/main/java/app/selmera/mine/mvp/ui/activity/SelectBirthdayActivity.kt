/*
 * Shows a birthday field and a date picker, and saves the chosen date through a background work
 * request. The picker opens at the birthday passed in as the "birthday" extra. It is limited to
 * dates between 80 years ago and 18 years ago. Each pick updates the field and enables the save
 * button only when the date differs from the original. Saving shows a loading dialog and enqueues
 * a work request carrying the date, and a successful work output closes the screen.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import androidx.work.Data
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.LoadingDialog
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivitySelectBirthdayBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Mine/SelectBirthdayActivity")
class SelectBirthdayActivity : Base2Activity(R.layout.mine_activity_select_birthday) {
    /**
     * Starts as the extra's value and is replaced by each picker selection, formatted as an ISO
     * date; this is the value sent when saving.
     */
    private var birthday: String? = null

    // Latest allowed birthday: today, 18 years ago
    private fun maxBirthdayMillis(): Long {
        // Builds "(year−18)-month-day" from today, with the current time as the second argument;
        // for year Y this is today's month and day in year Y−18.
        return TimeUtil.parseDate(
            "${TimeUtil.getYearString().toInt() - 18}-${TimeUtil.getMonthText(true)}-${TimeUtil.getDayOfMonthText(true)}",
            System.currentTimeMillis()
        )
    }

    // Earliest allowed birthday: January 1st, 80 years ago
    private fun minBirthdayMillis(): Long {
        // For year Y this gives Y−80-01-01, the lower bound passed to the picker.
        return TimeUtil.parseDate("${TimeUtil.getYearString().toInt() - 80}-01-01", 0L)
    }

    private val binding by viewBindingActivity(MineActivitySelectBirthdayBinding::bind)
    /**
     * Missing extra defaults to an empty string, which is also the baseline for the enable check
     * at the selection callback.
     */
    private val birthdayParams: String by activityExtraWithDefault(
        "birthday",
        ""
    )

    override fun initView(savedInstanceState: Bundle?) {
        birthday = birthdayParams
        // Save starts disabled because birthday equals birthdayParams until the user picks a
        // different date.
        binding.toolbar.setRightTextClickListener {
            LoadingDialog.show(this)
            AgencyWorkerRouter.enqueueContactWorkWithTags(
                SelectBirthdayWorkListener(this),
                "update",
                "worker_param_err_toast",
                "worker_param_update_user",
                "worker_param_update_user_birthday",
                birthday
            )
        }?.setRightEnabled(false)
        binding.birthdaySiv.setContentText(birthday)
        binding.pickerView.apply {

            // 是否使用循环模式
            setCyclic(false)

            // 缺省参数
            val defTime: Long = System.currentTimeMillis()
            // Uses the current time as the default (per the comment above) when the birthday
            // string cannot be parsed.
            val defTimeText = TimeUtil.parseDate(birthday, defTime)

            setParams(
                // 当前值
                defTimeText,
                false,
                minBirthdayMillis(),
                maxBirthdayMillis(),
                null,
                // 选择回调
                { l: Long ->
                    birthday = TimeUtil.formatIsoDate(l)
                    // Re-selecting the original date disables save again.
                    this@SelectBirthdayActivity.binding.toolbar.setRightEnabled(!birthday.equals(birthdayParams))
                    this@SelectBirthdayActivity.binding.birthdaySiv.setContentText(birthday)
                },
                null
            )
        }
    }

    companion object {
        @JvmStatic
        fun dispatchBirthdayWork(activity: SelectBirthdayActivity, output: Data) {
            // A missing "worker_out_is_success" key counts as false, so the activity stays open.
            if (output.getBoolean("worker_out_is_success", false)) {
                activity.finish()
            }
        }
    }
}
