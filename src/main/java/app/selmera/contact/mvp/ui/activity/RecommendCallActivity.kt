/*
 * Shows a full-screen ringing page for an incoming recommended call, built from the caller details
 * carried in the intent. On start it plays the ringing tone and binds the caller card. Answering
 * saves the caller locally, opens the call with mode 22 and reports ACCEPT. Hanging up reports
 * REJECT, sends a Caller back with mode 22 and finishes. callId, mode and hasResponded are shared
 * between handleIntent and both buttons. handleIntent resets them only when a different call
 * arrives, and event 8034 closes the page from outside.
 */
package app.selmera.contact.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import agency.AgencyRouter
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.util.SystemUiUtil
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactActivityRecommendCallBinding
import app.selmera.contact.manager.LoveBellManager
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.ringtone.manager.RingtoneManager2
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.audio.WebRTCRingtone
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.util.CallUtils
import app.selmera.webrtc.widget.AnswerView
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/Contact/RecommendCallActivity")
class RecommendCallActivity : Base2Activity(R.layout.contact_activity_recommend_call) {

    private var callId: String? = null
    private var nickname: String? = null
    private var avatar: String? = null
    private var token: String? = null
    /**
     * Taken from the intent's "type" extra and passed to reportUser; the Caller sent on hangup
     * always uses 22 instead.
     */
    private var mode: Int = 0

    /**
     * Makes the answer/cancel click event tracked once per call; cleared when handleIntent sees a
     * new call.
     */
    private var hasResponded = false
    /**
     * Starts false, so swipe back stays off while ringing.
     */
    private var inCall = false
    private val binding: ContactActivityRecommendCallBinding by viewBinding(ContactActivityRecommendCallBinding::bind)
    private val ringtoneManager: RingtoneManager2 by lazy {
        RingtoneManager2.getInstance(this)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return inCall
    }

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        SystemUiUtil.setStatusBarColorRes(this, R.color.base_transparent)
        SystemUiUtil.setVisibleStatusBarUi(this)
        ringtoneManager.requestFocus()
        ringtoneManager.playResource(WebRTCRingtone.getRingtoneResId(WebRTCRingtone.Type.RINGING), Int.MAX_VALUE)
        // Reads the caller before the answer view is configured, so the card is filled on first
        // show.
        handleIntent(intent)
        binding.answerView.apply {
            setStatusText(R.string.webrtc_recommend_call)
            type = AnswerView.TYPE_RINGING
            setOnClickHangup {
                onHangupClicked()
            }

            setOnClickAnswer {
                onAnswerClicked()
            }
        }
    }

    private fun onAnswerClicked() {
        // handleIntent stores "" when the "userId" extra is missing, so such a call can only be
        // declined.
        if (callId.isNullOrEmpty()) {
            ToastUtils.showRes(R.string.operation_failed)
            return
        }
        if (!hasResponded) {
            UmengAnalysisHelper.trackEventWithBuilder("call_ring_click") {
                it["button"] = "answer"
            }
            hasResponded = true
        }

        ringtoneManager.playDisconnectedTone(false)
        // The call reads the caller from the local users; the ring's card may be all there is of it.
        DatabaseManager.getSyncRepository().saveUserInfo(callId, nickname, avatar)
        // The check above guarantees callId is non-null here. Unlike hangup, answering does not
        // finish this page.
        AgencyRouter.openInActivity(this, callId!!, 22, "call_ring")
        LoveBellManager.reportUser(this, callId, "ACCEPT", mode)
    }

    private fun onHangupClicked() {
        if (!hasResponded) {
            UmengAnalysisHelper.trackEventWithBuilder("call_ring_click") {
                it["button"] = "cancel"
            }
            hasResponded = true
        }

        LoveBellManager.reportUser(this, callId, "REJECT", mode)
        ringtoneManager.playDisconnectedTone(false)
        CallUtils.sendCaller(Caller().apply {
            this.callId = this@RecommendCallActivity.callId
            this.name = this@RecommendCallActivity.nickname
            this.avatar = this@RecommendCallActivity.avatar
            // The token sent is the server's unique time as a string, not the token extra read
            // from the intent.
            this.token = ServerTimeHelper.getInstance().uniqueTime.toString()
            this.mode = 22
        })
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A missing intent or extra yields "" and mode 0 rather than null.
        val callId = intent?.getStringExtra("userId") ?: ""
        val mode = intent?.getIntExtra("type", 0) ?: 0

        // Tracked on every intent, including repeats that return below.
        UmengAnalysisHelper.trackEventWithParams("call_ring_page_view")

        // A repeat of the same call, e.g. userId "7" with type 1 twice, keeps the current card and
        // response state. A first launch always passes, since this.callId starts null.
        if (callId == this.callId && this.mode == mode) {
            return
        }
        hasResponded = false
        this.callId = callId
        this.mode = mode

        nickname = intent?.getStringExtra("nickname")
        avatar = intent?.getStringExtra("avatar")
        token = intent?.getStringExtra("token")
        var age = intent?.getStringExtra("age")
        val videoCover: String? = intent?.getStringExtra("videoCover")
        val videoUrl: String? = intent?.getStringExtra("videoUrl")
        val gender = intent?.getIntExtra("gender", 0) ?: 0
        binding.answerView.bindCaller(nickname, avatar, gender, age, videoUrl, videoCover)
    }

    override fun onResume() {
        super.onResume()
        binding.answerView.playVideo()
    }

    override fun onPause() {
        super.onPause()
        binding.answerView.pauseVideo()
    }

    /**
     * The disconnected tone plays on every exit, whichever button or event caused it.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.answerView.reset()
        ringtoneManager.playDisconnectedTone(false)
    }

    /**
     * Back is swallowed, so the page closes only by hangup, event 8034, or swipe back once inCall
     * is true.
     */
    override fun onBackPressed() {
        //拦截返回
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowWebrtcCall(event: EventBusHelper.EventMessage) {
        // Only key 8034 acts; every other key is ignored.
        when (event.key) {
            8034 -> {
                finish()
            }
        }
    }


}
