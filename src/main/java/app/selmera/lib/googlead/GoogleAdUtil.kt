package app.selmera.lib.googlead

import android.content.Context

/**
 * Stand-in for the Google Mobile Ads wrapper, which is not part of this build: it keeps the ad unit
 * id it is given and has no ad to show, so show() shows nothing and the dismiss listener (which
 * counts a watched ad) never runs.
 */
object GoogleAdUtil {

    private var adUnitId: String? = null

    @JvmStatic
    fun setAdUnitId(id: String?) {
        adUnitId = id
    }

    @JvmStatic
    fun getAdController(): AdController = NoAdController

    private object NoAdController : AdController {
        private var dismissListener: (() -> Unit)? = null

        override fun setUserId(userId: String?) {}

        override fun init(appContext: Context, isDebug: Boolean, adPackageType: Int) {}

        override fun show() {}

        override fun setDismissListener(listener: (() -> Unit)?) {
            dismissListener = listener
        }

        override fun getDismissListener(): (() -> Unit)? = dismissListener

        override fun preload() {}
    }
}
