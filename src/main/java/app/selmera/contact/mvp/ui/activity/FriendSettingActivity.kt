/*
 * Shows the friend settings screen for the user whose id arrives as the "userId" extra, where the
 * block switch and delete entry are drawn from the locally stored contact. Taps only open
 * confirmations or call the view model. The results come back through blockState, contactUpdated
 * and friendDeleted, which set the switch, reread the contact, or close the screen.
 */
package app.selmera.contact.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.selmera.base.extension.activityExtra
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.BottomMenuDialog
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactActivityContactSettingBinding
import app.selmera.contact.mvvm.viewmodel.FriendSettingViewModel
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.isNullOrBlank

/**
 * 朋友设置界面
 */
@Route(path = "/Contact/FriendSettingActivity")
class FriendSettingActivity : Base2Activity(R.layout.contact_activity_contact_setting) {

    /**
     * Nullable; a null or blank value closes the screen before any listener or observer is
     * attached.
     */
    private val userId: String? by activityExtra("userId")
    override val viewModel: FriendSettingViewModel by viewModels()
    private val binding: ContactActivityContactSettingBinding by viewBindingActivity(ContactActivityContactSettingBinding::bind)

    override fun initView(savedInstanceState: Bundle?) {
        if (userId.isNullOrBlank()) {
            finish()
            return
        }

        binding.itemMask.switchButton.setOnCheckedChangeListener { _, isChecked ->
            binding.itemMask.setChecked(!isChecked)
            if (isChecked) {
                // Blocking needs confirmation, while unblocking (the else branch) goes to the view
                // model at once.
                BottomMenuDialog(this)
                    .setTitleRes(R.string.friend_setting_add_blocklist_tip)
                    .hideList()
                    .setDeleteButton(R.string.base_sure, {
                        viewModel.addBlockUser(userId)
                    })
                    .show()
            } else {
                viewModel.removeBlockUser(userId)
            }
        }

        binding.deleteFriends.setOnClickListener {
            BottomMenuDialog(this)
                .setTitleRes(R.string.base_delete_friend_tip2)
                .setDeleteButton(R.string.base_sure, {
                    viewModel.deleteFriend(this@FriendSettingActivity, userId)
                })
                .show()
        }

        // Runs before the observers are attached, so the first frame reflects the stored contact.
        refreshUserState()

        viewModel.blockState.observe(this) {
            binding.itemMask.switchButton.setCheckedQuietly(it)
        }

        viewModel.contactUpdated.observe(this) {
            if (it) refreshUserState()
        }

        viewModel.friendDeleted.observe(this) {
            if (it) {
                // Posts event 70 before finishing, so listeners hear of the deletion while this
                // screen is still alive.
                EventBusHelper.postEvent(70)
                finish()
            }
        }
    }

    private fun refreshUserState() {
        // With no stored contact the switch and delete entry keep their layout defaults.
        val contact = DatabaseManager.getSyncRepository().findUser(userId) ?: return
        binding.itemMask.switchButton.setCheckedQuietly(contact.blocked)
        // the delete entry is shown only for relations 1 and 2
        binding.deleteFriends.visibility =
            if (contact.userRelation == 2 || contact.userRelation == 1) View.VISIBLE else View.GONE
    }

}
