package app.selmera.lib.googlead

import android.content.Context

/**
 * An interstitial ad source: set up once, preloaded, shown on demand; the dismiss listener runs
 * when the user closes an ad that was shown.
 */
interface AdController {
    fun setUserId(userId: String?)

    fun init(appContext: Context, isDebug: Boolean, adPackageType: Int)

    fun show()

    fun setDismissListener(listener: (() -> Unit)?)

    fun getDismissListener(): (() -> Unit)?

    fun preload()
}
