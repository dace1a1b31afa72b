/*
 * Shows a real-person verification screen whose button states follow the status from
 * RealManVerifyViewModel, then uploads the verification result. initView sets the picture,
 * registers observers and then asks for the status. Each status response is stored and passed to
 * updateButtons. Tapping functionTv passes a permission gate and opens the human verification
 * screen. Its returned "callback_source" string, together with the stored response, starts an
 * upload whose listener drives the progress bar. A successful upload marks the local user as under
 * review and posts event 201. Finishing posts event 51 if a status ever arrived, then cancels
 * uploads.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.selmera.base.BaseApplication
import app.selmera.base.helper.PermissionGate
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.network.CancelableCall
import app.selmera.base.network.UploadClient
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.mine.R
import app.selmera.router.RouterNavigation
import app.selmera.mine.bean.response.ResponseRealMan
import app.selmera.mine.databinding.MineActivityRealVerifyBinding
import app.selmera.mine.viewmodel.RealManVerifyViewModel
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Community/RealManVerifyActivity")
class RealManVerifyActivity2 : Base2Activity(R.layout.mine_activity_real_verify),
    View.OnClickListener {

    private val binding: MineActivityRealVerifyBinding by viewBinding(MineActivityRealVerifyBinding::bind)

    /**
     * Latest status response. It stays null until the first non-null result, and both the verify
     * click and onActivityResult need it before they act.
     */
    private var responseRealMan: ResponseRealMan? = null
    /**
     * Set once any status response has been observed; finish posts event 51 only when this is
     * true.
     */
    private var responseReceived = false

    private val realManViewModel: RealManVerifyViewModel by viewModels()

    companion object {
        private const val REQUEST_CODE = 222
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A gender of 1 selects the male picture; every other value shows the female one.
        if (BaseApplication.queryMyself().gender == 1) binding.pic.setImageResource(R.drawable.real_verify_male_pic)
        else binding.pic.setImageResource(R.drawable.real_verify_female_pic)

        // Observers are registered before queryRealManVerifyStatus so that statusListener is
        // already set if that query reports loading progress.
        observeData()

        binding.functionTv.setOnClickListener(this)
        binding.cancelTv.setOnClickListener(this)
        realManViewModel.queryRealManVerifyStatus()
        binding.openTv.setOnClickListener(this)
    }

    override val viewModel: RealManVerifyViewModel
        get() = realManViewModel


    /**
     * 观察数据变化
     */
    private fun observeData() {
        // Null results are ignored. For a non-null result, the buttons are updated before the
        // response is stored.
        realManViewModel.realManResult.observe(this) { response ->
            response?.let {
                updateButtons(it.identificationStatus, it.identificationVerifyStatus)
                responseReceived = true
                responseRealMan = it
            }
        }

        // A single lambda listener: true shows the activity loading overlay with the given
        // progress, and false dismisses it.
        realManViewModel.statusListener = { isProgress, progress ->
            if (isProgress) {
                showActivityLoading(progress)
            } else {
                dismissActivityLoading(this)
            }
        }

        realManViewModel.uploadResult.observe(this) { success ->
            if (success) {
                // verifyStatus 1 takes the first branch of updateButtons, so this shows the
                // disabled "submitted, waiting" state whatever the status is.
                updateButtons(0, 1)

                val myself = BaseApplication.queryMyself()
                // Both the paid chat setting copy (when present) and the user's own field are set
                // to 1 before the user is saved.
                myself.paidChatSetting?.identificationVerifyStatus = 1
                myself.identificationVerifyStatus = 1
                DatabaseManager.getSyncRepository().updateUser(myself)

                EventBusHelper.postEvent(201)
            } else {
                ToastUtils.showRes(R.string.operation_failed)
            }
        }
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtons(status: Int, verifyStatus: Int) {
        // Branch order matters. verifyStatus 1 is checked first, so (2, 1) shows the waiting text,
        // not success. A pair such as (1, 0) hides functionTv and leaves the other views as they
        // were.
        when {
            verifyStatus == 1 -> { // 审核中
                binding.functionTv.visibility = View.VISIBLE
                // setOnClickListener made the view clickable earlier, so this later assignment is
                // what blocks taps in this state.
                binding.functionTv.isClickable = false
                binding.functionTv.setText(R.string.submited_wait_verify)
                binding.functionTv.setTextColor(ResourceUtil.getColor2(R.color.color_969699))
                binding.functionTv.setBackgroundResource(R.drawable.base_bg_corner_e1e1e6_22)
                binding.profitLl.setBackgroundResource(R.drawable.gra_ff3982_ff6e6e_r100)
                binding.profitTv.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.openTv.visibility = View.VISIBLE
            }

            status == 0 || status == 3 -> {
                binding.functionTv.visibility = View.VISIBLE
                binding.functionTv.isClickable = true
                binding.functionTv.setText(R.string.go_verify)
                binding.functionTv.setTextColor(ResourceUtil.getColor2(R.color.white))
                binding.functionTv.setBackgroundResource(R.drawable.gra_ff3982_ff6e6e_r100)
                binding.profitLl.setBackgroundResource(R.drawable.base_bg_corner_f7f7fc_30)
                binding.profitTv.setTextColor(ContextCompat.getColor(this, R.color.color_323233))
                binding.openTv.visibility = View.GONE
            }

            status == 2 -> { // 已通过
                binding.functionTv.visibility = View.VISIBLE
                binding.functionTv.isClickable = false
                binding.functionTv.setText(R.string.verify_success)
                binding.functionTv.setTextColor(ResourceUtil.getColor2(R.color.color_969699))
                binding.functionTv.setBackgroundResource(R.drawable.base_bg_corner_e1e1e6_22)
                binding.profitLl.setBackgroundResource(R.drawable.gra_ff3982_ff6e6e_r100)
                binding.profitTv.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.openTv.visibility = View.VISIBLE
            }

            else -> {
                binding.functionTv.visibility = View.GONE
            }
        }
    }

    /**
     * 显示/隐藏加载进度
     */
    private fun showLoading(show: Boolean) {
        // runOnUiThread lets the upload listener call this from any thread. Showing the bar resets
        // its progress to 0.
        runOnUiThread {
            if (show) {
                binding.progressLl.visibility = View.VISIBLE
                binding.progressbar.progress = 0
            } else {
                binding.progressLl.visibility = View.GONE
            }
        }
    }

    /**
     * 更新上传进度
     */
    private fun updateProgress(progress: Int) {
        runOnUiThread {
            binding.progressbar.progress = progress
        }
    }

    /**
     * Uploads are cancelled even after a normal close, so an upload still in flight is stopped
     * when the screen goes away.
     */
    override fun finish() {
        super.finish()

        if (responseReceived) {
            EventBusHelper.postEvent(51)
        }
        cancelVerify()
    }

    /**
     * 取消验证
     */
    private fun cancelVerify() {
        realManViewModel.cancelUploads()
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The upload starts only when the extra and a stored response are both present.
        // requestCode and resultCode are not checked here.
        val result = data?.getStringExtra("callback_source")
        if (result != null && responseRealMan != null) {
            realManViewModel.startUpload(result, responseRealMan!!, object : UploadClient.UploadListener {
                override fun onProgress(progress: Int) {
                    updateProgress(progress)
                }

                // onResponse shows the progress bar from 0, and both onFailure and onSuccess hide
                // it again.
                override fun onResponse(call: CancelableCall?) {
                    showLoading(true)
                }

                override fun onFailure(e: Exception?) {
                    showLoading(false)
                }

                override fun onSuccess() {
                    showLoading(false)
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.functionTv -> {
                // With no status response yet, a toast is shown instead of opening verification.
                responseRealMan?.let { response ->
                    LogUtils.logDebug("realveri---code=${response.verifyCode}")
                    // Navigation runs only inside the permission callback, with the response's
                    // verifyCode passed to the verification screen.
                    PermissionGate.requestPermission(this) {
                        RouterNavigation.openHumanVerification(
                            this,
                            REQUEST_CODE,
                            response.verifyCode
                        )
                    }
                } ?: ToastUtils.showText("verifyCode is null")
            }
            R.id.cancelTv -> {
                // Cancels uploads but keeps the screen open.
                cancelVerify()
            }
            R.id.openTv -> {
                // openTv is visible only in the waiting and passed states set by updateButtons.
                startActivity(Intent(this, PaychatSettingActivity::class.java))
            }
        }
    }
}
