/*
 * Shows and edits the signed-in user's paid-chat settings: the fee rows for text, voice and video,
 * the verification row, the beauty setting row and a guild entry. Every row is drawn from the
 * cached user returned by BaseApplication.queryMyself(), not from data held on the screen. Taps
 * open other pages through RouterNavigation, and the three fee rows check the user's verification
 * first. The screen redraws parts of itself when an EventBus message with key 51 or 201 arrives,
 * and on every onResume. The view model's unionEntranceLiveData both shows or hides the guild
 * entry and supplies the URL that entry opens.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.selmera.base.BaseApplication
import app.selmera.base.helper.PermissionGate
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityPaychatSettingBinding
import app.selmera.mine.viewmodel.PaychatSettingViewmodel
import app.selmera.router.RouterNavigation
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickUtils
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.bean.CameraSetting
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaychatSettingActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {
    private val binding by viewBindingActivity(MineActivityPaychatSettingBinding::bind)

    val viewModel by viewModels<PaychatSettingViewmodel>()

    override fun getPageType(): Int {
        return R.layout.mine_activity_paychat_setting
    }

    /**
     * The screen is filled from the cached user first. The guild entry stays hidden until
     * getSignGuild delivers a non-blank URL to observeTip.
     */
    override fun initView(savedInstanceState: Bundle?) {
        refreshUser()
        refreshPaidChatSetting()
        setOnClickListener()
        observeTip()

        // The result is not read here; the screen only redraws from the cached user, either now or
        // when a matching EventBus message arrives.
        viewModel.querySetting(this, false)

        viewModel.getSignGuild()
    }

    override fun getPageName(): String? {
        return null
    }

    override fun isEnabled(): Boolean {
        return true
    }

    private fun setOnClickListener() {
        binding.realVerifySiv.setOnClickListener {
            RouterNavigation.openRealManVerify()
        }
        //文本聊
        binding.textFeeSiv.setOnClickListener {
            // The user is read again on every tap, so a verification change made after the screen
            // opened is taken into account. The fee page opens (type 1) when identificationStatus
            // is 2 or identificationVerifyStatus is 1; every other combination shows the dialog
            // instead. These checks use the user's top-level fields, while the screen's labels use
            // the copies in paidChatSetting.
            val user = BaseApplication.queryMyself()
            if (user.identificationStatus == 2 || user.identificationVerifyStatus == 1) {
                RouterNavigation.openPaychatFee(1)
            }else{
                showVerifyDialog()
            }
        }
        //语音聊
        binding.audioFeeSiv.setOnClickListener {
            // Same check as the text row, but the fee page opens with type 2.
            val user = BaseApplication.queryMyself()
            if (user.identificationStatus == 2 || user.identificationVerifyStatus == 1) {
                RouterNavigation.openPaychatFee(2)
            }else{
                showVerifyDialog()
            }
        }
        //视频聊
        binding.videoFeeSiv.setOnClickListener {
            // Same check again, opening the fee page with type 3.
            val user = BaseApplication.queryMyself()
            if (user.identificationStatus == 2 || user.identificationVerifyStatus == 1) {
                RouterNavigation.openPaychatFee(3)
            }else{
                showVerifyDialog()
            }
        }
        //美颜
        binding.meiyanSiv.setOnClickListener {
            // The camera setting page opens only from the callback that
            // PermissionGate.requestPermission runs.
            PermissionGate.requestPermission(this){
                RouterNavigation.openCameraSetting()
            }

        }
        //工会
        binding.signGuild.setOnClickListener {
            // A tap that comes too soon after the last one is dropped, so a double tap cannot open
            // the browser twice.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The entry can only be tapped after observeTip has made it visible. At that point the
            // value held here is the non-blank URL that made it visible.
            RouterNavigation.openBrowserUrl(viewModel.unionEntranceLiveData.value)
        }
    }

    private fun refreshPaidChatSetting() {
        val user = BaseApplication.queryMyself()
        // If the user has no paidChatSetting, nothing on this part of the screen changes.
        val paidChatSetting = user.paidChatSetting ?: return
        // Setting a listener makes the overlay clickable, so it takes the taps that land on it. In
        // this branch the verification row and the fee rows are left as they were.
        if(paidChatSetting.isPaidChatDisable){
            binding.banHolderFl.visibility = View.VISIBLE
            binding.banHolderFl.setOnClickListener {
            }
        }else{
            binding.banHolderFl.visibility = View.GONE
            updateVerifyStatus(paidChatSetting.identificationStatus,paidChatSetting.identificationVerifyStatus)
            //文本聊
            val textMsgCost = paidChatSetting.textMsgCost
            // Each fee row has three cases. When the row is disabled it shows wy_set_price with no
            // icon. When the cost is 0 it shows fee_free with the diamond icon. Otherwise it shows
            // the cost, a slash and a unit; for example, textMsgCost 20 gives "20/" followed by
            // the fee_unit_tiao string.
            if (paidChatSetting.isTextMsgEnable) {
                if(textMsgCost == 0){
                    binding.textFeeSiv.setContentText(ResourceUtil.getString2(R.string.fee_free),0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }else{
                    binding.textFeeSiv.setContentText(
                        textMsgCost
                               .toString() + "/" + ResourceUtil.getString2(R.string.fee_unit_tiao),
                            0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }
            }else{
                binding.textFeeSiv.setContentText(ResourceUtil.getString2(R.string.wy_set_price),0,0,null)
            }
            //语音聊
            val voiceMsgCost = paidChatSetting.voiceMsgCost
            // Voice uses the same three cases as text, with fee_unit_minutes as the unit.
            if (paidChatSetting.isVoiceMsgEnable) {
                if(voiceMsgCost == 0){
                    binding.audioFeeSiv.setContentText(ResourceUtil.getString2(R.string.fee_free),0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }else{
                    binding.audioFeeSiv.setContentText(
                        voiceMsgCost
                               .toString() + "/" + ResourceUtil.getString2(R.string.fee_unit_minutes),
                            0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }
            }else{
                binding.audioFeeSiv.setContentText(ResourceUtil.getString2(R.string.wy_set_price),0,0,null)
            }
            //视频聊
            val videoMsgCost = paidChatSetting.videoMsgCost
            // Video uses the same three cases, also with fee_unit_minutes as the unit.
            if (paidChatSetting.isVideoMsgEnable) {
                if(videoMsgCost == 0){
                    binding.videoFeeSiv.setContentText(ResourceUtil.getString2(R.string.fee_free),0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }else{
                    binding.videoFeeSiv.setContentText(
                        videoMsgCost
                               .toString() + "/" + ResourceUtil.getString2(R.string.fee_unit_minutes),
                            0,0,ResourceUtil.getDrawableWithContext(this, R.drawable.ic_pay_chat_setting_diamond))
                }
            }else{
                binding.videoFeeSiv.setContentText(ResourceUtil.getString2(R.string.wy_set_price),0,0,null)
            }
        }
    }

    private fun refreshUser() {
        val user = BaseApplication.queryMyself()
        // The tips text is shown only when paidChatSetting.identificationVerifyStatus is 1. A null
        // paidChatSetting makes the comparison false, so the text is hidden.
        binding.priceTipsTv.setVisibleOrGone(user.paidChatSetting?.identificationVerifyStatus == 1)
        refreshBeautyStatus()
    }



    /**
     * A verify status of 1 wins whatever identificationStatus is. Otherwise a status of 0 or 3
     * shows go_verify and 2 shows verify_success. Any other value leaves the row's text and color
     * as they already were.
     */
    private fun updateVerifyStatus(identificationStatus: Int, identificationVerifyStatus: Int) {
        if (identificationVerifyStatus == 1) {//审核中
            binding.realVerifySiv.setContentText(
                ResourceUtil.getString2(R.string.submited_wait_verify),
                ResourceUtil.getColor2(R.color.base_text_666666),0,null
            )
        } else  {
            when (identificationStatus) {
                0, 3 -> {
                    binding.realVerifySiv.setContentText(
                        ResourceUtil.getString2(R.string.go_verify),
                        ResourceUtil.getColor2(R.color.base_text_999999),0,null
                    )
                }

                2 -> {
                    binding.realVerifySiv.setContentText(
                        ResourceUtil.getString2(R.string.verify_success),
                        ResourceUtil.getColor2(R.color.base_blue_3bc3ff),0,null
                    )

                }
            }
        }

    }

    private fun showVerifyDialog() {
        CommonDialog(this).hideTitle()
            .setMessage(R.string.paychat_setting_real_man_verify_dialog_tips)
            .setNegativeText(R.string.cancel)
            .setPositiveTextColor(ResourceUtil.getColor2(R.color.color_F43579))
            .setPositiveButton(R.string.go_verify) {
               // The positive button leads to the same verification page as tapping realVerifySiv.
               RouterNavigation.openRealManVerify()
            }
            .show();
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on every resume, so a change made on the camera setting page opened from
        // meiyanSiv shows when the user comes back here.
        refreshBeautyStatus()
    }

    private fun refreshBeautyStatus() {
        // The beauty setting is looked up by the current user id from AppPreferences, so each
        // account on the device has its own result.
        if (CameraSetting.hasBeauty(AppPreferences.getInstance().nowUserId)){
            binding.meiyanSiv.setContentText(getString(R.string.ga_check))
        }else{
            binding.meiyanSiv.setContentText(getString(R.string.mine_no_setting))
        }
        binding.meiyanSiv.visibility = View.VISIBLE
    }

    /**
     * Delivered on the main thread because both branches change views. Key 51 also re-runs
     * refreshBeautyStatus through refreshUser. Keys other than 51 and 201 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventUpdateUser(event: EventBusHelper.EventMessage) {
        when (event.key) {
            51 -> {
                refreshUser()
            }
            201 -> {
                //设置付费聊设置信息
                refreshPaidChatSetting()
            }
        }
    }

    private fun observeTip(){
        viewModel.unionEntranceLiveData.observe(this){
            // A value that is null, empty or only whitespace hides the entry. For example, "  "
            // trims to "" and the entry becomes gone.
            binding.signGuild.setVisibleOrGone(it?.trim()?.isNotEmpty() ?: false)
        }
    }
}
