/*
 * Shows the paid-chat warning dialogs and decides when the first quick paid chat must be stopped.
 * The dialog type indexes messageIds for the body text, getBtnText gives the button label, and
 * show picks the button action and whether to notify on dismiss. checkPaidChatLimit reads the
 * current user and a one-time flag in `ContactPrefs`, kept separately for voice and video. It
 * clears the flag before any check, so later calls for the same kind return false at once unless
 * the flag is set again.
 */
package app.selmera.contact.utils

import android.app.Dialog
import android.content.Context

import app.selmera.base.BaseApplication
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.router.RouterNavigation

object WarnDialog {
    // Indexed by dialog type
    private val messageIds = intArrayOf(
        R.string.paid_chat_dialog_no_diamond,
        R.string.paid_chat_dialog_disable_voice,
        R.string.paid_chat_dialog_disable_video,
        R.string.paid_chat_dialog_woman_voice_none,
        R.string.paid_chat_dialog_woman_video_none,
        R.string.paid_chat_dialog_man_voice_none,
        R.string.paid_chat_dialog_man_video_none,
        R.string.paid_chat_dialog_to_identification,
    )

    private fun getBtnText(warnType: Int): Int {
        // Type 0 gets the recharge label, types 1 and 2 get the paid-setting label, and every
        // other value gets the identification label.
        return when (warnType) {
            0                -> R.string.charge_now
            1,
            2                -> R.string.goto_paid_setting

            3,
            4,
            5,
            6,
            7                -> R.string.goto_identification

            else             -> R.string.goto_identification
        }
    }

    /**
     * Returns the `Dialog` built by `DialogViewGenerator`. Only type 0 uses callback, and only
     * types 5 and 6 use dismissListener.
     */
    fun show(
        context: Context,
        dialogType: Int = 0,
        callback: (() -> Unit)? = null,
        dismissListener: ((Int) -> Unit)? = null
    ): Dialog {
        return DialogViewGenerator.showConfirmStyleDialog(
            context = context,
            contentRes = messageIds[dialogType],
            firstBtnRes = getBtnText(dialogType),
            firstClick = {
                when (dialogType) {
                    // When callback is null, the type 0 button does nothing beyond what the
                    // generated dialog does itself.
                    0 -> callback?.invoke()
                    1,
                    2 -> RouterNavigation.noop()
                    3,
                    4,
                    5,
                    6,
                    7 -> RouterNavigation.openRealManVerify()
                    else -> RouterNavigation.openRealManVerify()
                }
            },
            dismissCallback = {
                if (dialogType == 5 || dialogType == 6) {
                    dismissListener?.invoke(dialogType)
                }
            }
        )
    }

    /**
     * Returns true when it showed a dialog or toast, meaning the chat must not go ahead, and false
     * otherwise. isVideo picks both the voice or video flag and the dialog variant.
     */
    fun checkPaidChatLimit(
        context: Context,
        isVideo: Boolean,
        dismissListener: ((Int) -> Unit)? = null
    ): Boolean {
        // me may be null. Both gender checks then fail, and the method returns false after the
        // flag is cleared.
        val me = BaseApplication.queryMyself()
        val firstQuick = ContactPrefs.isFirstQuickPaidChat(context, isVideo)
        if (!firstQuick) return false

        ContactPrefs.setFirstQuickPaidChat(context, isVideo, false)
        // gender 2 is shown the woman dialogs, gender 1 the man dialogs; identification status 2 means verified
        if (me?.gender == 2) {
            if (firstQuick && me.paidChatSetting?.identificationStatus != 2) {
                // For example, gender 2 with video and identification status 1 gives type 4. The
                // dialog shows the woman video message with the identification button.
                show(
                    context = context,
                    dialogType = if (isVideo) 4 else 3,
                    callback = null,
                    dismissListener = dismissListener
                )
                return true
            } else if (me.paidChatSetting?.isPaidChatDisable == true) {
                if (isVideo) {
                    ToastUtils.showRes(R.string.paid_chat_toast_disable_video)
                } else {
                    ToastUtils.showRes(R.string.paid_chat_toast_disable_voice)
                }
                return true
            }
        } else if (me?.gender == 1 && firstQuick && me?.paidChatSetting?.identificationStatus != 2) {
            // For example, gender 1 with voice and not verified gives type 5. Dismissing that
            // dialog calls dismissListener(5).
            show(
                context = context,
                dialogType = if (isVideo) 6 else 5,
                callback = null,
                dismissListener = dismissListener
            )
            return true
        }

        // Reached for any other gender, a verified man, or a verified woman whose paid chat is not
        // disabled.
        return false
    }
}
