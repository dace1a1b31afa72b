/*
 * Shows the browser's address bar: a label that prefers the page title and falls back to a
 * shortened URL, plus a share button that opens a menu dialog. setUrl and setTitle store state and
 * refresh the label; setUrl also hides the dialog's top share section until enableShare is called,
 * which also updates a dialog that is already open. Menu picks go to handleMenuClick, which acts
 * through BrowserActivity, system intents, the clipboard or routing. Facebook share results reach
 * the callback manager only if the host activity forwards onActivityResult here.
 */
package app.selmera.web.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.manager.ActivityStack;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.manager.ShareHelper;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.web.R;
import app.selmera.web.R2;
import app.selmera.web.ui.activity.BrowserActivity;
import app.selmera.web.ui.decorator.HitTestResultWebViewDecorator;
import app.selmera.web.ui.dialog.WebMenuDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.selmera.router.RouterNavigation;

public class UrlBarLayout extends ConstraintLayout {

    public static final int REQUEST_CODE = 116;
    @BindView(R2.id.url_bar)
    ConstraintLayout mUrlBar;
    @BindView(R2.id.url_tv)
    TextView mUrlTv;
    @BindView(R2.id.load_ib)
    ImageButton mLoadBtn;
    @BindView(R2.id.share_btn)
    ImageButton mShareBtn;
    @BindView(R2.id.send_tv)
    AppCompatTextView mSendTv;
    protected Unbinder unbinder;
    private String url;
    private String title;
    /**
     * Controls the top section of the menu dialog; cleared on every setUrl and set by enableShare.
     */
    private boolean shareEnabled;

    /**
     * Replaced with a new dialog on each showMenu call; enableShare updates it only while it is
     * showing.
     */
    private WebMenuDialog menuDialog;

    HitTestResultWebViewDecorator.ClickTransferListener clickTransfListener;

    /**
     * Receives Facebook SDK results through onActivityResult; created once per view.
     */
    private CallbackManager callbackManager;

    public UrlBarLayout(Context context) {
        super(context);
        initViews();
    }

    public UrlBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UrlBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.web_layout_url_bar, this, true);
        // inflate with attachToRoot returns this view, so the bindings fill this object's fields.
        unbinder = ButterKnife.bind(view);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The activity is captured by the click listener and later cast to BrowserActivity by several
     * menu actions, so it has to be one.
     */
    public void setOnShareClickListener(final Activity activity) {
        mShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(activity);
            }
        });
    }



    public void setClickTransfListener(HitTestResultWebViewDecorator.ClickTransferListener clickTransfListener) {
        this.clickTransfListener = clickTransfListener;
    }

    /**
     * Section 1 holds the sharing actions and any other section value selects the page actions; an
     * index without a case does nothing.
     */
    private void handleMenuClick(Activity activity, int section, int index){
        if (section == 1){
            switch (index){
                case 0:{//share via Facebook
                    // Title and description come from the activity's message, but the shared link
                    // is this bar's stored url.
                    final URLMessage message = ((BrowserActivity)activity).buildUrlMessage();
                    // Success and error each show a toast; a cancel is silent.
                    ShareHelper.shareLinkFromActivity(activity, message.getTitle(), message.getDescription(), getUrl(), callbackManager, new FacebookCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            ToastUtils.showRes(R.string.base_share_success);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {
                            ToastUtils.showRes(R.string.base_share_fail);
                        }
                    }, 10324);
                }
                break;
                case 1:{//open browser
                    ActivityStack.openInBrowser(getContext(), getUrl());
                }break;
                case 2:{//share
                    URLMessage message = ((BrowserActivity)activity).buildUrlMessage();
                    Intent shareIntent =new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message.getUrl());
                    // The whole message also travels as JSON under the extra key "message" for
                    // receivers that read it, while plain targets use EXTRA_TEXT.
                    shareIntent.putExtra("message", GsonUtils.toJson(message));
                    activity.startActivity(Intent.createChooser(shareIntent, ""));
                }break;
            }
        }else{
            switch (index){
                // Load delegates to the activity with a null view argument.
                case 0:{//load
                    ((BrowserActivity)activity).onLoadClick(null);
                }break;
                case 1:{//copy url
                    DeviceUtil.copyToClipboard(getContext(), getUrl());
                    ToastUtils.showRes(R.string.web_copied);
                }break;
                case 2:{//report
                    // Reporting needs a logged-in session; otherwise a toast is shown and nothing
                    // opens.
                    if(!SessionHelper.isSessionValid()){
                        ToastUtils.showRes(R.string.base_err_friend_no_login);
                    }else{
                        RouterNavigation.openReport(4, getUrl());
                    }
                }break;
            }
        }

    }

    /**
     * The dialog title uses the shortened URL, or the bar's current text when no URL is set; e.g.
     * an empty url with title News shows News.
     */
    public void showMenu(final Activity activity) {

        menuDialog = new WebMenuDialog(activity);
        String urlSt;
        if (!TextUtils.isEmpty(getUrlWithoutScheme())) {
            urlSt = getUrlWithoutScheme();
        }else{
            urlSt = mUrlTv.getText().toString();
        }
        menuDialog.setTitleText(stripTrailingSlash(urlSt));

        menuDialog.setListener((section, index) -> {
            handleMenuClick(activity, section, index);
        });

        // The share section is visible only if enableShare was called since the last setUrl.
        menuDialog.setTopMenuVisible(this.shareEnabled);
        menuDialog.show();
    }

    public void hideShareButton() {
        if (mShareBtn != null) {
            mShareBtn.setVisibility(GONE);
        }
    }

    public void showShareButton() {
        if (mShareBtn != null) {
            mShareBtn.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        refreshTitle();
    }

    /**
     * A new page hides sharing until enableShare is called again for it.
     */
    public void setUrl(String url) {
        this.shareEnabled = false;
        this.url = url;
        refreshTitle();
    }

    public void refreshTitle() {
        mUrlTv.setText(!TextUtils.isEmpty(title)? title : getUrlWithoutScheme());
    }

    /**
     * An open dialog gets its share section shown at once; a closed one picks up the flag in the
     * next showMenu.
     */
    public void enableShare() {
        this.shareEnabled = true;
        if (menuDialog != null) {
            if(menuDialog.isShowing()) {
               menuDialog.setTopMenuVisible(true);
            }
        }
    }

    /**
     * The host activity must forward its results here for the Facebook share callbacks to fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes only one trailing slash, so example.com// becomes example.com/; null and empty
     * strings come back unchanged.
     */
    public String stripTrailingSlash(String url) {
        if (!TextUtils.isEmpty(url) && url.substring(url.length()-1, url.length()).equals("/")) {
            url = url.substring(0, url.length()-1);
        }
        return url;
    }

    public AppCompatTextView getSendTv() {
        return mSendTv;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithoutScheme() {
        if (TextUtils.isEmpty(getUrl())) return "";
        Uri uri = Uri.parse(getUrl());
        // A Uri without a host, such as a relative string, contributes only its path and query.
        StringBuilder urlSb = new StringBuilder(uri.getHost() == null ? "" : uri.getHost()
                .replace("www.","")
                .replace("WWW.", ""));

        urlSb.append(TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath());
        urlSb.append(TextUtils.isEmpty(uri.getQuery()) ? "" : "?"+uri.getQuery());
        return stripTrailingSlash(urlSb.toString());
    }


    public void setUrlBarEnabled(boolean enabled){
        mUrlBar.setEnabled(enabled);
    }


    public interface Callback2{
        void onComplete();
    }


}
