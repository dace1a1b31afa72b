/*
 * Activity whose screen is one fragment placed in R.id.container of a shared layout, with the
 * title bar hidden. Subclasses supply the fragment through createFragment. onCreate reuses a
 * fragment the manager restored into the container; otherwise it creates one and adds it, tagged
 * with its class's simple name.
 */
package com.syralia.media.ui.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.loading.LoadingView2
import com.syralia.media.ui.R

/**
 * 将Fragment直接作为Container
 */
abstract class FragManagerActivity: BaseActivity(), LoadingView2 {

    protected var fragment: Fragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.media_ui_activity_fragment_container
    }

    abstract fun createFragment(): Fragment?

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleVisible(false)
        // A fragment restored from saved state is reused rather than added a second time.
        val restored = savedInstanceState?.let { supportFragmentManager.findFragmentById(R.id.container) }
        fragment = restored ?: createFragment()

        // A null from createFragment leaves the container empty.
        if (restored == null) fragment?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, it, it::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

}
