/*
 * Warning dialog that can be shown either as its own routed activity or, through the companion, as
 * a confirm-style dialog inside the caller's activity. Both forms use the same title and text
 * resources. The activity reaches its views through a view-binding delegate, and its single
 * confirm button finishes it. Swipe-back follows canDismissOnBack, which starts false and is not
 * changed here, so swipe-back stays off.
 */
package app.selmera.webrtc.activity

import android.os.Bundle
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.viewbindingdelegate.activityViewBinding
import app.selmera.webrtc.R
import app.selmera.webrtc.databinding.WebrtcActivityWranDialogBinding
import com.alibaba.android.arouter.facade.annotation.Route
import j.ActivityBindingHelper

@Route(path = "/WebRTC/WarnDialogActivity")
open class WarnDialogActivity : Base2Activity(R.layout.webrtc_activity_wran_dialog) {
	private var canDismissOnBack = false
	/**
	 * Returned by isStatusBarEnabled, and never changed.
	 */
	private val isTransparent = true

	override fun isBackgroundLibraryEnabled(): Boolean {
		return false
	}

    override fun isStatusBarEnabled(): Boolean {
        return isTransparent
    }

    override fun isSwipeBackEnabled(): Boolean {
        return canDismissOnBack
    }

    /**
     * Binds the generated class to the root view that ActivityBindingHelper finds. The binding is
     * resolved when initView first uses it.
     */
    private val binding by activityViewBinding { activity: ComponentActivity ->
        WebrtcActivityWranDialogBinding.bind(ActivityBindingHelper.findRootView(activity))
    }
    override fun initView(savedInstanceState: Bundle?) {
		binding.titleText.setText(R.string.webrtc_warn_title)
		binding.contentText.setText(R.string.webrtc_warn)
		binding.confirmButton.setOnClickListener {
			closeDialog()
		}
    }
	
	fun closeDialog() {
		finish()
	}

	companion object {
        /**
         * Setting touchClose to false keeps the dialog from closing on an outside touch, so the
         * user closes it with its single button.
         */
        fun showWarnDialog(activity: FragmentActivity) {
			DialogViewGenerator.showConfirmStyleDialog(
				activity,
				titleRes = R.string.webrtc_warn_title,
				titleColorRes = R.color.color_323233,
				contentRes = R.string.webrtc_warn,
				contentColorRes = R.color.color_323233,
				contentGravity = Gravity.CENTER,
				firstBtnRes = R.string.base_i_see,
				firstBtnColorRes = R.color.color_FF2A1E,
				firstBgColorRes = R.drawable.rect_ffffff_s1_ff2a1e_r100,
				touchClose = false,
			)
		}
	}
}
