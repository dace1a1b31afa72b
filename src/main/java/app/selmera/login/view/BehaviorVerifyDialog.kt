/*
 * Shows a dialog that cannot be cancelled and hosts a WebView with a verification page. The page
 * reports back through a JavaScript bridge that posts messages to this dialog's handler, which
 * tells the listener and closes the dialog. onCreate first sizes the container from the frame's
 * dimensions and then calls initWebView. That method attaches the clients and the bridge before it
 * loads the URL.
 */
package app.selmera.login.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.formatUrl
import app.selmera.comp.base.dialog.GuideDialog
import app.selmera.login.R
import app.selmera.login.bean.VerifyFrame
import webview.WebViewUtils

class BehaviorVerifyDialog(
    private val activity: Activity,
    private val ticket: String?,
    private val mobile: String?,
    private val scene: String?,
    private val verifyFrame: VerifyFrame,
    private val behaviorListener: BehaviorListener
) : GuideDialog(activity, R.layout.login_dialog_behavior_verify
) {

    /**
     * Each lazy view lookup runs on first use, and `!!` throws if the layout lacks the id.
     */
    private val containerCl: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.containerCl)!! }

    private val dismissIv: ImageView by lazy { findViewById<ImageView>(R.id.dismissIv)!! }

    private val webview: WebView by lazy { findViewById<WebView>(R.id.webview)!! }

    private var webViewClient: WebViewClient? = null

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so listener calls and
     * dismiss run on that thread whichever thread sends the message.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 1001 marks a successful verification; anything else carries an error code
            if (msg.what == 1001) {
                behaviorListener.onSuccess()
                dismiss()
            } else {
                // A message with a null obj reports error code 0.
                val errCode = (msg.obj as Int?) ?: 0
                behaviorListener.onFailure(errCode)
                dismiss()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        webViewClient = WebViewUtils.PageLoadWebViewClient()
        // The cast is needed because the field is typed as a nullable WebViewClient.
        webview.webViewClient = webViewClient as WebViewUtils.PageLoadWebViewClient
        // The FrameLayout and ProgressBar are fresh views that belong to no layout.
        webview.webChromeClient = BehaviorWebChromeClient(activity, webview, FrameLayout(activity), ProgressBar(activity))
        WebViewUtils.configureWebView(activity, this.webview)
        val javaScriptInterface = BehaviorVerifyJsBridge(ticket, mobile, scene, handler)
        // The page must call the bridge by this exact name, so renaming it silently cuts off the
        // result messages.
        this.webview.addJavascriptInterface(javaScriptInterface, "BehaviorVerifyJSBridge")
        webview.loadUrl(verifyFrame.url.formatUrl(), WebViewUtils.getAcceptLanguageHeader())
        CookieSyncManager.createInstance(this.activity)
        CookieSyncManager.getInstance().sync()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow(window)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        dismissIv.setOnClickListener { dismiss() }
        // Example: a 300×200 frame on a 1080-pixel-wide screen gives a width of 1080*300/375 = 864
        // and a ratio of 1.5. The height is then 576 plus 6dp.
        val aspectRatio = verifyFrame.width.toFloat() / verifyFrame.height
        // Scale the frame from a 375-wide design to the screen width
        val containerWidth = (DensityUtil.screenWidth * verifyFrame.width / 375)
        val containerHeight = (containerWidth / aspectRatio).toInt() + DensityUtil.dp2px(6)
        containerCl.layoutParams = containerCl.layoutParams.apply {
            width = containerWidth
            height = containerHeight
        }
        // The WebView loads only after the container has its final size.
        initWebView()
    }

    /**
     * The handler calls exactly one of these for each message and then dismisses. The close button
     * dismisses without calling either.
     */
    interface BehaviorListener {

        fun onSuccess()

        fun onFailure(code: Int)
    }
}
