/*
 * Opens the human verification fragment from the router inside the portrait, single-fragment host.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/MediaEditor/HumanVerificationActivity")
class HumanVerificationActivity : FragManagerActivity<MvpContracts.BasePresenter2<MvpContracts.BaseModel<Any>, MvpContracts.BaseView<PresenterContracts.Presenter>>>() {
    override fun createFragment(): Fragment? {
        // The intent's extras, which may be null, are handed to the router unchanged.
        return RouterNavigation.getHumVerificationFragment(intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
