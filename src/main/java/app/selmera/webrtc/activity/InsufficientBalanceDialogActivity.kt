/*
 * Activity shown as a dialog when the balance runs short during a call. Its message states a
 * duration taken from the launching Intent, with that number highlighted. Confirm hides the card
 * and opens the mall sheet, and cancel finishes the activity. Subclasses replace the texts in
 * initView but reuse closeDialog and onRechargeClicked. The companion builds the same prompt as a
 * CommonDialog for callers that stay in their own activity, and both paths reach the mall through
 * showRechargeDialog.
 */
package app.selmera.webrtc.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import agency.AgencyRouter
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.comp.base.bean.WebRtcData
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.webrtc.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/WebRTC/InsufficientBalanceDialogActivity")
open class InsufficientBalanceDialogActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {
	
	private val contentView: View by lazy {
		findViewById(R.id.content_view)
	}
	
	protected val tvTitle: TextView by lazy {
		findViewById(R.id.tv_title)
	}
	protected val tvContent: TextView by lazy {
		findViewById(R.id.tv_content)
	}
	protected val tvConfirm: TextView by lazy {
		findViewById(R.id.tv_confirm)
	}
	
	protected val tvCancel: TextView by lazy {
		findViewById(R.id.tv_cancel)
	}
	
	/**
	 * Falls back to 5 when the extra is missing or the Intent is null. Being lazy, it is read
	 * once, on first use in initView.
	 */
	private val duration: Int by lazy {
		intent?.getIntExtra("params_duration", 5) ?: 5
	}
	
	override fun getPageType(): Int {
		return R.layout.webrtc_activity_insuffcient_balance_dialog
	}
	
	
	override fun getPageName(): String {
		return this::class.java.simpleName
	}
	
	
	/**
	 * Cancel only finishes the activity, while confirm goes through onRechargeClicked, so
	 * subclasses that override this method can keep the same button behaviour.
	 */
	override fun initView(savedInstanceState: Bundle?) {
		tvContent.text = buildMessage(duration)
		tvTitle.setText(R.string.video_call_no_money)
		tvConfirm.setText(R.string.video_call_no_money_recharge)
		tvCancel.setText(R.string.video_call_no_money_reject)
		tvCancel.bindClick {
			closeDialog()
		}
		
		tvConfirm.bindClick {
			onRechargeClicked()
		}
	}
	
	fun closeDialog() {
		finish()
	}
	
	/**
	 * The card is only made invisible and the activity is not finished, so it stays open under the
	 * mall sheet until onEventHideChargeDiamond or something else closes it.
	 */
	protected fun onRechargeClicked() {
		contentView.makeInvisible()
		showRechargeDialog(this)
	}
	
	/**
	 * Delivered on the main thread, so finish() runs there whichever thread posts the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	open fun onEventHideChargeDiamond(event: EventBusHelper.EventMessage) {
		// 只响应事件码 150001
		when (event.key) {
			150001 -> closeDialog()
		}
	}
	
	override fun isEnabled(): Boolean {
		return true
	}
	
	override fun needsStatusBarTint(): Boolean {
		return true
	}
	
	override fun shouldFinishDuplicate(): Boolean {
		return false
	}
	
	companion object {
		
		/**
		 * Formats the duration into the template and colours the first occurrence of its digits.
		 * For example, duration 5 gives d = "5", and the span runs from indexOf("5") to that index
		 * plus 1. INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour,
		 * but text added after it does not.
		 */
		private fun buildMessage(duration: Int = 5): SpannableStringBuilder {
			val d = duration.toString()
			
			val content = ResourceUtil.getString2(R.string.video_call_no_money_info).format(d)
			val startIndex = content.indexOf(d)
			
			val message = SpannableStringBuilder(content)
			message.setSpan(
				ForegroundColorSpan(ResourceUtil.getColor2(R.color.color_ff3b30)),
				startIndex,
				startIndex + d.length,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE
			)
			return message
		}
		
		/**
		 * Reads the current call from CallState, picks the audio or video title filled with the
		 * call's name, and opens the mall in this activity's fragment manager with a source tag
		 * chosen by call type.
		 */
		fun showRechargeDialog(activity: FragmentActivity) {
			val webRTCData: WebRtcData = CallState.webRtcData
			val title = activity.getString(
				if (webRTCData.isVoiceCall()) {
					R.string.recharge_to_audio_chat
				} else {
					R.string.recharge_to_video_chat
				},
				webRTCData.name
			)
			val sn = if (webRTCData.isVoiceCall()) "video_call" else "voice_call"
			AgencyRouter.showMallWithTitle(activity.supportFragmentManager, title, sn)
		}
		
		/**
		 * 弹提示框 展示为充值
		 */
		fun createNoMoneyDialog(activity: FragmentActivity, duration: Int = 5): CommonDialog {
			// Shows the same texts and buttons as the activity layout and passes null as the
			// negative action. The dialog has already been shown when it is returned.
			val dialog = CommonDialog(activity)
			
			dialog.title(ResourceUtil.getString2(R.string.video_call_no_money))
				.message(buildMessage(duration))
				.positiveButton(ResourceUtil.getString2(R.string.video_call_no_money_recharge), {
					showRechargeDialog(activity)
				})
				.negativeButton(ResourceUtil.getString2(R.string.video_call_no_money_reject), null)
				.build()
				.show()
			return dialog
		}
		
	}
}
