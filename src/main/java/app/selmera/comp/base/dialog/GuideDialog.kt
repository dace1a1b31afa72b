package app.selmera.comp.base.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes

/**
 * A dialog that shows one layout, centred over a dimmed screen. Subclasses find their views
 * after super.onCreate and may call initWindow to give the window its size and background.
 */
open class GuideDialog(activity: Activity, @LayoutRes private val layoutRes: Int) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }

    /** Transparent background, content-sized and centred. */
    protected fun initWindow(window: Window?) {
        window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }
}
