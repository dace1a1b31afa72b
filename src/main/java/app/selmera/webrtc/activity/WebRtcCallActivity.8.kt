package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.lifecycleScope
import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.manager.LocaleManager
import app.selmera.base.manager.NotificationHelper
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.manager.EventBusHelper.EventMessage
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.message.bean.message.GiftMessage
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.webrtc.bean.GiftRecord
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.InteractiveDialogFrag
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRTCRenderModel
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import app.selmera.webrtc.widget.GiftMsgView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeInvisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {
    companion object {
        const val RETRY_DELAY_MS = 2000
    }

    lateinit var viewModel: WebRtcCallViewModel

    private var interactiveDialog: InteractiveDialogFrag? = null
    /**
     * isAnswered and hasCallConnected decide which action onDestroy sends to WebRtcCallService.
     */
    private var isAnswered = false
    private var hasCallConnected = false
    private var earningsDialog: EarningsDialog? = null
    private var dockDialog: Dialog? = null
    private var freeDatingDialog: FreeDatingDialog? = null
    private var requestGiftDialog: RequestGiftDialogFrag? = null
    var playGameDialog: PlayGameDialogFrag? = null

    /**
     * Set when the call ends. It stops screen-state muting and user-reload retries.
     */
    private var callEnded = false
    lateinit var callScreen: WebRtcCallScreen

    private val states: MutableList<WebRtcViewModel.State> = ArrayList()

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            // Once the call has ended, screen on/off no longer changes the incoming-voice mute.
            if (callEnded) {
                return
            }
            val action = intent.action
            // Screen off mutes incoming voice and screen on unmutes it.
            if (Intent.ACTION_SCREEN_OFF == action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == action) {
                setIncomingVoiceMute(false)
            }
        }
    }

    /**
     * Teardown depends on how far the call got. If it never connected, the notification keyed by
     * the numeric call id is cancelled, and if it was also never answered the service gets
     * LOCAL_ACTIVITY_FINISH. A connected call sends LOCAL_QUICK_SEND_MSG instead.
     */
    override fun onDestroy() {
        val instance = OfflineCallManager.getInstance()
        instance.checkCallToken(viewModel.caller.token)
        states.clear()
        EventBus.getDefault().u()
        if (!hasCallConnected) {
            if (!TextUtils.isEmpty(viewModel.caller.callId)) {
                NotificationHelper.cancel(
                    BaseApplication.getContext(),
                    viewModel.caller.callId?.toInt() ?: 0
                )
            }
            if (!isAnswered) {
                val intent = Intent(this, WebRtcCallService::class.java)
                intent.action = "LOCAL_ACTIVITY_FINISH"
                startService(intent)
            }
        } else {
            val intent = Intent(this, WebRtcCallService::class.java)
            intent.action = "LOCAL_QUICK_SEND_MSG"
            startService(intent)
        }
        // The screen receiver is unregistered before super.onDestroy(); the dialogs are dismissed
        // and their references cleared afterwards.
        unregisterScreenReceiver()
        super.onDestroy()
        callScreen.releaseDialogs()
        dismissDialogFragment(interactiveDialog)
        interactiveDialog = null
        dismissDialogFragment(earningsDialog)
        earningsDialog = null
        dismissDialogFragment(freeDatingDialog)
        freeDatingDialog = null
        dismissDialog(dockDialog)
        dockDialog = null
        dismissDialogFragment(requestGiftDialog)
        requestGiftDialog = null
        dismissDialogFragment(playGameDialog)
        playGameDialog = null
        dismissGameDialog()
        clearInviteGameDialog()
        callScreen.binding.waitingView.release()
        GameManager.clearCallbacks()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallCost(event: EventMessage) {
        if (event.key != 225) {
            return;
        }
        val cost = event.obj as Int
        // The cost is stored only for isDatingRM callers, while income in onEventCallIncome is
        // always stored.
        if (viewModel.caller.isDatingRM) {
            viewModel.caller.cost = cost
            updateEarningsAndPrice()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallIncome(event: EventMessage) {
        if (event.key != 8018) {
            return
        }
        val earnings = event.obj as Double
        viewModel.caller.earnings = earnings
        updateEarningsAndPrice()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventCreateFilterManager(event: EventMessage) {
        if (event.key != 8015) {
            return
        }
        // The sticky event is removed before use, so it is applied once and not delivered again
        // when a subscriber registers later.
        EventBusHelper.removeSticky(event)
        applyFilterManager(event, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGift(event: EventMessage) {
        if (event.key != 98) {
            return
        }
        // The payload carries CONTENT (gift JSON), userId and ID. Gifts whose userId differs from
        // this call's id are ignored.
        val `object` = event.obj as JsonObject
        val giftJson = `object`["CONTENT"].asString
        val tag = `object`["userId"].asString
        val giftId = `object`["ID"].asLong
        if (viewModel.caller.callId == tag) {
            val giftMessage = GsonUtils.fromJson(giftJson, GiftMessage::class.java)
            // Only type 3 gifts are recorded and get a text view. Other types still show the
            // message, without a view.
            if (giftMessage.type == 3) {
                val language = LocaleManager.getSavedLanguage()
                // Description lookup order is the saved language (en-US if none), then en-US, then
                // the first entry's desc.
                var description = findGiftDescription(language ?: "en-US", giftMessage.names)
                if (isNullOrBlank(description)) {
                    description = findGiftDescription("en-US", giftMessage.names)
                }
                if (isNullOrBlank(description)) {
                    if (!giftMessage.names.isNullOrEmpty()) {
                        description = giftMessage.names?.get(0)?.desc
                    }
                }
                var view: GiftMsgView? = null
                // No view is built for a blank description, so the message is shown without text.
                if (description != null && isNotNullOrBlank(description)) {
                    view = GiftMsgView(this)
                    view.setContent(description)
                }
                val giftRecord = GiftRecord(System.currentTimeMillis(), giftMessage)
                callScreen.addGiftRecord(giftRecord)
                AgencyRouter.showMessage(this, giftId, view)
            } else {
                AgencyRouter.showMessage(this, giftId, null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocalHangup(event: EventMessage) {
        if (event.key != 8033) {
            return
        }
        // A non-Int payload becomes null rather than failing the cast.
        hangUp(false, event.obj as? Int)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WebRTCRenderModel) {
        LogUtils.logDebug("webrtcServer WebRTCRenderModel: " + event.state)
        when (event.state) {
            WebRTCRenderModel.State.LOCAL_CAMERA_RENDER_READY -> {
                attachRenderer(event)
            }
            WebRTCRenderModel.State.CALL_CONNECTED -> {
                onCallConnected(event)
                callScreen.notifyCostVisibility(false)
                if (viewModel.caller.isVideoCallMode) {
                    callScreen.setBannerVisible(true)
                    callScreen.updateCameraAlpha()
                }
                if (viewModel.caller.isLoginUserPay) {
                    callScreen.updateCameraIconVisibility()
                    showCloseCameraTip()
                }
                callScreen.updateFreeTimeVisibility()
                updateIncomingUi(false)
                // Re-applies the current toolbar expansion rather than changing it.
                callScreen.setToolbarExpanded(callScreen.isToolbarExpanded())
                callScreen.updateExpandButtons()
                viewModel.loadInteractive()
                callScreen.showGiftRecordIfAny()
                dismissDialog(dockDialog)
                dockDialog = null

                // Once connected, the waiting view is hidden and stopped and the dock dialog is
                // dismissed.
                makeInvisible(callScreen.binding.waitingView)
                callScreen.binding.waitingView.stop()
            }
            else -> {
            }
        }

        EventBus.getDefault().w(event)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRemainingTime(event: EventMessage) {
        if (event.key != 99) {
            return
        }
        // Remaining-time updates are handled only while this activity is registered with
        // BaseApplication.
        if (!BaseApplication.hasActivity(WebRtcCallActivity::class.java.name)) {
            return
        }
        WebRtcCallViewModel.handleRemainingTime(event, this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventResumeFilterManager(event: EventMessage) {
        if (event.key != 8016) {
            return
        }
        EventBusHelper.removeSticky(event)
        applyFilterManager(event, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowBookCallAnim(event: EventMessage) {
        if (event.key != 240) {
            return
        }
        // The pair holds the call token and a success flag. Events with another shape, a null
        // token or another call's token are dropped.
        val androidPair = event.obj as? Pair<*, *> ?: return
        val token = androidPair.first as String? ?: return
        if (token != viewModel.caller.token) {
            return
        }
        val isSuccess = androidPair.second as Boolean
        if (isSuccess) {
            playBookCallAnimation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowBookCallTip(event: EventMessage) {
        if (event.key != 8038) {
            return
        }
        showBookDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateRequestGiftUI(event: EventMessage) {
        if (event.key != 8037) {
            return
        }
        updateCallState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUserError(event: EventMessage) {
        if (event.key != 14) {
            return
        }
        if (callEnded) {
            return
        }
        // Each retry adds 1 to interactiveStatus, and once it is above 3 no new retry is
        // scheduled, which caps the reload attempts.
        if (viewModel.interactiveStatus > 3) {
            return
        }
        // Only one retry is pending at a time, so repeated errors within the 1s delay collapse
        // into a single reload.
        autoHangupJob?.cancel()
        // Retry loading the user after a short delay
        autoHangupJob = lifecycleScope.launch {
            delay(1000L)
            viewModel.interactiveStatus = viewModel.interactiveStatus + 1
            // The contact work is tagged with "-" followed by the call id.
            AgencyWorkerRouter.enqueueContactWorkWithTags(
                null,
                "-" + viewModel.caller.callId,
                "worker_param_use_event"
            )
        }
    }

    /**
     * Holds the pending user-reload retry. lifecycleScope cancels it when the activity is
     * destroyed.
     */
    private var autoHangupJob: Job? = null

}
