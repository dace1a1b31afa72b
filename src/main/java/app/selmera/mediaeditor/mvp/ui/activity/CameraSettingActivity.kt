/*
 * Router-reachable activity whose only content is the camera setting fragment, built from the
 * launching Intent's extras, with swipe-back turned off.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BaseModel
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BasePresenter2
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BaseView
import app.selmera.comp.base.mvp.contract.base.PresenterContracts.Presenter
import com.alibaba.android.arouter.facade.annotation.Route
import app.selmera.router.RouterNavigation

@Route(path = "/MediaEditor/CameraSettingActivity")
class CameraSettingActivity : FragManagerActivity<BasePresenter2<BaseModel<Any>, BaseView<Presenter>>>() {


    override fun createFragment(): Fragment? {
        // Extras are handed over as they are, so whatever arguments the caller put on the Intent
        // reach the fragment, and null extras are passed along unchanged.
        return RouterNavigation.getCameraSettingFragment(this.intent.extras)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
