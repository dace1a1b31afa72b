/*
 * Lets the user enter an invite code, submit it through MineInfoViewModel and, when the server
 * accepts it, store the inviter's nickname on the current user's local record. All wiring happens
 * in initView. The toolbar's right text acts as the submit button. A text watcher keeps the clear
 * icon and the submit color in step with the field. The field is prefilled from AppPreferences.
 * The result LiveData is observed so it can close the loading indicator that a submission opened.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityInviteCodeBinding
import app.selmera.mine.mvp.model.MineInfoViewModel
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Mine/InviteCodeActivity")
class InviteCodeActivity : Base2Activity(R.layout.mine_activity_invite_code) {
    private val binding: MineActivityInviteCodeBinding by viewBindingActivity(MineActivityInviteCodeBinding::bind)
    override val viewModel by viewModels<MineInfoViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbar.setRightText(getString(R.string.base_submit))
            .setRightTextColor(R.color.base_text_999999)
            .setRightTextClickListener {
                // The input is trimmed, so whitespace-only input counts as empty. Empty input does
                // nothing and shows no loading. The code is sent uppercased ("ab12" goes out as
                // "AB12"), while the field keeps the text as typed.
                val inviteCode = binding.codeEt.text.toString().trim()
                if (!TextUtils.isEmpty(inviteCode)) {
                    showActivityLoading()
                    viewModel.addInviteCode(inviteCode.uppercase())
                }
            }
        binding.codeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The submit text is grey (999999) when the field is empty and darker (333333)
            // otherwise. Only the color changes; the click handler's own empty check is what
            // blocks empty submissions.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.clearIv.visibility = View.VISIBLE
                    binding.toolbar.setRightTextColor(R.color.base_text_333333)
                } else {
                    binding.clearIv.visibility = View.GONE
                    binding.toolbar.setRightTextColor(R.color.base_text_999999)
                }
            }
        })
        // This runs after the watcher is attached, so a stored code immediately shows the clear
        // icon and the darker submit color.
        binding.codeEt.setText(AppPreferences.getInstance().inviteCode)
        binding.clearIv.setOnClickListener {
            binding.codeEt.setText("")
        }
        // A code of 0 means success and closes the screen. Any other code shows an error toast and
        // keeps the screen open for another try. Both paths dismiss the loading indicator.
        viewModel.getInviteCodeResult().observe(this) {
            if (it.code == 0) {
                val dataSync = it.data
                if (dataSync != null) {
                    // Loads the current user by nowUserId, copies the returned inviteUserNickName
                    // onto it, saves it, then posts event 51.
                    val user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
                    user.inviteUserNickName = dataSync.inviteUserNickName
                    DatabaseManager.getSyncRepository().saveUser(user)
                    EventBusHelper.postEvent(51)
                }
                // This runs even when data is null; in that case only the local nickname update is
                // skipped.
                dismissActivityLoading(this)
                ToastUtils.showRes(R.string.bind_code_success)
                finish()
            }
            if (it.code != 0) {
                dismissActivityLoading(this)
                ToastUtils.showRes(R.string.invite_code_error)
            }
        }
    }
}
