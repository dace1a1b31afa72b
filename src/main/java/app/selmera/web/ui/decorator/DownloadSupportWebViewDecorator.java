/*
 * Sends WebView file downloads to DownloadTransferActivity. When the page starts a download, it
 * guesses a file name, formats the size and opens that screen with the URL. It then reports the
 * page as finished to the WebView's client: through the WebView itself on API 26 and up, or
 * through a client registered with setComponentClient on older versions.
 */
package app.selmera.web.ui.decorator;

import android.app.Activity;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.selmera.browser.ui.decorator.WebViewDecorator;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.web.ui.activity.DownloadTransferActivity;

public class DownloadSupportWebViewDecorator extends WebViewDecorator {
    private static final String TAG = "DownloadSupportWebViewD";

    private WebViewClient delegateClient;

    public DownloadSupportWebViewDecorator(Activity activity) {
        super(activity);
    }

    @Override
    public void setComponent(WebView component) {
        super.setComponent(component);

        // Registered on each setComponent call, replacing any earlier download listener on that
        // WebView.
        component.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                LogUtils.logDebug("onDownloadStart: " + url);
                // The platform guesses the name from the URL, the Content-Disposition header and
                // the MIME type.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                // The size is passed on as display text, not as a byte count.
                String fileSize = FileUtils2.formatFileSize(contentLength, true);
                DownloadTransferActivity.startDownloadTransferActivity(activity, fileName, url, fileSize);
                // WebView.getWebViewClient exists only from API 26, so older versions rely on the
                // delegate; if no delegate is set there, no finish event is sent.
                if (Build.VERSION.SDK_INT >= 26) {
                    component.getWebViewClient().onPageFinished(component, url);
                } else {
                    if (delegateClient != null) {
                        delegateClient.onPageFinished(component, url);
                    }
                }
            }
        });
    }

    /**
     * Must be given the same client that is installed on the WebView for devices below API 26 to
     * get the finish call.
     */
    public void setComponentClient(WebViewClient delegateClient) {
        this.delegateClient = delegateClient;
    }
}
