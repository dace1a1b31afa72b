package webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** What the app's web pages share: settings, page loading, full-screen video, downloads. */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /** Turns on what the app's pages need: JavaScript, storage, zoom to fit. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /** The header that asks a page for the app's language. */
    public static Map<String, String> getAcceptLanguageHeader() {
        return Collections.singletonMap("Accept-Language", Locale.getDefault().toLanguageTag());
    }

    /** The value of one query parameter of the URL, or null. */
    public static String getUrlParameter(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Keeps pages in this WebView; once a page finishes it reads the page's title, description
     * and keywords into the "java_obj" bridge (a PageMetadata) when the page has one. loading is
     * set while an error page stands instead of the page.
     */
    public static class PageLoadWebViewClient extends WebViewClient {

        protected boolean loading;

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !(url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl("javascript:window.java_obj&&java_obj.setMetadata(document.title,"
                    + "(document.querySelector('meta[name=description]')||{}).content||'',"
                    + "(document.querySelector('meta[name=keywords]')||{}).content||'')");
        }
    }

    /** What a page tells about itself: its title, description and keywords. */
    public static class PageMetadata {

        private volatile String title;
        private volatile String description;
        private volatile String keywords;

        @JavascriptInterface
        public void setMetadata(String title, String description, String keywords) {
            this.title = title;
            this.description = description;
            this.keywords = keywords;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getKeywords() {
            return keywords;
        }
    }

    /** Shows the page's progress on the bar, and its full-screen video in the container. */
    public static class FullscreenChromeClient extends WebChromeClient {

        private final Activity activity;
        private final WebView webView;
        private final FrameLayout videoContainer;
        private final ProgressBar progressBar;
        private View customView;
        private CustomViewCallback customViewCallback;

        public FullscreenChromeClient(Activity activity, WebView webView, FrameLayout videoContainer,
                ProgressBar progressBar) {
            this.activity = activity;
            this.webView = webView;
            this.videoContainer = videoContainer;
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            videoContainer.removeView(customView);
            videoContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }

    /** Hands a file that a page offers for download to the system. */
    public static class CommonDownloadListener implements DownloadListener {

        private final Activity activity;

        public CommonDownloadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
