/*
 * Base for dialog fragments that open anchored to the bottom of the window and use their own
 * window animation style.
 */
package com.syralia.media.ui.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.syralia.media.ui.R

abstract class BaseBottomDialogFrag(fragActivity: FragmentActivity?) :
    BaseDialogFrag(fragActivity) {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The edited attributes are assigned back to the window so that the gravity change takes
        // effect.
        dialog.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
        }.also { dialog.window?.attributes = it }
        return dialog
    }


    override fun getWindowAnimations(): Int? {
        return R.style.media_ui_BaseBottomDialogAnim
    }

    override fun onDismissHook() {

    }

}
