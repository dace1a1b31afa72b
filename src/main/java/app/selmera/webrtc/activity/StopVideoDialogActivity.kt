/*
 * Dialog telling the user about stopping video. It reuses the parent's layout and event-bus close,
 * hides the cancel button, and makes confirm just finish the activity.
 */
package app.selmera.webrtc.activity

import android.os.Bundle
import app.selmera.webrtc.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone

@Route(path = "/WebRTC/StopVideoDialogActivity")
class StopVideoDialogActivity : InsufficientBalanceDialogActivity() {
	override fun initView(savedInstanceState: Bundle?) {
		tvTitle.setText(R.string.video_call_stop_dialog)
		tvContent.setText(R.string.video_call_stop_dialog_content)
		tvConfirm.setText(R.string.message_sure)
		tvCancel.makeGone()
		tvCancel.bindClick {
			closeDialog()
		}
		
		tvConfirm.bindClick {
			closeDialog()
		}
	}
}
