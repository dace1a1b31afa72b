/*
 * Recharge variant of the insufficient-balance dialog. It keeps the parent's layout, click paths
 * and event-bus close, but shows fixed recharge texts, so no duration message is built.
 */
package app.selmera.webrtc.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.webrtc.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick

@Route(path = "/WebRTC/RechargeDialogActivity")
class RechargeDialogActivity : InsufficientBalanceDialogActivity() {
	/**
	 * Replaces the parent's initView completely, so buildMessage and the duration extra are never
	 * used here.
	 */
	override fun initView(savedInstanceState: Bundle?) {
		tvTitle.setText(R.string.video_call_recharge)
		tvContent.setText(R.string.video_call_recharge_info)
		tvConfirm.setText(R.string.video_call_recharge_btn)
		tvCancel.setText(R.string.video_call_no_money_reject)
		tvCancel.bindClick {
			closeDialog()
		}
		
		tvConfirm.bindClick {
			onRechargeClicked()
		}
	}
	
	companion object {
		
		/**
		 * Dialog form of this prompt. It takes its message from a resource instead of a built
		 * span, and its positive button goes through the parent's showRechargeDialog, which reads
		 * CallState.webRtcData for the current call.
		 */
		fun createRechargeDialog(activity: FragmentActivity): CommonDialog {
			val dialog = CommonDialog(activity)
			dialog.title(ResourceUtil.getString2(R.string.video_call_recharge))
				.messageRes(R.string.video_call_recharge_info)
				.positiveButton(ResourceUtil.getString2(R.string.video_call_recharge_btn), {
					InsufficientBalanceDialogActivity.showRechargeDialog(activity)
				})
				.negativeButton(ResourceUtil.getString2(R.string.video_call_no_money_reject), null)
				.build()
				.show()
			return dialog
		}
	}
}
