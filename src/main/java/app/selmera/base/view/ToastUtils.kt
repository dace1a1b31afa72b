/*
 * Shows short, centered toasts inflated from a custom layout and keeps at most one on screen.
 * createToast cancels the previous toast, builds a new one on the application context with the
 * text placed in base_toast_text, and stores it. showText calls createToast directly on the main
 * thread and otherwise posts it there through a one-item Observable.
 */
package app.selmera.base.view

import android.annotation.SuppressLint
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

import app.selmera.base.BaseApplication
import app.selmera.base.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

object ToastUtils {

    private var currentToast: Toast? = null

    /**
     * 创建toast
     */
    private fun createToast(text: String?, layout: Int = R.layout.base_toast): Toast? {
        // Cancelling first makes a new toast replace the one on screen instead of waiting behind
        // it.
        cancelToast()
        currentToast = Toast(BaseApplication.getContext())
        val view = LayoutInflater.from(BaseApplication.getContext()).inflate(layout, null, false)
        val tv = view.findViewById<TextView>(R.id.base_toast_text)
        tv.text = text
        currentToast?.view = view
        currentToast?.setGravity(Gravity.CENTER, 0, 0)
        currentToast?.duration = Toast.LENGTH_SHORT
        return currentToast
    }

    /**
     * 取消toast
     */
    private fun cancelToast() {
        currentToast?.cancel()
        currentToast = null
    }

    @JvmStatic
    fun showRes(@StringRes strRes: Int) {
        val string = BaseApplication.getResContext().resources.getString(strRes)
        showText(string)
    }

    /**
     * 非主线程时切到主线程再显示
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun showText(str: String?) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            createToast(str)?.show()
            return
        }
        // The emitted value is ignored; it only triggers the subscriber on the main thread.
        Observable
                .create(ObservableOnSubscribe<String> { emitter -> emitter.onNext("12") })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    createToast(str)?.show()
                }
    }

    fun showResCentered(@StringRes strRes: Int) {
        val string = BaseApplication.getResContext().resources.getString(strRes)
        showTextCentered(string)
    }

    /**
     * Uses the second toast layout. Unlike showText it does not switch threads, so it must be
     * called on the main thread.
     */
    fun showTextCentered(str: String) {
        val toast: Toast? = createToast(str, R.layout.base_toast_style_2)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

}
