/*
 * Builds a non-cancelable sign-in dialog. Its positive button compares the typed username and
 * password with fixed strings, and on a match it resets the stored update-check time, cancels all
 * WorkManager work and opens DebugActivity. A mismatch or the cancel button only closes the
 * dialog.
 */
package app.selmera.mine.mvp.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.work.WorkManager
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.DebugActivity
import app.selmera.mine.R

/**
 * 验证身份
 */
class InvalidateDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: android.app.Dialog? = null
        activity?.let {
            // Both this and the builder's setCancelable(false) keep back presses and outside taps
            // from dismissing the dialog, so only the two buttons close it.
            isCancelable = false
            val alertBuilder = AlertDialog.Builder(it, android.R.style.Theme_Material_Light_Dialog)
            val login = requireActivity().layoutInflater.inflate(R.layout.mine_dialog_signin, null)
            val editUsername = login.findViewById<EditText>(R.id.username)
            val editPassword = login.findViewById<EditText>(R.id.password)
            alertBuilder.setView(login).setTitle("验证身份")
                .setPositiveButton("确定") { dialogInterface, i ->
                    if ("admin" == editUsername.text.toString()
                        && "DEBUG_PASSWORD_PLACEHOLDER" == editPassword.text.toString()
                    ) {
                        // These two steps run only after the credentials are accepted. They
                        // clear lastCheckUpdateTime and cancel all WorkManager work.
                        AppPreferences.getInstance().lastCheckUpdateTime = 0
                        WorkManager.getInstance(it).cancelAllWork()
                        DebugActivity.start(context)
                    }
                }.setNegativeButton("取消", null).setCancelable(false)
            dialog = alertBuilder.create()
        }

        // When no activity is attached, the let block is skipped, dialog stays null and this
        // throws.
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }
}
