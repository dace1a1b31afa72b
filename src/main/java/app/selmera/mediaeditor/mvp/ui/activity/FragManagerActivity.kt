/*
 * Base for activities whose content is a single fragment in the container view, supplied by each
 * subclass through createFragment. It locks the screen to portrait, shows and hides a loading
 * indicator for LoadingView2 callers, lets subclasses change the container's top margin and the
 * root color, and passes successful activity results on to the hosted fragments.
 */
package app.selmera.mediaeditor.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.loading.LoadingView2
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts
import app.selmera.mediaeditor.R

abstract class FragManagerActivity<P : MvpContracts.BasePresenter2<MvpContracts.BaseModel<Any>, MvpContracts.BaseView<PresenterContracts.Presenter>>>
    : BaseActivity<P>(), LoadingView2 {
    private val container by lazy { findViewById<FrameLayout>(R.id.container) }
    private val rootView by lazy { findViewById<View>(R.id.root_view) }
    /**
     * Set in initView to either the restored fragment or a new one; stays null if createFragment
     * returns null, and then nothing is added.
     */
    var fragment: Fragment? = null
    override fun getPageName(): String {
        val name = mPageTitle
        // A missing, blank or whitespace-only title falls back to the concrete subclass's simple name.
        return if (name?.trim()?.isEmpty() != false) {
            this::class.java.simpleName
        } else {
            name
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A fragment restored from saved state is reused rather than added a second time.
        val restored = savedInstanceState?.let { supportFragmentManager.findFragmentById(R.id.container) }
        fragment = restored ?: createFragment()
        if (restored == null && fragment != null) {
            // The tag is the fragment's simple class name; commitAllowingStateLoss lets the add go
            // through even if state was already saved.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment!!, fragment!!.javaClass.simpleName).commitAllowingStateLoss()
        }
    }


    abstract fun createFragment(): Fragment?
    override fun getPageType(): Int {
        return R.layout.media_editor_activity_frag_manager
    }

    override fun needsStatusBarTint(): Boolean =  true

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, on every creation including recreation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected fun setContainerTopMargin(margin: Int){
        // The cast requires the container's parent to be a LinearLayout; assigning layoutParams
        // back makes the new margin take effect.
        val containerLayoutParams = (container.layoutParams as LinearLayout.LayoutParams)
        containerLayoutParams.topMargin = margin
        container.layoutParams = containerLayoutParams
    }

    protected fun setRootBackgroundColor(color: Int){
        rootView.setBackgroundColor(color)
    }

    override fun startLoading(canCancel: Boolean) {
        showActivityLoading(canCancel)
    }

    override fun stopLoading() {
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reaches the fragments, and every fragment the manager holds gets it, not
        // only the one in the container.
        if(resultCode != Activity.RESULT_OK){
            return
        }
        supportFragmentManager.fragments.forEach {
            if(it == null){
                return@forEach
            }
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
