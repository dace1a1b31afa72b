/*
 * A base fragment that builds its view once and reuses it. The subclass layout and a TitleView sit
 * in a FrameLayout kept for the fragment's life, so later onCreateView calls hand back the same
 * tree. The host activity is captured in onAttach and used by the lazy root and title views, so
 * neither may be touched before attach. onActivityCreated runs onContentCreated and then
 * onContentReady only once per instance. In LINEAR title state the content is pushed below the
 * title by a top margin, while FLOATING leaves the title over the content.
 */
package com.syralia.media.ui.view.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.loading.LoadingView2
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.view.dialog.BaseDialogFrag
import com.syralia.media.ui.widget.TitleView

abstract class BaseFrag :Fragment() {

    /**
     * Set in onAttach. Reading it earlier throws, because it is lateinit.
     */
    lateinit var context: FragmentActivity


    /**
     * Guards setup, since onActivityCreated can run again when the view is recreated while the
     * views themselves are reused.
     */
    private var initialized: Boolean = false

    protected val rootView by lazy { FrameLayout(getHostActivity()) }
    protected val titleView by lazy { TitleView(getHostActivity()) }
    private var contentView: View? = null

    fun getHostActivity():FragmentActivity = context


    protected open fun getTitleState():TitleState = TitleState.LINEAR
    /**
     * For LINEAR titles the margin waits for pre-draw so that titleView.height is measured. Hiding
     * the title sets the margin to 0.
     */
    fun setTitleVisible(isShow:Boolean){
        titleView.setVisibleOrGone(isShow)
        if(getTitleState() == TitleState.LINEAR){
            titleView.doOnPreDraw {
                contentView?.let {
                    it.layoutParams = (it.layoutParams as FrameLayout.LayoutParams).also {
                        it.topMargin = if (isShow) titleView.height else 0
                    }
                }
            }
        }
    }

    fun startLoading(canCancel: Boolean = true) {
        val activity = getHostActivity()
        if (activity is LoadingView2) activity.startLoading(canCancel)
    }

    fun stopLoading() {
        val activity = getHostActivity()
        if (activity is LoadingView2) activity.stopLoading()
    }
    open fun onEmpty() {
    }
    abstract fun getLayoutId(): Int

    abstract fun onContentCreated(savedInstanceState: Bundle?)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (initialized) return
        initialized = true
        onContentCreated(savedInstanceState)
        onContentReady()
    }

    /**
     * Requires the view to exist. Before onCreateView or after the view is destroyed, the !!
     * throws.
     */
    fun <T : View> findView(@IdRes id: Int): T = view!!.findViewById<T>(id)


    protected open fun onContentReady() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are forwarded, and only to each non-null child fragment.
        if (resultCode != Activity.RESULT_OK) return

        childFragmentManager.fragments.forEach { frag ->
            if (frag == null) return@forEach
            frag.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        context = activity as FragmentActivity
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so addView gives the content FrameLayout params,
        // which the later casts rely on.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), null, false)
            rootView.addView(contentView)
            rootView.addView(titleView)
            if(getTitleState() == TitleState.LINEAR) {
                titleView.doOnPreDraw {
                    contentView?.let {
                        it.layoutParams = (it.layoutParams as FrameLayout.LayoutParams).also {
                            it.topMargin = titleView.height
                        }
                    }
                }
            }

        }
        // Detaches the reused root from the container it was last in, since a view may have only
        // one parent.
        val parent = rootView.parent
        if (parent is ViewGroup) parent.removeView(rootView)
        return rootView
    }

    protected fun dismissDialog(dialogFrag: BaseDialogFrag?) {
        if (dialogFrag == null) return
        if (dialogFrag.isDialogShowing()) dialogFrag.dismiss()
    }

    /** getHostActivity() for callers that read it as a property. */
    val hostActivity: FragmentActivity
        /**
         * The JvmName keeps this getter from clashing with getHostActivity() on the JVM.
         */
        @JvmName("hostActivityValue") get() = getHostActivity()
}
