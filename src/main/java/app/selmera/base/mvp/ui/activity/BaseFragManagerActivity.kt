/*
 * Hosts a single fragment, supplied by getFragment, in the layout's frameLayout, and gives
 * BaseActivity the page layout and name. On a fresh start, initView creates the fragment and adds
 * it. After recreation, it reuses the fragment the manager restored. addToolbar can insert one
 * shared ToolbarView into the container and, once the toolbar is measured, push the fragment area
 * below it.
 */
package app.selmera.base.mvp.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.selmera.base.R
import app.selmera.base.databinding.BaseActivitySingleFragmentBinding
import app.selmera.base.view.ToolbarView
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ResourceUtil

/**
 * 用于嵌套同一个Fragment.
 */
abstract class BaseFragManagerActivity<P : MvpContracts.BasePresenter2<*, *>> : BaseActivity<P>() {

    private val binding by viewBindingActivity(BaseActivitySingleFragmentBinding::bind)


    override fun getPageType() = R.layout.base_activity_single_fragment

    override fun getPageName(): String {
        // A title that is empty or only whitespace, such as "  ", falls back to the class's simple
        // name.
        return if (mPageTitle?.trim()?.isEmpty() == true) this::class.java.simpleName else mPageTitle
    }

    abstract fun getFragment(): Fragment

    private lateinit var frag: Fragment

    /**
     * frag is assigned only in initView; reading it earlier throws because it is lateinit.
     */
    fun getPageFragment(): Fragment = frag

    public override fun initView(savedInstanceState: Bundle?) {
        // No saved state means first creation, so the fragment is added under its class simple
        // name as its tag; commitAllowingStateLoss lets the commit go through even if state was
        // already saved.
        if (savedInstanceState == null) {
            frag = getFragment()

            supportFragmentManager.run {
                beginTransaction()
                    .add(R.id.frameLayout, getPageFragment(), getPageFragment().javaClass.simpleName)
                    .show(getPageFragment())
                    .commitAllowingStateLoss()
            }
        } else {
            // The fragment restored by the manager is reused so a second copy is not added;
            // getFragment is only a fallback and that instance is not attached.
            frag = supportFragmentManager.findFragmentById(R.id.frameLayout) ?: getFragment()
        }
    }

    private var toolbar: ToolbarView? = null

    /**
     * Reuses one toolbar across calls. It is removed before being added again, so repeated calls
     * do not stack copies. The defaults, a back arrow that finishes and no shadow, are set before
     * block runs, so block can override them.
     */
    protected open fun addToolbar(isLinear: Boolean = true, block: ToolbarView.() -> Unit) {
        if (toolbar == null) {
            toolbar = ToolbarView(this)
        }

        toolbar?.apply {
            setLeftImage(ResourceUtil.getDrawable(R.drawable.ic_global_return))
            setLeftVisible(true)

            setLeftClickListener { finish() }

            setShadowVisible(false)
        }

        binding.container.run {
            removeView(toolbar)
            addView(toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            toolbar?.apply { block() }

            // The toolbar height is known only after layout, hence post. With isLinear true, a
            // toolbar 56px tall gives the fragment area a 56px top margin. With false, the margin
            // is 0 and the toolbar overlays the fragment.
            toolbar?.post {
                binding.frameLayout.run {
                    (layoutParams as FrameLayout.LayoutParams).let {
                        it.topMargin = when (isLinear) {
                            true -> toolbar?.height ?: 0
                            false -> 0
                        }
                        layoutParams = it
                    }
                }
            }
        }
    }
}
