/*
 * Chrome client for the verification WebView that adds nothing to the fullscreen client. It passes
 * its activity, view, layout and progress bar straight to the parent.
 */
package app.selmera.login.view

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import webview.WebViewUtils

internal class BehaviorWebChromeClient(
    activity: Activity,
    view: WebView,
    layout: FrameLayout,
    bar: ProgressBar
) : WebViewUtils.FullscreenChromeClient(activity, view, layout, bar) {

}
