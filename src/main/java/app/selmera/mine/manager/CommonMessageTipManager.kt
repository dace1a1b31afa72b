/*
 * Shows a one-time prompt asking agency users to set up common messages, with all its gates stored
 * per user in MmkvStore under a fixed key prefix plus userId. showTipDialog runs its block only
 * when showTipIfNeeded passes every gate: a logged-in user who is an agency, the tip not yet
 * disabled, messages not yet set, and the new-private-photo flag raised. Inside the block,
 * activity checks can still skip the dialog. After the dialog is shown, the upload flag is cleared
 * and the tip is disabled for good. setUploadPhotoState and markCommonMessageSet change the gates
 * from outside.
 */
package app.selmera.mine.manager

import h.isAgency
import android.view.Gravity
import app.selmera.base.BaseApplication
import app.selmera.base.view.DialogViewGenerator
import app.selmera.database.bean.User
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.R
import app.selmera.mine.mvp.ui.activity.MyPrivateAlbumActivity
import com.syralia.utils.ResourceLoader

object CommonMessageTipManager {

    private const val canShowMessageKey = "can_show_common_message"
    private const val hasSetMessageKey = "hasSetCommonMessage"
    private const val uploadPhotoStateKey = "uploadNewPrivatePhotoState"

    /**
     * Returns true whenever the gates pass and the block runs, even if the block then returns
     * early at one of the activity checks below.
     */
    fun showTipDialog(backList: List<String>) = showTipIfNeeded {

        // Skipping here leaves every flag untouched, so a later call can still show the tip.
        if (BaseApplication.hasActivity(MyPrivateAlbumActivity::class.java.name)) return@showTipIfNeeded

        val activity = BaseApplication.getTopResultActivity() ?: return@showTipIfNeeded

        // backList holds full activity class names; if the top activity's name is in the list, no
        // dialog is shown.
        if (backList.contains(activity.javaClass.name)) return@showTipIfNeeded

        DialogViewGenerator.showConfirmStyleDialog(
            activity,
            contentText = ResourceLoader.getString(R.string.common_message_add_tip),
            contentGravity = Gravity.CENTER,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.base_immediately_set,
            firstClick = {
                RouteNavigator.openCommonMessage()
            },
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
            secondBtnRes = R.string.base_later_see,
            secondBtnColorRes = R.color.color_F43579,
            secondBgColorRes = R.drawable.rect_ffffff_s1_e1e1e6_r360,
            hasCloseBtn = false,
            autoClose = true,
        )

        // The flags change only after the dialog was actually requested, so the next call stops at
        // the canShowMessageKey gate.
        setUploadPhotoState(false)
        // 仅在第一次弹 不需要二次弹
        disableCommonMessageTip()
    }

    /**
     * 设置过了快捷语，之后不再展示
     */
    fun markCommonMessageSet() {

        val loginUser = BaseApplication.queryMyself()

        if (!loginUser.isAgency()) return

        // The userId is appended to the prefix, e.g. userId 42 gives key "hasSetCommonMessage42".
        MmkvStore.put(hasSetMessageKey + loginUser.userId, true)
    }

    fun isNewPrivatePhotoUploaded(loginUser: User? = null): Boolean {

        // A passed-in user takes precedence over the current user; if neither exists, the result
        // is false.
        val user = loginUser ?: BaseApplication.queryMyself() ?: return false

        if (!user.isAgency()) return false

        return MmkvStore.getBoolean(uploadPhotoStateKey + user.userId, false)
    }

    fun setUploadPhotoState(upload: Boolean) {

        val loginUser = BaseApplication.queryMyself()

        if (!loginUser.isAgency()) return

        MmkvStore.put(uploadPhotoStateKey + loginUser.userId, upload)
    }

    private fun showTipIfNeeded(onShow: () -> Unit): Boolean {

        val loginUser = BaseApplication.queryMyself() ?: return false

        if (!loginUser.isAgency()) return false

        // Defaults to true, so a user who has never seen the tip passes this gate until
        // disableCommonMessageTip stores false.
        if (!MmkvStore.getBoolean(canShowMessageKey + loginUser.userId, true)) return false

        if (MmkvStore.getBoolean(hasSetMessageKey + loginUser.userId, false)) return false

        // The tip waits until setUploadPhotoState(true) has been stored for this user.
        if (!isNewPrivatePhotoUploaded(loginUser)) return false

        onShow()

        return true
    }

    private fun disableCommonMessageTip() {

        val loginUser = BaseApplication.queryMyself()

        if (!loginUser.isAgency()) return

        MmkvStore.put(canShowMessageKey + loginUser.userId, false)
    }
}
