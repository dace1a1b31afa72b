/*
 * Routed screen that shows the camera fragment. FragManagerActivity calls createFragment, which
 * asks RouterNavigation for the camera fragment and hands it the launching intent's extras, so
 * every camera option has to travel in those extras.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/MediaEditor/MediaCameraActivity")
class MediaCameraActivity : FragManagerActivity<MvpContracts.BasePresenter2<MvpContracts.BaseModel<Any>, MvpContracts.BaseView<PresenterContracts.Presenter>>>() {

    /**
     * Returning false turns off the base class's swipe-to-go-back for this screen.
     */
    override fun isSwipeBackEnabled() = false

    override fun createFragment(): Fragment? {
        return RouterNavigation.getCameraPlusFragment(intent.extras)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
