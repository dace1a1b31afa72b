/*
 * Settings screen with one switch for whether conversation videos autoplay on 4G. The switch
 * starts from the stored preference and writes every change straight back, so there is no separate
 * save step.
 */
package app.selmera.mine.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.viewbindingdelegate.ActivityViewBindings
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityCommunitySettingBinding
import j.ActivityBindingHelper

class CommunitySettingActivity : Base2Activity(R.layout.mine_activity_community_setting) {
    private val binding: MineActivityCommunitySettingBinding by ActivityViewBindings.viewBinding(this) { activity ->
        MineActivityCommunitySettingBinding.bind(ActivityBindingHelper.findRootView(activity))
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.settingAutoplayConversation.switchButton.isChecked = AppPreferences.getInstance().isAutoplayConversationVideoIn4G
        // The listener is attached after the initial isChecked assignment, so loading the stored
        // value does not trigger a write.
        binding.settingAutoplayConversation.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            AppPreferences.getInstance().setAutoplayConversationVideoIn4G(isChecked)
        }
    }

    companion object {
        /**
         * Starts the screen from any Activity without extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CommunitySettingActivity::class.java))
        }
    }
}
