/*
 * Routed host for the photo editor fragment. createFragment builds the fragment from the launching
 * intent's extras. Back presses go to that fragment's handleBack instead of finishing the
 * activity. onCreate paints the root black and moves the container below the status bar, once
 * super.onCreate has run.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts
import app.selmera.mediaeditor.mvp.ui.frag.PhotoEditorPlusFrag
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.utils.StatusBarUtils

@Route(path = "/MediaEditor/PhotoEditorActivity")
class PhotoEditorActivity: FragManagerActivity<MvpContracts.BasePresenter2<MvpContracts.BaseModel<Any>, MvpContracts.BaseView<PresenterContracts.Presenter>>>() {
    override fun isSwipeBackEnabled() = false

    override fun createFragment(): Fragment? {
        return RouterNavigation.getPhotoEditorPlusFragment(intent.extras)
    }

    /**
     * Never calls super, so the fragment alone decides whether to leave; the cast throws if
     * createFragment ever yields another fragment type.
     */
    override fun onBackPressed() {
        (fragment as PhotoEditorPlusFrag).handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRootBackgroundColor(0xFF000000.toInt())
        // The top margin equals the status bar height, so editor content starts just below the
        // status bar.
        setContainerTopMargin(StatusBarUtils.statusBarHeight)
    }
}
