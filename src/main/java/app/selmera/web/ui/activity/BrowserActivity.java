/*
 * Hosts a web page in a WebView with a URL bar, a back/forward bar and an empty-state view, taking
 * the start URL and page options from the launching Intent. initView attaches the presenter and
 * reads the extras. It then builds the WebView with its page client, chrome client and script
 * bridges, and applies per-mode rules that hide or rebind the toolbar buttons. A page start pauses
 * the WebView and passes the URL to the presenter; onSuccess resumes the WebView and onError shows
 * a not-found view, while network errors show a retry view. Script bridges reach the activity
 * through mHandler messages, and share actions build URLMessage objects from the page metadata in
 * jsBridgeData.
 */
package app.selmera.web.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.ViewCompat;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.response.ResponseH5Config;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.DeepLinkRouter;
import app.selmera.base.util.H5Config;
import app.selmera.base.util.UrlFormatKt;
import app.selmera.base.util.SystemUiUtil;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.util.UIUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.browser.ui.view.NestedScrollWebView;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.URLCardExtra;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.network.util.AudioDecryptor;
import app.selmera.web.R;
import app.selmera.web.bean.ContactSelection;
import app.selmera.web.presenter.BrowserPresenter;
import app.selmera.web.ui.component.BottomBarLayout;
import app.selmera.web.ui.component.UrlBarLayout;
import app.selmera.web.ui.decorator.DownloadSupportWebViewDecorator;
import app.selmera.web.ui.decorator.HitTestResultWebViewDecorator;
import app.selmera.web.util.AppInfoJSBridge;
import app.selmera.web.util.CommonJSBridge;
import app.selmera.web.util.GreetingCardJSBridge;
import app.selmera.web.util.OfficialJSBridge;
import app.selmera.web.util.PageTurnJSBridge;
import app.selmera.web.util.SDKBusinessJSBridge;
import app.selmera.web.util.SessionHolder;
import app.selmera.web.util.ShareDataJSBridge;
import app.selmera.web.util.UIStyleJSBridge;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.selmera.contract.MvpContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.selmera.router.RouterNavigation;
import screenshot.ScreenshotUtils;
import webview.WebViewUtils;

@Route(path = "/Web/BrowserActivity")
public class BrowserActivity extends LoadActivity<BrowserPresenter> implements MvpContract.MvpPresenter<BrowserPresenter> {
    private static final String TAG = "BrowserActivity";
    /**
     * Start URL from the "URL" extra; it also decides isGreetingCard and whether the share button
     * is suppressed, and a null value makes initWebView show the load-failed view instead of
     * loading.
     */
    private String url;
    /**
     * Fixed title from the Intent; onReceivedTitle overwrites it with each page's title, and while
     * it is non-empty onPageFinished uses it instead of the script metadata title.
     */
    private String title;
    private String clientId;
    private String language;
    /**
     * Defaults to true; the apply*Rules methods may clear it, and because onPageStarted re-shows
     * the share button only when this is set, clearing it keeps the button hidden across later
     * page loads.
     */
    private boolean showShareButton;
    /**
     * True only when the URL contains "greetingcard"; it gates the music play and pause calls into
     * the page, independently of whether greetingCardJson was supplied.
     */
    private boolean isGreetingCard;
    private String greetingCardJson;
    private String greetingCardId;
    private URLCardExtra greetingCardExtra;
    /**
     * Share message handed over by a script bridge through handler message 2011; when set,
     * buildUrlMessage returns it as is instead of building one from the page.
     */
    private URLMessage urlMessage;
    private boolean isMyInvite;
    /**
     * Metadata object exposed to page script as "java_obj"; created in initWebView, so
     * getShareDescription and buildUrlMessage must not run before initView.
     */
    private WebViewUtils.PageMetadata jsBridgeData;
    /**
     * Pending load-timeout timer; at most one exists because startLoadTimeout cancels the previous
     * one, and it is cancelled on page finish, receive error, SSL error and destroy.
     */
    private Disposable timeoutDisposable;

    @BindView(R.id.url_bar_layout)
    UrlBarLayout mUrlBarLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.webview)
    NestedScrollWebView mWebView;
    @BindView(R.id.bottom_bar_layout)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.fl_video_container)
    FrameLayout mVideoContainerLayout;
    @BindView(R.id.img_close)
    ImageButton mCloseBtn;

    private WebViewClient webViewClient;
    // Set while a page is starting, cleared when it finishes, so a start that follows a start
    // without a finish in between (a failed load) is not verified again.
    private boolean showErrorPage;
    private HitTestResultWebViewDecorator hitTestDecorator;
    private DownloadSupportWebViewDecorator downloadDecorator;

    public static final int REQUEST_CONTACTS = 1;
    /**
     * File chooser callback answered by request code 0 in onActivityResult; it is cleared after
     * one answer so the same callback is never invoked twice.
     */
    private ValueCallback<Uri> filePathCallback;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            // Codes 33 and 1003 both carry a title string in obj; an empty title leaves the
            // current one in place.
            if (what == 33) {
                String title = (String) msg.obj;
                if (mUrlBarLayout != null && !TextUtils.isEmpty(title)) {
                    mUrlBarLayout.setTitle(title);
                }
            } else if (what == 1001) {
                // For 1001 obj holds an int flag: 1 shows the send text, 2 hides it, and any other
                // value leaves it unchanged.
                int flag = (int) msg.obj;
                TextView releaseTv = mUrlBarLayout.getSendTv();
                if (flag == 1) {
                    releaseTv.setVisibility(View.VISIBLE);
                } else if (flag == 2) {
                    releaseTv.setVisibility(View.GONE);
                }
            } else if (what == 1002) {
                ToastUtils.showRes(R.string.greeting_card_not_exist);
                // Code 1002 shows a toast and then closes the activity.
                finish();
            } else if (what == 1003) {
                String title = (String) msg.obj;
                if (mUrlBarLayout != null && !TextUtils.isEmpty(title)) {
                    mUrlBarLayout.setTitle(title);
                }
            } else if (what == 1004) {
                ToastUtils.showRes(R.string.base_err_attach_no_permission);
            } else if (what == 2011) {
                urlMessage = (URLMessage) msg.obj;
            } else if (what == 1005) {
                playMusic();
            }
        }
    };

    private void readIntentExtras() {
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("TITLE");
        clientId = getIntent().getStringExtra("SDK_EXTRA_CLIENT_ID");
        language = getIntent().getStringExtra("SDK_EXTRA_LANGUAGE");
        showShareButton = getIntent().getBooleanExtra("isShowShareButton", true);
        greetingCardJson = getIntent().getStringExtra("EXTRA_GREETING_CARD_JSON");
        greetingCardId = getIntent().getStringExtra("EXTRA_GREETING_CARD_ID");
        greetingCardExtra = getIntent().getParcelableExtra("EXTRA_GREETING_PARCELABLE");
        isMyInvite = getIntent().getBooleanExtra("isMyInvite", false);
        // A null or empty URL, or one without "greetingcard", turns the greeting-card mode off.
        if (TextUtils.isEmpty(url) || !url.contains("greetingcard")) {
            isGreetingCard = false;
        } else {
            isGreetingCard = true;
        }
    }

    private void initDefaults() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 应用当前语言
        Locale locale = LocaleManager.getAccountLocale();
        // The account locale is applied before any view text is read so string resources resolve
        // in that language.
        LocaleManager.applyLocale(activity, locale);

        // 1. 先创建 Presenter 并绑定
        attach(new BrowserPresenter(this));

        // 2. 应用状态栏高度
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // The toolbar is pushed down by the status bar height because initWindowFlags makes the
        // status bar transparent.
        layoutParams.topMargin = ScreenUtil2.getStatusBarHeight();

        // 3. 读取 Intent Extras（只负责读取，不操作 UI）
        readIntentExtras();

        // 4. 初始化窗口标志
        initWindowFlags();

        // 5. 初始化默认值
        initDefaults();

        // 6. 初始化 UI
        initWebView();
        // Runs after initWebView, so the share click listener is bound to the URL bar that the
        // page client has already started using.
        initShareButton();

        // The rules run last and in this order; each one that applies forces showShareButton to
        // false, and applyInviteRules replaces any send-button listener set by
        // applyGreetingCardRules.
        applyClientIdRules();
        applySdkAppStaticRules();
        applyGreetingCardRules();
        applyInviteRules();
    }

    /**
     * 带 clientId 打开时隐藏关闭按钮和分享按钮
     */
    private void applyClientIdRules() {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        mCloseBtn.setVisibility(View.GONE);
        showShareButton = false;
        mUrlBarLayout.hideShareButton();
    }

    /**
     * URL 含 oauthScene=APP 时隐藏分享按钮
     */
    private void applySdkAppStaticRules() {
        if (TextUtils.isEmpty(url) || !url.contains("oauthScene=APP")) {
            return;
        }
        showShareButton = false;
        mUrlBarLayout.hideShareButton();
    }

    /**
     * 贺卡页：隐藏分享按钮，关闭按钮改为返回图标，并绑定右上角按钮
     */
    private void applyGreetingCardRules() {
        if (TextUtils.isEmpty(greetingCardJson)) {
            return;
        }
        showShareButton = false;
        mUrlBarLayout.hideShareButton();
        mCloseBtn.setImageResource(R.drawable.base_ic_left);
        bindSendButton();
    }

    /**
     * 我的邀请页：关闭按钮改为返回图标，右上角显示"邀请规则"按钮
     */
    private void applyInviteRules() {
        if (!isMyInvite) {
            return;
        }
        mCloseBtn.setImageResource(R.drawable.base_ic_left);
        mUrlBarLayout.getSendTv().setText(R.string.invite_rule);
        mUrlBarLayout.getSendTv().setVisibility(View.VISIBLE);
        mUrlBarLayout.getSendTv().setOnClickListener(v -> onInviteRuleClick(v));
    }

    @Override
    public void onSuccess(Object data) {
        // Reverses the mWebView.onPause issued in onPageStarted once the presenter accepts the
        // page URL.
        mWebView.onResume();
    }

    @Override
    public void onError(String msg) {
        // From API 26 the WebView returns its own client; older versions fall back to the stored
        // field. Setting loading to true stops onPageFinished from removing the not-found view
        // shown next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewUtils.PageLoadWebViewClient client = (WebViewUtils.PageLoadWebViewClient) mWebView.getWebViewClient();
            client.setLoading(true);
        } else if (webViewClient != null) {
            WebViewUtils.PageLoadWebViewClient client = (WebViewUtils.PageLoadWebViewClient) webViewClient;
            client.setLoading(true);
        }
        showPageNotFound();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        // The URL bar sees every result first, including cancelled ones; only RESULT_OK results
        // reach the switch below.
        mUrlBarLayout.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (filePathCallback != null) {
                        Uri result = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        // A null result tells the file chooser that nothing was picked.
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    break;

                case 116:
                    ToastUtils.showRes(R.string.base_share_success);
                    break;

                case REQUEST_CONTACTS:
                    handleContactSelection(data);
                    break;

                default:
                    break;
            }
        } else if (resultCode == 10) {
            showPageNotFound();
        }
    }

    @OnClick(R.id.btn_back)
    public void onBackClick(View view) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @OnClick(R.id.img_close)
    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed and the timer disposed before the handler is cleared, so
            // neither can trigger UI work after the activity goes away.
            mWebView.destroy();
        }
        cancelLoadTimeout();
        if (mHandler != null) {
            // Drops queued bridge messages, for example a pending 1002 that would call finish on a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPage(EventBusHelper.EventMessage event) {
        switch (event.key) {
            // Event key 130001 closes this page; every other key is ignored here.
            case 130001:
                finish();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.btn_forward)
    public void onForwardClick(View view) {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks the page history first and only closes the activity when there is
            // no earlier page.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_load)
    public void onLoadClick(View view) {
        // Loads whatever URL the URL bar currently shows, which may differ from the start URL
        // after navigation.
        mWebView.loadUrl(mUrlBarLayout.getUrl());
        mWebView.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent with a data URI reuses this WebView to load that URI instead of opening
        // another activity.
        if (intent != null && mWebView != null && intent.getData() != null) {
            Uri uri = intent.getData();
            mWebView.loadUrl(uri.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadPage(EventBusHelper.EventMessage event) {
        switch (event.key) {
            // Event key 59 reloads the current page; other keys are ignored.
            case 59:
                mWebView.reload();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGreetingCard && mWebView != null) {
            // Resumes greeting-card music each time the activity returns to the foreground; onStop
            // pauses it.
            mWebView.evaluateJavascript("javascript:musicPlay()", value -> onResumeMusicResult(value));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseMusic();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPageType() {
        return R.layout.web_activity_browser;
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * 获取分享描述
     */
    public String getShareDescription() {
        // Falls back from page description to keywords to the bare URL; for example, an empty
        // description with keywords "news,sports" returns "news,sports".
        if (!TextUtils.isEmpty(jsBridgeData.getDescription())) {
            return jsBridgeData.getDescription();
        }
        if (!TextUtils.isEmpty(jsBridgeData.getKeywords())) {
            return jsBridgeData.getKeywords();
        }
        return mUrlBarLayout.getUrl();
    }

    public String getScreenshotPath() {
        return ScreenshotUtils.captureWebView(mWebView);
    }

    public URLMessage buildUrlMessage() {
        // A message supplied by the page through the bridge takes priority over anything built
        // here.
        if (urlMessage != null) {
            return urlMessage;
        }
        URLMessage message = new URLMessage();
        // The page's own title is used when present, otherwise the URL without its scheme.
        message.setTitle(TextUtils.isEmpty(jsBridgeData.getTitle()) ?
                mUrlBarLayout.getUrlWithoutScheme() : jsBridgeData.getTitle());
        message.setDescription(getShareDescription());
        message.setUrl(mUrlBarLayout.getUrl());
        String path = getScreenshotPath();
        // When a screenshot exists it is copied into the publish-thumbnail cache under its MD5
        // name plus ".jpg"; the bytes are read from the original, and the copy's path and MD5 are
        // stored with them.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File file = CachePathUtil.getPublishThumbFile(Md5Utils.md5File(new File(path)) + ".jpg");
            byte[] data = FileUtils2.readBytes(path);
            FileUtils2.copyFile(new File(path), file);
            DatabaseManager.getChatRepository().saveThumbnailBytes(data, file.getAbsolutePath(), Md5Utils.md5File(file));
            message.setImagePath(file.getAbsolutePath());
        }
        return message;
    }

    private void initProgressBar() {
        mProgressBar.setMax(100);
        // The maximum is 100 because WebView progress callbacks report percentages.
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.web_progressbar_color));
    }

    /**
     * 设置H5页面导航栏是否支持分享
     */
    private void initShareButton() {
        mUrlBarLayout.setOnShareClickListener(activity);
        if (!showShareButton) {
            mUrlBarLayout.hideShareButton();
        }
    }

    /**
     * Failures of the connection itself (no host, no connection, time-out, I/O), as opposed to an
     * error page that the server sends.
     */
    private static boolean isNetworkError(int errorCode, String description) {
        // For example, error code ERROR_FILE_NOT_FOUND with description "net::ERR_FILE_NOT_FOUND"
        // still counts, because the description prefix is checked independently of the code.
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_IO
                || (description != null && description.startsWith("net::ERR_"));
    }

    /** Lays the page's container out inside the system bars. */
    private static void initWindowContainer(View container) {
        if (container != null) {
            container.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(container);
        }
    }

    private void initWebView() {
        initProgressBar();
        webViewClient = new WebViewUtils.PageLoadWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start is skipped entirely, so the URL bar, session value and presenter keep
                // the state of the earlier start.
                if (showErrorPage) {
                    return;
                }
                // The session holder records the URL before the presenter check runs, so other
                // code reading it sees the page being opened.
                SessionHolder.getInstance().setValue(url);
                if (showShareButton) {
                    mUrlBarLayout.showShareButton();
                }
                Log.d(TAG, "onPageStarted: " + url);
                showErrorPage = true;
                // Clears the error mark from any previous page so this page's finish can remove
                // the empty-state view.
                loading = false;
                mUrlBarLayout.setUrl(url);
                // The WebView stays paused until onSuccess resumes it, so a URL the presenter
                // rejects never runs.
                mWebView.onPause();
                presenter.showMessage(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: ");
                cancelLoadTimeout();
                if (!TextUtils.isEmpty(title)) {
                    mUrlBarLayout.setTitle(title);
                } else if (jsBridgeData != null) {
                    // With no fixed title, the metadata title is read 200 ms after finish rather
                    // than immediately.
                    mUrlBarLayout.postDelayed(() -> applyPageTitle(), 200L);
                }

                mUrlBarLayout.enableShare();
                mBottomBarLayout.setGoBackState(view.canGoBack());
                mBottomBarLayout.setGoForwardState(view.canGoForward());

                // loading is true only after a network error or onError, so in those cases the
                // failure view stays on screen instead of being removed.
                if (!loading) {
                    removeNoDataView();
                }
                // Clearing the mark lets the next onPageStarted run its full path again.
                showErrorPage = false;
            }

            private void applyPageTitle() {
                if (mUrlBarLayout != null) {
                    mUrlBarLayout.setTitle(jsBridgeData.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError: " + "ErrorCode==>" + errorCode + " ,Description==>" + description);
                cancelLoadTimeout();
                // Only connection-level failures switch to the retry view; other errors leave the
                // page as the WebView shows it.
                if (isNetworkError(errorCode, description)) {
                    loading = true;
                    showLoadFailed();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every main-navigation URL is also offered to the deep-link router, and the
                // superclass still decides whether the WebView loads it.
                DeepLinkRouter.handleUri(request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // From API 24 the request overload above handles routing, so this overload routes
                // only on older versions to keep each link routed once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    DeepLinkRouter.handleUri(Uri.parse(url));
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // The choice goes to the user: the positive button calls handler.proceed and the
                // negative button calls handler.cancel, and one of them must be called for the
                // load to continue or stop.
                showSslErrorDialog(handler);
                cancelLoadTimeout();
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebViewUtils.FullscreenChromeClient(activity, mWebView, mVideoContainerLayout, mProgressBar) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the title in the field, so a page title received here takes precedence in
                // later onPageFinished calls.
                BrowserActivity.this.title = title;
                if (mUrlBarLayout != null) {
                    mUrlBarLayout.setTitle(BrowserActivity.this.title);
                }
            }
        });
        mWebView.setDownloadListener(new WebViewUtils.CommonDownloadListener(activity) {

        });

        WebViewUtils.configureWebView(activity, mWebView);
        jsBridgeData = new WebViewUtils.PageMetadata();
        // All bridges are registered before loadUrl below so the first page can already call them;
        // those given mHandler report back through its message codes.
        mWebView.addJavascriptInterface(jsBridgeData, "java_obj");
        mWebView.addJavascriptInterface(new AppInfoJSBridge(), "AppInfoJSBridge");
        mWebView.addJavascriptInterface(new OfficialJSBridge(), "OfficialJSBridge");
        mWebView.addJavascriptInterface(new SDKBusinessJSBridge(this, mHandler), "SDKBusinessJSBridge");
        mWebView.addJavascriptInterface(new CommonJSBridge(), "CommonJSBridge");
        mWebView.addJavascriptInterface(new ShareDataJSBridge(mHandler), "ShareDataJSBridge");
        mWebView.addJavascriptInterface(new GreetingCardJSBridge(greetingCardJson, greetingCardId, mHandler),
                "GreetingCardJSBridge");
        mWebView.addJavascriptInterface(new PageTurnJSBridge(), "PageTurnJSBridge");
        mWebView.addJavascriptInterface(new UIStyleJSBridge() {
            @Override
            @JavascriptInterface
            public void setShareButtonHidden(int int1) {
                // Only the value 1 hides the button; the bridge never shows it again.
                if (int1 == 1) {
                    // Script bridge methods run off the UI thread, so every view change here goes
                    // through runOnUiThread.
                    runOnUiThread(() -> mUrlBarLayout.hideShareButton());
                }
            }

            @Override
            @JavascriptInterface
            public void quitWebView() {
                finish();
            }

            @Override
            @JavascriptInterface
            public void hideNavigationBar() {
                runOnUiThread(() -> this.hideAppBarLayout());
            }

            @Override
            @JavascriptInterface
            public void popShareView() {
                runOnUiThread(() -> this.showSharePopup());
            }

            private void showSharePopup() {
                mUrlBarLayout.showMenu(activity);
            }

            private void hideAppBarLayout() {
                if (mAppBarLayout == null || BrowserActivity.this.isFinishing()
                        || BrowserActivity.this.isDestroyed()) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = mAppBarLayout.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                // Height 0 collapses the app bar while keeping it in the layout; the finishing and
                // destroyed checks above skip the change on a closing activity.
                layoutParams.height = 0;
                mAppBarLayout.setLayoutParams(layoutParams);
            }
        }, "UIStyleJSBridge");

        initWindowContainer(findViewById(R.id.web_view_container_layout));
        long start = System.currentTimeMillis();
        // A missing URL shows the retry view at once, whose retry loads whatever the URL bar
        // holds.
        if (url == null) {
            showLoadFailed();
        } else {
            // The formatted URL is loaded with an Accept-Language header built by WebViewUtils.
            mWebView.loadUrl(
                    UrlFormatKt.formatUrl(url),
                    WebViewUtils.getAcceptLanguageHeader()
            );
        }
        // loadUrl returns before the page loads, so this time covers only setting up the WebView
        // and issuing the request.
        LogUtils.logDebug("网页加载时长==>" + TimeUtil.getElapsedMillis(start));

        hitTestDecorator = new HitTestResultWebViewDecorator(activity);
        hitTestDecorator.setComponent(mWebView);
        downloadDecorator = new DownloadSupportWebViewDecorator(activity);
        downloadDecorator.setComponent(mWebView);
        // The download decorator receives the same client instance that the WebView uses.
        downloadDecorator.setComponentClient(webViewClient);

        CookieSyncManager.createInstance(this);
        // The cookie manager instance must be created before sync can be called on it.
        CookieSyncManager.getInstance().sync();
    }

    private void initWindowFlags() {
        SystemUiUtil.setTransparentStatusBar(activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private static void showInviteRules(ResponseH5Config result) {
        // Opens the invite-rules page in a new browser screen with the share button turned off.
        RouterNavigation.openBrowserWithShare(
                result.getWalletInviterules(),
                ResourceUtil.getString2(R.string.invite_rule),
                false
        );
    }

    private void onInviteRuleClick(View v) {
        // Observed with this activity as lifecycle owner, so each config result opens the rules
        // page only while the activity is active.
        H5Config.get().observe(this, result ->
                BrowserActivity.showInviteRules(result)
        );
    }

    private static void onTitleToastResult(String value) {
    }

    private static void onContactsCallback(String value) {
    }

    private static void onResumeMusicResult(String value) {
    }

    private void onSendClick(View v) {
        mWebView.evaluateJavascript("javascript:showTitleToastHandle()",
                BrowserActivity::onTitleToastResult);
    }

    private static void proceedSslError(SslErrorHandler handler, View v) {
        handler.proceed();
    }

    private static void cancelSslError(SslErrorHandler handler, View v) {
        handler.cancel();
    }

    private void handleContactSelection(Intent data) {
        if (data == null) {
            return;
        }
        // Users are tagged 1 and the room 2; for example, userIds ["5","7"] and roomId "9" give
        // (1,5), (1,7) and (2,9).
        ArrayList<ContactSelection> selections = new ArrayList<>();
        ArrayList<String> userIds = data.getStringArrayListExtra("userIds");
        if (userIds != null && !userIds.isEmpty()) {
            for (String id : userIds) {
                selections.add(new ContactSelection(1, Long.valueOf(id)));
            }
        }
        String roomId = data.getStringExtra("roomId");
        if (!TextUtils.isEmpty(roomId)) {
            selections.add(new ContactSelection(2, Long.valueOf(roomId)));
        }
        try {
            // The selection list is serialized to JSON, encrypted and passed to the page callback
            // as a single-quoted string argument; any failure here is only logged and the page
            // gets no callback.
            String encrypted = AudioDecryptor.encrypt(GsonUtils.toJson(selections), "ENCRYPTION_KEY_PLACEHOLDER");
            mWebView.evaluateJavascript(
                    "javascript:startContactSelectionPageCallBack('" + encrypted + "')",
                    BrowserActivity::onContactsCallback);
        } catch (Exception ex) {
            LogUtils.logError("处理联系人选择结果错误: " + ex.getLocalizedMessage());
        }
    }

    private Bundle buildContactBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasRoom", true);
        bundle.putBoolean("withSel", true);
        return bundle;
    }

    private void playMusic() {
        // Does nothing unless the page is in greeting-card mode and the WebView still exists.
        if (isGreetingCard && mWebView != null) {
            mWebView.evaluateJavascript("javascript:musicPlay()", BrowserActivity::onPlayMusicResult);
            try {
                new ProcessBuilder("input", "tap", "2", "1").start();
            } catch (IOException e) {
                LogUtils.logDebug("error=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private static void onPlayMusicResult(String value) {
    }

    private void bindSendButton() {
        mUrlBarLayout.getSendTv().setOnClickListener(v -> onSendClick(v));
    }

    private Bundle buildShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("urlMessage", buildUrlMessage());
        return bundle;
    }

    private Bundle buildUrlBundle(String title) {
        URLMessage message = new URLMessage();
        // Type 1 marks a URL card; its description is the caller's title and its image path is
        // empty.
        message.setType(1);
        message.setUrl(mUrlBarLayout.getUrl());
        message.setDescription(title);
        message.setImagePath("");
        // Greeting-card extras supply the title and extra; otherwise the current user's profile
        // does, and if that user is not found, title and extra stay unset.
        if (greetingCardExtra != null) {
            message.setExtra(GsonUtils.toJson(greetingCardExtra));
            message.setTitle(greetingCardExtra.getUserNickname());
        } else {
            URLCardExtra cardExtra = new URLCardExtra();
            User user = DatabaseManager.getSyncRepository().getUserById(
                    AppPreferences.getInstance().getNowUserId());
            if (user != null) {
                cardExtra.setUserAvatar(user.getAvatar());
                cardExtra.setUserId(user.getUserId());
                cardExtra.setUserNickname(user.getNickName());
                message.setTitle(user.getNickName());
                message.setExtra(GsonUtils.toJson(cardExtra));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("urlMessage", message);
        return bundle;
    }

    private Bundle buildFileBundle(String filePath, String url) {
        File original = new File(filePath);
        // The copy is named by content MD5 plus the original extension; for example, "/a/b.png"
        // with MD5 "abc" becomes "abc.png" in the call-show cache, so identical files share one
        // copy.
        File dest = CachePathUtil.getCallShowFile(
                Md5Utils.md5File(original) + "." + BitmapUtil.getExtension(filePath));
        FileUtils2.copyFile(original, dest);
        String newPath = dest.getAbsolutePath();
        Bundle bundle = new Bundle();
        // Type 2 marks a file payload; the bundle carries the cached copy's path, not the
        // original.
        bundle.putInt("type", 2);
        bundle.putString("path", newPath);
        bundle.putString("url", url);
        return bundle;
    }

    private void showSslErrorDialog(SslErrorHandler handler) {
        // The dialog holds the handler until the user taps a button.
        new CommonDialog(this)
                .setup()
                .setMessage(R.string.ssl_error_tips)
                .setPositiveButton(R.string.message_sure, v -> proceedSslError(handler, v))
                .setNegativeButton(R.string.cancel, v -> cancelSslError(handler, v))
                .show();
    }

    private void pauseMusic() {
        if (isGreetingCard && mWebView != null) {
            mWebView.evaluateJavascript("javascript:musicPause()", BrowserActivity::onPauseMusicResult);
        }
    }

    private static void onPauseMusicResult(String value) {
    }

    /**
     * 启动 20 秒加载超时计时器
     */
    private void startLoadTimeout() {
        // Any earlier timer is cancelled first so only the latest load can trigger the failure
        // view.
        cancelLoadTimeout();
        timeoutDisposable = Observable
                .timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs on the main thread after 20 seconds: the progress bar is hidden and
                        // the retry view shown, unless cancelLoadTimeout ran first.
                        mProgressBar.setVisibility(View.INVISIBLE);
                        showLoadFailed();
                    }
                });
    }

    private void showLoadFailed() {
        super.addNoDataView();
        // Loading is stopped so a late page finish cannot draw over the failure view.
        mWebView.stopLoading();
        getNoDataView().setNoDataText(ResourceUtil.getStringWithContext(activity, R.string.web_access_fail));
        getNoDataView().setNoDataImage(R.drawable.web_ic_load_fail);
        getNoDataView().getNoDataTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text retries with the URL currently in the URL bar.
                mWebView.loadUrl(mUrlBarLayout.getUrl());
                mWebView.requestFocus();
            }
        });
        if (mUrlBarLayout != null) {
            mUrlBarLayout.hideShareButton();
        }
    }

    private void showPageNotFound() {
        super.addNoDataView();
        mWebView.stopLoading();
        String button = ResourceUtil.getStringWithContext(activity, R.string.web_return);
        // The message and the return label are joined into one text, and the click span is placed
        // on the first match of the label within it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceUtil.getStringWithContext(activity, R.string.web_cannot_access))
                .append(button);
        getNoDataView().setNoDataText(UIUtil.addClickSpanByFirstMatch(ssb, button,
                ResourceUtil.getColorWithContext(BaseApplication.getContext(), R.color.base_blue_4191d6), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeNoDataView();
                        // Return removes the empty-state view, then goes back in the page history
                        // or, with no history, performs the activity's back action.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            onBackPressed();
                        }
                    }
                }));
        getNoDataView().setNoDataImage(R.drawable.web_pic_404);
        if (mUrlBarLayout != null) {
            mUrlBarLayout.hideShareButton();
        }
    }

    /**
     * 取消加载超时计时器
     */
    private void cancelLoadTimeout() {
        if (timeoutDisposable != null) {
            // Nulling the field after disposing makes repeated calls harmless and lets
            // startLoadTimeout check it afresh.
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
    }
}
