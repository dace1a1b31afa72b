/*
 * Guides a phone-number check by text message: the server supplies the recipient and message
 * content, the user sends it from the messaging app, and the screen polls until the server
 * confirms it, then logs in. initView reads the number, region, ticket and scene from the intent
 * and requests the message details. It then observes two streams: one fills the fields and shows
 * the timeout prompt, the other handles check results. The flags verified, vcodeChecking and
 * resendRequested link the poll loop, the check observer and the verify button, all on the main
 * thread.
 */
package app.selmera.login.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.util.ClipboardHelper
import app.selmera.base.util.ProtocolTextHelper
import app.selmera.base.util.UIUtil
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.login.R
import app.selmera.login.databinding.LoginActivitySendMmsTipBinding
import app.selmera.login.manager.LoginPresenter
import app.selmera.login.utils.ProfileUtil
import app.selmera.login.viewModel.LoginViewModel
import app.selmera.network.util.encrypt
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.selmera.router.RouterNavigation

@Route(path = "/Login/SendMmsTipActivity")
class SendMmsTipActivity : Base2Activity(R.layout.login_activity_send_mms_tip) {
    /**
     * Both timing values stay 0 until a successful query fills them from the response; with
     * expireSeconds at 0 the poll loop exits on its first pass.
     */
    private var intervalSeconds: Long = 0
    private var expireSeconds: Long = 0
    internal var region = ""
    internal var mobile = ""
    private var canResend = true
    /**
     * Set only by the check observer on success; the poll loop stops as soon as it sees it.
     */
    private var verified = false
    /**
     * Marks a manual check from the verify button, so a failed result restarts polling; it is
     * cleared after every check result.
     */
    private var resendRequested = false
    private var vcodeChecking = false
    /**
     * Assigned in initView before any request uses it: the region with a leading plus, then the
     * digits with no spaces.
     */
    private lateinit var finalMobile: String
    private var vcodeCheckJob: Job? = null

    private val binding by viewBinding(LoginActivitySendMmsTipBinding::bind)
    private val viewModelLazy = viewModels<LoginViewModel>()
    override val viewModel: LoginViewModel get() = viewModelLazy.value

    internal lateinit var ticket: String
    internal lateinit var scene: String

    /**
     * Created on the first requestLogin; its callbacks dismiss the loading shown there.
     */
    private val accountModule by lazy {
        LoginPresenter().apply {
            setView(object : LoginPresenter.LoginView {
                override fun onLoginSuccess(type: Int, registeredUser: Boolean, nickname: String?, avatarUrl: String?, gender: Int) {
                    dismissActivityLoading(this@SendMmsTipActivity)
                    // The password screen gets the raw region and mobile from the intent, not
                    // finalMobile.
                    if (scene == "retrieve_password") {
                        SettingPasswordActivity.startByUpMode(this@SendMmsTipActivity, region, mobile, ticket, true)
                        closePage(); return
                    }
                    if (ProfileUtil.isImproveData(registeredUser, gender, nickname, avatarUrl)) {
                        // Registered users are passed an empty nickname; new users get the
                        // nickname from the login result.
                        loginAndClose(if (registeredUser) "" else nickname, avatarUrl, gender, registeredUser)
                    } else {
                        skipAndClose()
                    }
                }
                override fun onLoginError(type: Int, code: Int) { dismissActivityLoading(this@SendMmsTipActivity) }
            })
        }
    }

    // Polls the verification result every interval until it succeeds or the code expires.
    private fun checkVCode() {
        if (vcodeChecking) return
        val startTime = System.currentTimeMillis()
        // The loop runs on the main thread, so flags set by observers are seen between suspensions
        // at delay.
        vcodeCheckJob = lifecycleScope.launch(Dispatchers.Main) {
            vcodeChecking = true
            while (true) {
                // Expiry counts from when polling started. With interval 5 and expire 300 this
                // allows about 60 checks.
                if (System.currentTimeMillis() - startTime >= expireSeconds * 1000) break
                if (!canResend) continue
                if (verified) break
                delay(intervalSeconds * 1000)
                // Checked again because the observer may set verified while the delay is
                // suspended.
                if (verified) break
                viewModel.checkVCode(finalMobile, scene, ticket)
            }
            vcodeChecking = false
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mobile = intent.getStringExtra("mobile") ?: ""
        region = intent.getStringExtra("region") ?: ""
        ticket = intent.getStringExtra("ticket") ?: ""
        // A scene extra of 2 means password retrieval; any other value, or none, means login.
        scene = if (intent.getIntExtra("scene", 0) == 2) "retrieve_password"
        else "login"

        finalMobile = formatMobileDisplay(region, mobile)
        ProtocolTextHelper.setProtocolTag(
            this,
            ResourceUtil.getColor2(R.color.base_blue_3bc3ff), binding.protocolTv
        )

        binding.timeoutTv.visibility = View.GONE
        // Only a result with code 0 fills the fields; other results just dismiss the loading.
        viewModel.vCodeLiveData.observe(this) {
            dismissActivityLoading(this@SendMmsTipActivity)
            if (it.code == 0) {
                val oneClickResponse = it.data
                oneClickResponse?.recipient?.code?.let { code -> binding.mmsContentTv.text = code }
                oneClickResponse?.recipient?.mobile?.let { phone -> binding.mmsPhoneTv.text = phone }
                intervalSeconds = oneClickResponse?.interval ?: 0
                expireSeconds = oneClickResponse?.expire ?: 0
                showResendCountdown()
            }
        }
        viewModel.queryVCode(finalMobile, scene, ticket)

        viewModel.checkVCodeLiveData.observe(this) {
            canResend = true
            if (it.code == 0) {
                dismissActivityLoading(this@SendMmsTipActivity)
                verified = true
                // launchWhenResumed delays the login until the screen is resumed, for example
                // after the user returns from the messaging app.
                lifecycleScope.launchWhenResumed { requestLogin() }
            }
            if (it.code != 0) {
                it.code
                // A failed check from the poll is ignored and the loop goes on; only a failed
                // manual check starts polling again.
                if (resendRequested) {
                    dismissActivityLoading(this@SendMmsTipActivity)
                    checkVCode()
                }
            }
            resendRequested = false
        }

        // Opening the messaging app and starting to poll happen together, so checks run while the
        // user is away.
        binding.sendMmsTv.setOnClickListener {
            sendVCodeSms()
            checkVCode()
        }
        binding.verifyMmsTv.setOnClickListener { stopAndCheckVCode() }
        binding.mmsContentTv.setOnClickListener {
            ClipboardHelper.copyTextWithToast(
                this,
                binding.mmsContentTv.text.toString(),
                R.string.base_already_copy
            )
        }
        binding.mmsPhoneTv.setOnClickListener {
            ClipboardHelper.copyTextWithToast(
                this,
                binding.mmsPhoneTv.text.toString(),
                R.string.base_already_copy
            )
        }
    }

    // Shows the number grouped by its length and returns it without spaces.
    private fun formatMobileDisplay(region: String, mobile: String): String {
        val sb = StringBuilder()
        sb.append(if (!region.startsWith("+")) "+$region" else region)
        // regionLen is the index just after the region and its space, so the offsets below count
        // from the first digit. For region "86" and 11 digits "12345678901", regionLen is 4, and
        // inserting at 7 and then 12 gives "+86 123 4567 8901".
        sb.append(" "); val regionLen = sb.length
        val cleaned = mobile.replace(" ", ""); sb.append(cleaned)
        // Numbers of any other length are shown without grouping.
        when (cleaned.length) {
            15 -> sb.insert(regionLen + 2, " ")
            12 -> sb.insert(regionLen + 2, " ").insert(regionLen + 8, " ")
            11 -> sb.insert(regionLen + 3, " ").insert(regionLen + 8, " ")
            10 -> sb.insert(regionLen + 2, " ").insert(regionLen + 7, " ")
            9  -> sb.insert(regionLen + 3, " ")
        }
        binding.myPhoneTv.text = sb.toString()
        // Removing the spaces again means requests always use the compact form, whatever grouping
        // was shown.
        return binding.myPhoneTv.text.replace(Regex(" "), "")
    }

    private fun stopAndCheckVCode() {
        showActivityLoading()
        // The poll is suspended on this same main thread, so cancelling it here keeps it from
        // issuing a check alongside the manual one. Cancellation skips the reset at the end of the
        // loop, so the flag is cleared here.
        vcodeCheckJob?.cancel()
        vcodeChecking = false
        resendRequested = true
        viewModel.checkVCode(finalMobile, scene, ticket)
    }

    private fun sendVCodeSms() {
        // The message goes to the recipient shown on screen, with the displayed content as its
        // body.
        val uri = Uri.parse("smsto:${binding.mmsPhoneTv.text}")
        startActivity(Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra("sms_body", binding.mmsContentTv.text.toString())
        })
    }

    private fun closePage() = finish()

    private fun showResendCountdown() {
        binding.timeoutTv.visibility = View.VISIBLE
        val clickText = getString(R.string.retry_get)
        // Minutes use integer division, so 90 seconds shows as 1.
        val fullText = getString(R.string.verify_code_timeout, expireSeconds / 60, clickText)
        val spanned = UIUtil.makeClickableText(
            fullText, clickText,
            ResourceUtil.getColor2(R.color.base_blue_3bc3ff)
        ) { viewModel.queryVCode(finalMobile, scene, ticket) }
        binding.timeoutTv.text = spanned
        binding.timeoutTv.highlightColor = Color.TRANSPARENT
        binding.timeoutTv.movementMethod = LinkMovementMethod.getInstance()
    }

    internal fun requestLogin() {
        val json = JsonObject().apply {
            addProperty("mobile", finalMobile); addProperty("ticket", ticket)
            // The device JSON from the view model is sent encrypted inside the login body.
            addProperty("device", viewModel.getDeviceJson().encrypt("QOTIXAT27CA5H1UA"))
        }
        showActivityLoading()
        accountModule.loginOneClick(finalMobile, json.toString())
    }

    /**
     * Used when the profile needs no more data: it opens the main screen, stops the main work and
     * closes this page.
     */
    internal fun skipAndClose() { RouterNavigation.openMainWithSignIn(true); AgencyWorkerRouter.stopMainWork(); closePage() }
    internal fun loginAndClose(nickname: String?, avatarUrl: String?, gender: Int, isNewUser: Boolean) {
        AgencyWorkerRouter.startContactWork(); RouteNavigator.openProfile(nickname, avatarUrl, gender, isNewUser); closePage()
    }
}
