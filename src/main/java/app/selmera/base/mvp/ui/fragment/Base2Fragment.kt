/*
 * Base fragment that runs a fixed setup order when its view is created. It wires loading
 * indicators to an optional list view model, calls initViews and initView, registers with the
 * event bus when asked, calls initData, and runs queryData once the fragment is resumed. With lazy
 * loading on, initView waits for the first resume. While the fragment is resumed, it also watches
 * an optional content URI and calls observerCallback on the main thread when that content changes.
 * Page start and end are tracked for analytics on resume and pause.
 */
package app.selmera.base.mvp.ui.fragment

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.mvp.ui.component.dismissFragmentLoading
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.umeng.lib.util.UmengAnalysisHelper

abstract class Base2Fragment(@LayoutRes layoutResId: Int = 0) : Fragment(layoutResId) {

    protected open val className = javaClass.simpleName

    protected open fun initViews() {}

    /** Sets up the view; with lazy loading on, this waits for the first resume (the page shown). */
    protected open fun initView() {}

    protected open fun isLazyLoadEnabled(): Boolean = false

    /**
     * True once initView has run for the current view; onViewCreated resets it to false when lazy
     * loading is on.
     */
    private var viewInitialized = false

    protected open val listViewModel: BaseListViewModel? = null
    protected open val uri: Uri? = null
    protected open val observerCallback: (() -> Unit)? = null
    /**
     * The Handler on the main looper makes onChange, and so observerCallback, run on the main
     * thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            observerCallback?.invoke()
        }
    }
    protected open val refreshOnResume: Boolean = false
    protected open val useEventBus: Boolean = false

    protected open fun initData() {

    }

    protected open fun queryData(isFirst: Boolean = true) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (useEventBus) EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        UmengAnalysisHelper.trackPageEnd(javaClass.name)
        // Paired with the registration in onResume, so changes are observed only while the
        // fragment is resumed.
        if (uri != null) context?.contentResolver?.unregisterContentObserver(observer)
    }

    override fun onResume() {
        super.onResume()
        UmengAnalysisHelper.trackPageStart(javaClass.name)
        // Lazy path: the view exists but initView was deferred by onViewCreated.
        if (!viewInitialized && view != null) {
            viewInitialized = true
            initView()
        }
        // Local copy, because an open property can't be smart-cast to non-null.
        val uri = uri
        if (uri != null) {
            context?.contentResolver?.registerContentObserver(uri, true, observer)
            // Calls the callback at once on each resume, so data changed while paused is picked
            // up.
            if (refreshOnResume) observer.onChange(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listViewModel?.startCallback = { showFragmentLoading(it) }
        listViewModel?.stopCallback = { dismissFragmentLoading(this, it) }
        initViews()
        // With lazy loading off, initView runs here; otherwise onResume runs it.
        viewInitialized = !isLazyLoadEnabled()
        if (viewInitialized) initView()

        if (useEventBus) EventBusHelper.register(this)
        initData()
        // Launched on the fragment's lifecycle scope, so queryData is suspended until the resumed
        // state is reached, and then runs with isFirst = true.
        lifecycleScope.launchWhenResumed {
            queryData()
        }
    }
}
