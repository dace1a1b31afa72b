/*
 * Base dialog fragment that inflates a subclass layout once, sizes and animates its window, and
 * runs subclass setup only on first creation. Dialog creation sets the window size and animation,
 * onCreateView reuses the cached content view and routes key events to handleBackKey, and
 * onActivityCreated calls initContent behind the isInitialized guard. Showing always commits with
 * state loss allowed, and dismissal runs onDismissHook before dismissCallback.
 */
package com.syralia.media.ui.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syralia.media.ui.R

abstract class BaseDialogFrag(protected val hostActivity: FragmentActivity?) : DialogFragment() {
    // 是否已完成首次初始化
    protected var isInitialized = false
    /**
     * Only show changes these flags here: it sets isShown to true and isDismissed to false.
     */
    var isDismissed = false
    var isShown = false
    /**
     * Cached across view re-creation so the same inflated hierarchy and its state are reused.
     */
    protected var contentView: View? = null
    // 获取内容布局ID
    abstract fun getLayoutRes(): Int

    // 初始化内容
    abstract fun initContent(savedInstanceState: Bundle?)

    // 获取对话框宽度，如果不设置的话默认为-1（match_parent），子类可以重写这个方法来定义宽度
    open fun getDialogWidth(): Int = -1

    // 获取对话框高度，如果不设置的话默认为-2（wrap_content），子类可以重写这个方法来定义高度
    open fun getDialogHeight(): Int = -2

    // 获取对话框的动画资源ID，如果不设置的话默认为null，子类可以重写这个方法来定义动画资源
    open fun getWindowAnimations(): Int? = null

    // 子类可重写的空实现
    open fun initListener() {}

    // 清除对话框监听器以避免内存泄漏
    private fun clearDialogListeners() = try {
        dialog?.setOnDismissListener(null)
        dialog?.setOnCancelListener(null)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // 根据ID查找内容布局中的视图
    fun <T : View> findView(@IdRes id: Int): T = contentView!!.findViewById(id)

    // 配置对话框，设置点击外部不消失和窗口不可获取焦点
    protected fun configureDialog() {
        dialog?.let {
            it.setCanceledOnTouchOutside(false) // 不能点击外部取消
            // Assigning replaces the whole flag set rather than adding to it, so this window keeps
            // only FLAG_NOT_FOCUSABLE.
            it.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 窗口不可获取焦点
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate so the style is set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.media_ui_DialogExStyle) // 设置无标题样式
    }

    //创建对话框
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The defaults -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, so the window fills the
        // width and wraps its content height.
        dialog.window?.setLayout(getDialogWidth(),getDialogHeight()) // 设置对话框宽高

        //设置显示效果
        getWindowAnimations()?.run {
            val window: Window? = dialog.window
            val attributes: WindowManager.LayoutParams? = window?.attributes

            // Here this is the non-null resource ID returned by getWindowAnimations.
            attributes?.windowAnimations =this
            // Writing the attributes back makes the window apply the changed animation.
            dialog.window?.attributes = attributes
        }

        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载布局并返回视图
        if(contentView == null) {
            // With a null root the layout is inflated once, and its root layout params are
            // ignored.
            contentView = inflater.inflate(getLayoutRes(), null, false)
        }
        // 检查并移除父视图
        (contentView?.parent as? ViewGroup)?.removeView(contentView)

        // 监听返回键事件，交由返回键回调处理
        dialog?.setOnKeyListener(::handleBackKey)

        return contentView
    }

    // 处理返回键事件，有回调时调用回调并消费该事件
    private fun handleBackKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Returns true only for the back key when cancelCallback is set. Otherwise it returns
        // false so the dialog's default back handling still runs.
        if (i == KeyEvent.KEYCODE_BACK) {
            val callback = cancelCallback
            if (callback != null) {
                callback.invoke()
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDialogListeners()
    }

    // 对话框被消失时的回调
    var dismissCallback: (() -> Unit)? = null

    // 按下返回键时的回调
    var cancelCallback: (() -> Unit)? = null

    // 对话框被消失时调用回调
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The subclass hook runs first, then the external callback.
        onDismissHook()
        dismissCallback?.invoke()
    }

    /** Runs when the dialog is dismissed, before [dismissCallback]. */
    open fun onDismissHook() {}

    // 首次初始化完成后的回调
    var activityCreatedCallback: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        clearDialogListeners()
        super.onActivityCreated(savedInstanceState)
        // isInitialized is never reset, so a re-created view does not rerun initContent. This
        // matches the reuse of the cached contentView.
        if (!isInitialized) {
            isInitialized = true
            initContent(savedInstanceState)

            activityCreatedCallback?.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.run {
            //这里设置宽高
            window?.setLayout(getDialogWidth(), getDialogHeight())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are passed on to child fragments.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        childFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun dismiss() {
        try {
            // Dismissal always allows state loss, and any exception is only printed.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        isDismissed = false
        isShown = true
        // The fragment is added directly without a back stack entry, even if the host state is
        // already saved.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    /**
     * 使用宿主Activity的FragmentManager显示对话框
     */
    open fun showInHostActivity() {
        showReplacing(hostActivity?.supportFragmentManager)
    }

    fun showReplacing(manager: FragmentManager?) {
        if (manager == null) return
        // The old entry is always removed through the host's manager, even when a different
        // manager is passed in.
        if (isAdded) {
            hostActivity?.supportFragmentManager?.run {
                //移除show相关栈信息
                beginTransaction().remove(this@BaseDialogFrag).commitAllowingStateLoss()
            }
        }
        try {
            // The tag comes from this instance's hash code, so repeated shows of one instance use
            // the same tag.
            show(manager, hashCode().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断dialog是否正在展示
     *
     * @return 是否
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing ?: false

    /** isDialogShowing() for callers that read it as a property. */
    val isDialogShowing: Boolean
        /**
         * A property named isDialogShowing gets a JVM getter with the same name as the function,
         * so it is renamed to avoid a signature clash.
         */
        @JvmName("isDialogShowingValue") get() = isDialogShowing()
}
