/*
 * Sets a Lottie view for a user's verified state: verified loads and loops an animation from
 * assets, while unverified shows a static gray icon when hasHolder is true and hides the view
 * otherwise.
 */
package app.selmera.base.util

import android.view.View
import app.selmera.base.R
import com.airbnb.lottie.LottieAnimationView

class RealVerifyView {
    companion object RealVerifyAnimator {
        /**
         * Only plays the view; it relies on an animation already being set, for instance by
         * updateRealVerifyView.
         */
        fun startAnimation(v: LottieAnimationView) {
            v.playAnimation()
        }
    }

    fun updateRealVerifyView(
        view: LottieAnimationView,
        isVerify: Boolean,
        hasHolder: Boolean
    ) {
        if (isVerify) {
            view.setImageAssetsFolder("real_verify/")
            view.setAnimation("real_verify.json")
            view.loop(true)
            view.setVisibility(View.VISIBLE)
            view.playAnimation()
        } else {
            if (hasHolder) {
                view.setVisibility(View.VISIBLE)
                view.setImageResource(R.drawable.ic_paychat_real_verify_gray)
            } else {
                view.setVisibility(View.GONE)
            }
        }
    }
}
