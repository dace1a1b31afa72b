/*
 * Builds a dialog-style screen from intent extras that tells the user why their login ended:
 * invalid session, sign-in on another device, or a banned account. initData selects and styles the
 * message and then posts event 34. resetLogin routes the user back to login and finishes the
 * screen. Because it can be reached from the back key, from onDestroy, or from a view click, the
 * resetDone flag makes it act only once.
 */
package app.selmera.login.mvp.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.UIUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.login.R;
import app.selmera.login.R2;
import app.selmera.remote.manager.PushServiceManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.selmera.router.RouterNavigation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 登录信息时效的弹窗界面
 */
@Route(path = "/Login/TokenInvalidDialogActivity")
public class TokenInvalidDialogActivity extends BaseActivity {

    /**
     * Set by the generated view binding before initData reads them.
     */
    @BindView(R2.id.tip_content)
    TextView tipContent;
    @BindView(R2.id.tip_sure)
    Button tipSure;

    /**
     * Becomes true after the first resetLogin, so later calls from onKeyDown or onDestroy return
     * early.
     */
    private boolean resetDone = false;
    private int tokenType = 0;

    @Override
    public String getPageName() {
        return TokenInvalidDialogActivity.class.getSimpleName();
    }

    /**
     * Minute precision, default locale and the default time zone of Date formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    @Override
    public void initData(Bundle savedInstanceState) {
        // If TYPE is missing it falls back to 0, the login-invalid message.
        tokenType = getIntent().getIntExtra("TYPE", 0);
        String deviceName = getIntent().getStringExtra("NAME");
        // A value above 0 is used as epoch milliseconds, -1 selects the forever text, and 0 or any
        // other value shows no ban time.
        long expireTime = getIntent().getLongExtra("LOCKED_EXPIRATION_TIME", 0);

        // Joins FROM and ERROR_CODE with no separator; for example, FROM "api" with code 5 gives "
        // (api5)", and a missing code gives -1.
        String errorAppend = " (" + getIntent().getStringExtra("FROM") + getIntent().getIntExtra("ERROR_CODE", -1) + ")";

        // 0: login info invalid, 2: logged in on another device, 1: account banned
        switch (tokenType) {
            case 0:
            case 2:
                String tipMsg;
                // Only 0 and 2 reach this point, so default simply shares the device branch.
                switch (tokenType) {
                    case 0:
                        tipMsg = ResourceUtil.getString2(R.string.login_info_invalid);
                        break;
                    case 2:
                    default:
                        String name = "";
                        // The device name is wrapped in parentheses only when present; otherwise
                        // an empty string fills the placeholder.
                        if (!TextUtils.isEmpty(deviceName)) {
                            name = "(" + deviceName + ")";
                        }
                        tipMsg = String.format(ResourceUtil.getString2(R.string.login_in_other_device), name);
                        break;
                }

                String content = tipMsg + errorAppend;

                // The whole text, the suffix to match, a gray color and 12dp converted to pixels
                // are handed to UIUtil, which styles the matched part.
                CharSequence styledContent = UIUtil.applyColorAndSizeByText(
                        content,
                        errorAppend,
                        ResourceUtil.getColor2(R.color.base_text_666666),
                        ScreenUtil2.dpToPx(12));

                tipContent.setText(styledContent);
                tipSure.setText(R.string.login_token_invalid_login);
                tipSure.setTextColor(ResourceUtil.getColor2(R.color.base_red_f54141));
                break;
            case 1:
                String contentFinal;
                String timeStr = "";
                // Three cases: a future time, the permanent case (-1), or no time at all.
                if (expireTime > 0) {
                    timeStr = ResourceUtil.getStringFormatted(R.string.login_banned_time, dateFormat.format(new Date(expireTime)));
                    contentFinal = ResourceUtil.getStringFormatted(R.string.login_invalid_account_banned, timeStr) + errorAppend;
                } else if (expireTime == -1) {
                    timeStr = ResourceUtil.getString2(R.string.login_banned_forerver);
                    contentFinal = ResourceUtil.getStringFormatted(R.string.login_invalid_account_banned, timeStr) + errorAppend;
                } else {
                    contentFinal = ResourceUtil.getString2(R.string.login_invalid_account) + errorAppend;
                }

                SpannableString finalContent = new SpannableString(contentFinal);

                // timeStr is empty only in the no-time case, and then no time span is added.
                if (!TextUtils.isEmpty(timeStr)) {
                    int timeStartIndex = contentFinal.indexOf(timeStr);
                    finalContent.setSpan(new ForegroundColorSpan(
                            ResourceUtil.getColor2(R.color.color_F43579)),
                            timeStartIndex, timeStartIndex + timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The suffix was appended to contentFinal, so it is always found, and the span
                // runs to the end of the text.
                int appendErrorStartIndex = contentFinal.indexOf(errorAppend);
                finalContent.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.color_F43579)),
                        (appendErrorStartIndex), appendErrorStartIndex + errorAppend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tipContent.setText(finalContent);
                tipSure.setText(R.string.base_sure);
                tipSure.setTextColor(ResourceUtil.getColor2(R.color.color_F43579));
                break;
        }

        // Posted for every TYPE. An unknown TYPE matches no case, and the views then keep their
        // layout text.
        EventBusHelper.postEvent(34);
    }

    @Override
    public boolean needsStatusBarTint() {
        return true;
    }

    @Override
    public boolean shouldFinishDuplicate() {
        return false;
    }

    @Override
    public int getPageType() {
        return R.layout.login_activity_token_invalid_dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the screen by any route still sends the user to login, unless resetLogin
        // already ran.
        resetLogin(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The push service is stopped every time this screen pauses.
        PushServiceManager.getInstance().stopPushService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the reset, and super.onKeyDown still handles the key after it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetLogin(null);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 重新登录
     */
    public void resetLogin(View view) {
        // Stops a second navigation when several triggers fire.
        if (resetDone) {
            return;
        }

        RouterNavigation.exitToLogin(this, false);
        finish();

        // finish() does not run onDestroy at once, so the flag is set before onDestroy calls back
        // in here.
        resetDone = true;
    }
}
