/*
 * Routed camera settings screen whose source tag is the current user id from AppPreferences,
 * handed to the base settings fragment.
 */
package app.selmera.mediaeditor.mvp.ui.frag

import app.selmera.base.manager.AppPreferences
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.media.ui.view.frag.CameraSettingFrag

@Route(path = "/MediaEditor/CameraSettingPlusFrag")
class CameraSettingPlusFrag: CameraSettingFrag() {

    override fun getSourceTag(): String? = AppPreferences.getInstance().nowUserId
}
