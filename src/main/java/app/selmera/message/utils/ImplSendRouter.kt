/*
 * Routes the chat screen's actions for one conversation partner (userId) to calls, the media page,
 * the album, the camera, the friend picker, appointments and gifts, each launched from the held
 * activity. Every method stands alone and can be called in any order. Several screens are opened
 * with fixed numeric request codes. The only mutable state is noOriginal, which openAlbum sets.
 * The media page and camera actions are refused with a toast while CallState.isMiniMode is set.
 */
package app.selmera.message.utils

import h.isAgency
import h.isMyAgencyTarget
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import app.selmera.base.BaseApplication
import app.selmera.base.helper.PermissionGate
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.database.DatabaseManager
import app.selmera.gift.ui.fragment.GiftDialogFragment
import app.selmera.lib_agency.RouteNavigator
import app.selmera.message.R
import app.selmera.message.mvp.ui.dialog.PictureDialog
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.media.ui.MediaNavigator
import app.selmera.router.RouterNavigation

class ImplSendRouter(private val activity: FragmentActivity, private val userId: String) {

    /**
     * Set only by the PictureDialog choice in openAlbum, just before the album opens. It is never
     * reset here, so the non-agency branch leaves the previous value in place.
     */
    var noOriginal = false


    /**
     * messageType is passed through as the call action. Only 22 gets the "profile_card_video"
     * source label; every other value is tagged "profile_card_voice".
     */
    fun callProfileCard(messageType: Int) {
        CallerHelper.placeCall(activity = activity,
            queryUserId = userId,
            action = messageType,
            from = if(messageType == 22) "profile_card_video" else "profile_card_voice",
        )
    }

    fun openMediaPage() {
        // While a call runs in mini mode, the media page is not opened and a toast is shown
        // instead.
        if (CallState.isMiniMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        MediaNavigator.openVideoAlbum(activity,18,null)
    }




    fun openAlbum() {

        // The stored record for userId picks the flow. Agency targets first get PictureDialog, and
        // all other users go straight to the album with the camera enabled.
        val user = DatabaseManager.getSyncRepository().findUser(userId)
        if (user.isMyAgencyTarget()) {
            val context: Context = activity
            val args = bundleOf()
            // Builds PictureDialog through FragmentFactory with its public no-arg constructor. It
            // gets an empty arguments bundle whose class loader matches the fragment's own.
            val fragment = FragmentFactory.loadFragmentClass(context.classLoader, PictureDialog::class.java.name)
                .getConstructor().newInstance()
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            (fragment as PictureDialog).apply {
                // The album opens only after the user picks in the dialog. The boolean choice is
                // stored in noOriginal, logged as pay or free media, and forwarded as the
                // "noOriginal" album option.
                setOnItemClickListener {
                    noOriginal = it
                    UmengAnalysisHelper.trackEventWithBuilder("choose_photo") { map ->
                        map.put("type", if (it) "pay_photo/video" else "free_photo/video")
                    }
                    RouterNavigation.openAlbumWithOptions(
                        this@ImplSendRouter.activity,
                        12,
                        bundleOf(
                            "withCamera" to true,
                            "noOriginal" to it
                        )
                    )
                }
            }.show(activity.supportFragmentManager, "PictureDialog")
        } else {
            RouterNavigation.openAlbumWithOptions(activity, 12, bundleOf("withCamera" to true))
        }
        // Logged on every call in both branches, before any dialog choice is made. The type
        // describes the current user from queryMyself, not the chat partner.
        UmengAnalysisHelper.trackEventWithBuilder("photo_click") {
            val myself = BaseApplication.queryMyself()
            it.put("type", if (myself.isAgency()) "anchor" else "normol")
        }
    }
    fun makeAppointment() {
        RouteNavigator.openAppointment(userId)
        // Logged with a fixed source label after the appointment screen is requested.
        UmengAnalysisHelper.trackEventWithBuilder("make-appointment"){
            it.put("source", "私聊页")
        }
    }


    fun startVideoChat() {
        // Matches callProfileCard(22) but uses "chat_video" as the source label.
        CallerHelper.placeCall(
            activity = activity,
            queryUserId = userId,
            action = 22,
            from = "chat_video",
        )
    }

    fun checkAndOpenCamera() {
        if (CallState.isMiniMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        // The camera opens only from the permission callback. The mini-mode check runs before
        // permission is requested.
        PermissionGate.requestPermission(activity) {
            RouterNavigation.openMediaCameraDefault(activity,11)
        }
    }

    fun openFilteredList() {
        // Opens the friend picker with the current partner passed as filterUserId, along with the
        // two true flags.
        RouterNavigation.openSelectFriend(activity,17, Bundle().apply {
            putBoolean("hasReturn", true)
            putBoolean("hasOfficial", true)
            putString("filterUserId", userId)
        })
    }

    fun showGiftDialog() {
        // userId must parse as a Long; toLong throws NumberFormatException otherwise.
        GiftDialogFragment.show(activity.supportFragmentManager, userId.toLong(), null)
    }
}
