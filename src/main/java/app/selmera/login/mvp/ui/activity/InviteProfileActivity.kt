/*
 * Collects the gender for an invited account whose nickname and avatar arrive as intent extras,
 * then submits the profile. Tapping a gender updates the view model and redraws both option cards.
 * The confirm button runs a gender check, then an optional nickname availability call, then an
 * avatar upload with the built JSON. The downloaded avatar's file path and the trimmed nickname
 * are kept in view-model fields that the submit path reads later. When the view model posts a
 * result, the signed-in user decides whether the profile screen opens or matching finishes the
 * flow.
 */
package app.selmera.login.mvp.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import app.selmera.base.BaseApplication
import app.selmera.base.extension.activityExtra
import app.selmera.base.manager.AccountManager
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.util.DensityUtil
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadWithType
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.lib_agency.RouteNavigator
import app.selmera.login.R
import app.selmera.login.databinding.LoginActivityInviteProfileBinding
import app.selmera.login.viewModel.InviteProfileViewModel
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.setVisibleOrInvisible
import java.io.File

/**
 * Back press and the toolbar's left button both open the logout dialog rather than closing the
 * screen directly, and swipe-back is turned off.
 */
@Route(path = "/Login/InviteProfileActivity")
class InviteProfileActivity : Base2Activity(R.layout.login_activity_invite_profile) {

    private val binding by viewBindingActivity(LoginActivityInviteProfileBinding::bind)


    override val viewModel: InviteProfileViewModel by viewModels()

    /**
     * 是否是新加入的用户
     */
    private val mIsNew by activityExtra<Boolean>("extra_is_new")

    /**
     * 头像
     */
    private val avatar by activityExtra<String>("avatar")

    /**
     * 昵称
     */
    private val nickname by activityExtra<String>("nickname")

    private val isFromLogin by activityExtra<Boolean>("analysis_is_login")

    private val profileResultHelper = AccountManager()


    override fun initView(savedInstanceState: Bundle?) {
        // A nickname longer than 20 characters is cut to its first 20, so a 25-character name
        // keeps indices 0 to 19. A null or blank nickname is stored unchanged, and save then skips
        // the name check.
        if (nickname?.isNotNullOrBlank() == true) {
            viewModel.inviteCode = if ((nickname?.length ?: 0) > 20) nickname?.substring(0, 20) else nickname
        } else {
            viewModel.inviteCode = nickname
        }
        binding.toolbar.setLeftClickListener {
            ProfileActivity.showLogoutDialog(this@InviteProfileActivity, profileResultHelper)
        }
        viewModel.step = 1
        bindListeners()
        updateSubmitState()
        // Only an explicit false shows the toast; a missing extra reads as null and shows nothing.
        if (mIsNew == false) {
            ToastUtils.showRes(R.string.nack_of_message_or_forbidden)
        }

        // The current user is read when the result arrives. A female user is routed to the profile
        // screen, with absent flags defaulting to false. Anyone else goes through finishWithMatch,
        // and the login event is tracked only when the extra is true.
        viewModel.resultLiveData.observe(this) {
            val user = BaseApplication.queryMyself()
            if (user.isFemale) {
                RouteNavigator.openProfile(user.nickName, user.avatar, user.gender, mIsNew ?: false, isFromLogin ?: false)
                finish()
            } else {
                if (isFromLogin == true) UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), "login_app_success")
                viewModel.finishWithMatch(this@InviteProfileActivity)
            }
        }

        binding.loginProfileConfirm.bindClick { handleSaveCheck() }
        // The callback result is cast to File, and its path is what submitProfile later hands to
        // uploadAvatar.
        binding.loginInviteProfileDownloadAvatar.loadWithType(avatar, type = 3, callback = {
            viewModel.phone = (it as File).absolutePath
        })

    }

    private fun updateSubmitState() {
        val enabled = viewModel.gender > 0
        binding.loginProfileConfirm.isSelected = enabled
        binding.loginProfileConfirm.isEnabled = enabled
    }

    /**
     * Gender 1 submits at once. Any other positive gender must pass a confirm dialog first, and
     * nothing is sent unless it is confirmed.
     */
    private fun handleSaveCheck() {
        if (viewModel.gender <= 0) {
            ToastUtils.showRes(R.string.login_profile_choose_sex_tip)
            return
        }
        if (viewModel.gender == 1) {
            viewModel.onGenderSelected(1)
            save()
        } else {
            DialogViewGenerator.showConfirmDialog(this, R.string.login_invite_profile_girl_no_update_tip, confirmColorRes = R.color.color_F43579, confirm = {
                save()
            })
        }
    }


    /**
     * Loading is shown before the name check, so it is up during the check as well as the upload.
     */
    private fun save() {
        showActivityLoading()
        if (viewModel.inviteCode.isNullOrBlank()) {
            submitProfile(viewModel.inviteCode)
        } else {
            viewModel.checkNickname(viewModel.inviteCode) {
                // A rejected name is sent as null rather than stopping the submit.
                submitProfile(if (it) viewModel.inviteCode else null)
            }
        }
    }

    private fun submitProfile(nickname: String?) {
        // A birthday derived from age 18 is sent only for gender 1. The stored invite code is
        // upper-cased and may be null.
        val jsonData = viewModel.toJsonData(true, nickname, if (viewModel.gender == 1) viewModel.birthdayFromAge("18") else null, AppPreferences.getInstance().inviteCode?.uppercase())
        viewModel.uploadAvatar(viewModel.phone, jsonData)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        ProfileActivity.showLogoutDialog(this@InviteProfileActivity, profileResultHelper)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_none, R.anim.slide_left_out)
    }

    /**
     * Preselecting gender 1 means the confirm button starts enabled.
     */
    private fun bindListeners() {
        binding.boyContainer.setOnClickListener { selectGender(1) }
        binding.girlContainer.setOnClickListener { selectGender(2) }
        selectGender(1)
    }


    private fun selectGender(gender: Int) {
        viewModel.gender = gender
        refreshGenderViews()
        updateSubmitState()
    }

    private fun refreshGenderViews() {
        binding.boyAvatarContainer.isSelected = viewModel.gender == 1
        binding.loginProfileSexManTv.isSelected = viewModel.gender == 1
        binding.manFlagBG.setVisibleOrInvisible(binding.boyAvatarContainer.isSelected)
        if (binding.boyAvatarContainer.isSelected) binding.boyContainer.setBackgroundResource(R.drawable.base_shadow_153741) else binding.boyContainer.setBackgroundResource(R.drawable.base_shadow_145743)
        // Padding is set again after the background change, because a background drawable can
        // replace the view's padding. The boy card keeps 9dp at the bottom and the girl card keeps
        // 6dp.
        binding.boyContainer.setPaddingRelative(0, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(9))
        binding.girlAvatarContainer.isSelected = viewModel.gender == 2
        binding.loginProfileSexWomanTv.isSelected = viewModel.gender == 2
        binding.womanFlagBG.setVisibleOrInvisible(binding.girlAvatarContainer.isSelected)
        if (binding.girlAvatarContainer.isSelected) binding.girlContainer.setBackgroundResource(R.drawable.base_shadow_153818) else binding.girlContainer.setBackgroundResource(R.drawable.base_shadow_145743)
        binding.girlContainer.setPaddingRelative(0, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(6))
    }

}
