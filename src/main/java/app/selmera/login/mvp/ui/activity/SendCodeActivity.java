/*
 * Runs a two-step phone verification screen: the user enters a country code and mobile number, the
 * activity asks its presenter to send a code, then swaps to a code-entry view and submits the code
 * that was typed. The open type read from the intent picks the presenter calls. Binding a phone
 * sends a scene request and then submits the code for binding. Finding a password sends a
 * retrieval or register request and then checks the code together with a ticket. The presenter
 * answers through the public callbacks (send result, bind result, behavior check result, password
 * step), which update views, start the 60-second resend countdown, lock out code entry after
 * repeated wrong codes, or move on to the password-setting screen.
 */
package app.selmera.login.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.base.listener.TaskCallback;
import app.selmera.base.manager.AccountManager;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.CountdownTimer;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.KeyboardHeightWatcher;
import app.selmera.base.util.SoftKeyboardFixerForFullscreen;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.SecurityCodeView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ServiceUtils;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.R2;
import app.selmera.login.bean.DownMode;
import app.selmera.login.bean.UpMode;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.components.MobileEditText2;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.login.view.BehaviorVerifyDialog;
import app.selmera.media.video.manager.VideoCacheManager;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.remote.service.MessagePushService;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import login.SendCodePresenter;
import app.selmera.router.RouterNavigation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 登录
 * 输入手机号和验证码页面
 * 这里分两种情况 绑定手机号 跳 输入密码页面
 * 忘记密码 直接发送验证码
 */
public class SendCodeActivity extends BaseActivity<SendCodePresenter> implements CountdownTimer.CountdownListener {

    /**
     * Values carried in EXTRA_OPEN_TYPE; any other value matches neither branch in readIntentArgs,
     * inputComplete or requestCode, so no request would be sent.
     */
    public static final int OPEN_TYPE_BIND_PHONE = 1;
    public static final int OPEN_TYPE_FIND_PASSWORD = 2;

    public static final String EXTRA_OPEN_TYPE = "open_type";
    /**
     * Lets onActivityResult recognise the result coming back from the country picker.
     */
    private static final int REQUEST_COUNTRY_CODE = 101;

    @BindView(R2.id.mRelativeLayout_back_send_code)
    ImageButton mBackButton;
    @BindView(R2.id.send_code_mian_title)
    TextView mSendCodeTitle;//title
    @BindView(R2.id.send_code_main_content)
    TextView mSendCodeHint;//hint
    @BindView(R2.id.security_code_layout)
    SecurityCodeView mSecurityCodeView;//输入验证码的layout
    @BindView(R2.id.login_get_code)
    Button mGetCodeButton;//发送验证码
    @BindView(R2.id.mInputCodeLinearLayout)
    LinearLayout mInputCodeLayout;
    @BindView(R2.id.send_code_layout)
    LinearLayout mSendCodeMobileLayout;
    @BindView(R2.id.edit_select_region)
    MobileEditText2 mMobileEditText2;//电话国家选择区域
    @BindView(R2.id.dont_receive_code_text)
    TextView mCanNotGetCodeTv;//没有收到验证码的hint
    @BindView(R2.id.show_phone_text)
    TextView mShowMobileText;//展示验证码 xx已发送手机
    @BindView(R2.id.count_down_pass_sms_text)
    TextView mCountDownSMSText;//短信倒计时
    @BindView(R2.id.count_down_mosaic_rl_code_back)
    ImageButton mCodeBackButton;//验证码页面返回按键

    /**
     * Holds the leading "+" as read from the mobile input, for example "+855", and is joined to
     * phoneNumber with no separator wherever the full number is sent.
     */
    private String countryCode;//国家电话代码
    private String phoneNumber;//电话号码
    /**
     * Lockout timer started after five wrong codes; while it runs, inputComplete discards entries,
     * and its onFinish callback clears errorCount.
     */
    private CountdownTimer codeLimiter;
    /**
     * Kept so that a new countdown can cancel the previous one and onDestroy can dispose it;
     * clickGetCode also reads it to tell whether a countdown is still running.
     */
    private Disposable countDownDisposable;
    private int behaviorStatus = 0;//行为检测 0-默认值，1-上行，2-下行，3-上下行
    /**
     * Filled from the behavior check result and passed on to register, the code-check JSON and the
     * SMS tip page.
     */
    private String ticket = null;
    private String verifyCode;//验证码
    /**
     * Written only by goSettingPassword, just before it is forwarded.
     */
    private String passwordOpcode;
    private int openType = OPEN_TYPE_BIND_PHONE;//打开这个页面有两种
    private int errorCount = 0;//输入验证码错误限制5次
    /**
     * Read from the "turnMeet" extra and passed unchanged to the password-setting screen.
     */
    private boolean turnMeet;
    private AccountManager accountManager = new AccountManager();

    @Override
    public int getPageType() {
        return R.layout.login_activity_send_code;
    }

    @Override
    public String getPageName() {
        return SendCodeActivity.class.getSimpleName();
    }

    @Override
    public View[] getFilterViews() {
        // Only the get-code button is handed to the base class's filter list.
        return new View[]{
                mGetCodeButton
        };
    }

    /**
     * CountdownTimer calls this when the lockout ends; clearing errorCount gives the user five
     * fresh attempts.
     */
    @Override
    public void onFinish() {
        errorCount = 0;
    }

    /**
     * 退出登录确认弹窗
     */
    private void showExitDialog() {
        // Only the confirm button triggers logout; closing the dialog leaves the user on this
        // page.
        new BottomMenuDialog(SendCodeActivity.this)
                .setTitleRes(R.string.mine_setting_tip_exit)
                .hideList()
                .setDeleteButton(R.string.base_sure, view -> logout(view))
                .show();
    }

    /**
     * 显示无法获取验证码弹窗
     */
    private void showCannotGetCodeDialog() {
        String str_cannot_get_code = ResourceUtil.getString2(R.string.str_unable_to_get_code_title);
        new CommonDialog(this)
                .hideTitle()
                .setContentText(str_cannot_get_code)
                .setSingleButton(R.string.base_good)
                .notCancelable()
                .show();
    }

    /**
     * 显示什么方式获取验证码弹窗
     */
    private void showGetCodeBySelfDialog() {

        String str_cannot_get_code = ResourceUtil.getString2(R.string.str_unable_to_get_code_title);
        final int str_get_code_by_yourself = R.string.str_get_code_by_yourself;
        // The sub text is appended last, after a blank line, so its span range can be computed
        // from the end of the string.
        String str_message = str_cannot_get_code + "\n\n" + ResourceUtil.getString2(str_get_code_by_yourself);
        String str_sub_message = ResourceUtil.getString2(str_get_code_by_yourself);

        SpannableString ss = new SpannableString(str_message);
        // The span runs from total length minus sub text length to the end, covering exactly the
        // trailing sub message; e.g. a 20-character title, two newlines and a 30-character sub
        // text give 52 characters, so characters 22 to 52 render at 14sp.
        ss.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                , str_message.length() - str_sub_message.length()
                , str_message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The confirm button opens the SMS tip page through sendMmsCode; cancel only closes the
        // dialog.
        new CommonDialog(this)
                .hideTitle()
                .setContentText(ss)
                .setConfirmButton(R.string.send_mms, view -> sendMmsCode(view))
                .setCancelButton(R.string.base_cancel)
                .show();
    }

    /**
     * 显示输入验证码的页面
     */
    private void showInputCodeView() {
        //上半部分显示输入验证码的页面
        mInputCodeLayout.setVisibility(View.VISIBLE);
        //下半部分就隐藏
        mSendCodeMobileLayout.setVisibility(View.GONE);
        //这里显示 验证码已发送手机
        mShowMobileText.setText(countryCode + " " + mMobileEditText2.getMobile());
        //这里显示当输入验证码之后，没有收到验证码的提示
        if (behaviorStatus != 0 && behaviorStatus == 3) {
            //对应显示 没有收到验证码的提示
            mCanNotGetCodeTv.setVisibility(View.VISIBLE);
            // The not-received hint is tappable only when behaviorStatus is 3, and it opens the
            // same SMS tip page as sendMmsCode.
            mCanNotGetCodeTv.setOnClickListener(view -> sendCallCode(view));
        } else {
            // For every other status the hint stays hidden.
            mCanNotGetCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 重置输入手机号的页面
     */
    private void showMobileInputView() {
        //上半部分输入验证码隐藏
        mInputCodeLayout.setVisibility(View.GONE);
        //显示输入手机第一页
        mSendCodeMobileLayout.setVisibility(View.VISIBLE);
        //停止错误限制计时
        codeLimiter.stop();
        //错误次数
        errorCount = 0;
    }

    /**
     * 行为检测
     *
     * @param behavior 行为检测数据
     */
    private void checkBehaviorVerify(VerifyBehavior behavior) {
        // When the down mode asks for verification, the dialog runs with the ticket and full
        // number, and requestCode(false) is sent only after it reports success; otherwise the
        // request goes out at once. With isResend false, the find-password flow calls register
        // with the ticket.
        DownMode downMode = behavior.getDownMode();
        if (downMode.getVerify()) {
            BehaviorVerifyDialog dialog = new BehaviorVerifyDialog(SendCodeActivity.this,
                    ticket, countryCode + phoneNumber, "retrieve_password", downMode.getVerifyFrame(),
                    new BehaviorVerifyDialog.BehaviorListener() {
                        @Override
                        public void onSuccess() {
                            requestCode(false);
                        }

                        // A failed dialog sends no request and leaves the page as it is.
                        @Override
                        public void onFailure(int code) {

                        }
                    });
            dialog.show();
        } else {
            requestCode(false);
        }
    }

    /**
     * 构建验证json数据
     *
     * @return String
     */
    private String buildVerifyCodeJson() {
        // Body for the bind flow's code submission: mobile is countryCode plus phoneNumber, and
        // verify_code is the field set in inputComplete just before.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", countryCode + phoneNumber);
        jsonObject.addProperty("verify_code", verifyCode);
        return jsonObject.toString();
    }

    /**
     * 构建场景json数据
     *
     * @return String
     */
    private String buildBindSceneJson() {
        // Sent by requestCode in the bind flow; the scene value is fixed.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", countryCode + phoneNumber);
        jsonObject.addProperty("scene", "binding_phone_number");
        return jsonObject.toString();
    }

    /**
     * 构建带ticket的json数据
     *
     * @return String
     */
    private String buildTicketJson() {
        // Same fields as buildVerifyCodeJson plus the ticket saved by onBehaviorVerifySuccess;
        // used only by the find-password code check.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", countryCode + phoneNumber);
        jsonObject.addProperty("verify_code", verifyCode);
        jsonObject.addProperty("ticket", ticket);
        return jsonObject.toString();
    }

    /**
     * 检测手机号是否有效
     *
     * @param phone      手机号
     * @param ISOCountry 国家编码
     * @return boolean
     */
    private boolean isValidPhoneNumber(String phone, String ISOCountry) {
        // Parses the national number against the region; a parse failure is printed and reported
        // as invalid, so the method returns false instead of throwing.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber pn = phoneUtil.parse(phone, ISOCountry);
            return phoneUtil.isValidNumber(pn);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startCountDown() {
        // Any running countdown is disposed first so that two timers never write to the same text
        // view.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        mCountDownSMSText.setVisibility(View.VISIBLE);
        mCountDownSMSText.setClickable(false);
        // The tag records which full number this countdown belongs to; clickGetCode compares it so
        // re-entering the same number during the countdown reopens the code view without a new
        // request.
        mCountDownSMSText.setTag(countryCode + phoneNumber);
        // An interval starting at 0 emits 0 to 60 in 61 ticks, and mapping to 60 minus the tick
        // shows 60s down to 0s before completing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long t) {
                        // For example, t = 42 inserts "42s" into the login_remind_time format.
                        String content = String.format(getResources().getString(R.string.login_remind_time),
                                t + "" + "s");
                        int index = content.indexOf(t + "" + "s");
                        if (index >= content.length()) {
                            return;
                        }
                        // Only the seconds part gets login_background_color; the rest of the text
                        // uses the base text color set just below.
                        SpannableString spannableString = new SpannableString(content);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor
                                        (R.color.login_background_color)),
                                index, index + (t + "" + "s").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mCountDownSMSText.setTextColor(getResources().getColor(R.color.base_text_666666));
                        mCountDownSMSText.setText(spannableString);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // On completion the text becomes a clickable resend link, and tapping it
                        // calls requestCode(true), which in the find-password flow means
                        // retrievePassword rather than register.
                        mCountDownSMSText.setTextColor(getResources().getColor(R.color.login_background_color));
                        mCountDownSMSText.setText(R.string.login_resend_verify);
                        mCountDownSMSText.setClickable(true);
                        mCountDownSMSText.setOnClickListener(view -> onResendClick(view));
                    }

                    private void onResendClick(View view) {
                        requestCode(true);
                    }
                });
    }

    /**
     * The "+" is removed so that, e.g., "+855" parses as 855 and maps to its region code; parseInt
     * needs the rest to be digits.
     */
    private String regionFromCountryCode(String countryCode) {
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        return phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
    }

    /**
     * 获取当前系统所在国家电话  前缀
     *
     * @return String
     */
    private String defaultCountryCode() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // The device locale's country gives the default prefix; libphonenumber returns 0 for a
        // region it doesn't know, which would give "+0".
        String countryId = Locale.getDefault().getCountry();
        int code = phoneUtil.getCountryCodeForRegion(countryId);
        return "+" + code;
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        // Bind phone is the default when the extra is absent.
        openType = intent.getIntExtra(EXTRA_OPEN_TYPE, OPEN_TYPE_BIND_PHONE);
        turnMeet = getIntent().getBooleanExtra("turnMeet", false);
        if (openType == OPEN_TYPE_BIND_PHONE) {
            // In the bind flow the back button is hidden and the bind title and hint are shown.
            mBackButton.setVisibility(View.GONE);
            mSendCodeTitle.setText(R.string.login_bind_phone);
            mSendCodeHint.setText(R.string.login_input_can_get_code_phone);
        }
        if (openType == OPEN_TYPE_FIND_PASSWORD) {
            mSendCodeTitle.setText(R.string.login_find_password);
            mSendCodeHint.setText(R.string.login_input_need_find_paswrod_phone);
            // The pass button is hidden in the find-password flow, so clickPass can only be
            // reached while binding.
            findViewById(R.id.login_send_code_pass).setVisibility(View.GONE);
        }
        // Both flows always start on the number entry view.
        mInputCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the country picker changes the code; a cancelled pick keeps the
        // previous one and data is not read.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COUNTRY_CODE) {
            // The pick is stored and shown, but clickGetCode reads the code from the input again
            // anyway.
            countryCode = data.getStringExtra("countryNumber");
            mMobileEditText2.setMobileCode(countryCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps its observer from touching views after destruction; the
        // lockout timer is stopped as well.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        codeLimiter.stop();
    }

    private void openCountryPicker(View view) {
        RouterNavigation.openSelectCountry(this, REQUEST_COUNTRY_CODE);
    }

    /**
     * Traces the two mode statuses: both 3 sets status 3 and runs the down-mode check; only up 3
     * sets status 1 and, for down status 2 or 1, shows a dialog or the SMS tip page without
     * requesting a code; only down 3 sets status 2 and runs the check; neither sets 0 and shows
     * the cannot-get-code dialog.
     */
    public void onBehaviorVerifySuccess(VerifyBehavior auth, String key) {
        LogUtils.logDebug("behavior_login---安全性检测---成功");
        DownMode downMode = auth.getDownMode();
        UpMode upMode = auth.getUpMode();
        // The ticket is saved before branching so the verify dialog, requests and SMS tip page all
        // receive it.
        ticket = auth.getTicket();
        if (downMode.getStatus() == 3 || upMode.getStatus() == 3) {
            if (upMode.getStatus() == 3 && downMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---上下行");
                behaviorStatus = 3;
                checkBehaviorVerify(auth);
            } else if (upMode.getStatus() == 3) { //上行
                LogUtils.logDebug("behavior_login---上行");
                if (downMode.getStatus() == 2) {
                    showGetCodeBySelfDialog();
                } else if (downMode.getStatus() == 1) {
                    RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, 2);
                }
                behaviorStatus = 1;
            } else if (upMode.getStatus() != 3 && downMode.getStatus() == 3) { //下行
                LogUtils.logDebug("behavior_login---下行");
                behaviorStatus = 2;
                checkBehaviorVerify(auth);
            }
        } else {
            LogUtils.logDebug("behavior_login---mode=0,没有模式");
            behaviorStatus = 0;
            showCannotGetCodeDialog();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // From API 24 on, the status bar is white with dark icons.
        if (Build.VERSION.SDK_INT > 23) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
        KeyboardHeightWatcher.addKeyboardListener(SendCodeActivity.this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGetCodeButton.getLayoutParams();
                // With the keyboard open the button sits 51dp above it; on close the margin goes
                // back to 10, which is in pixels since no conversion is applied.
                layoutParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51);
                mGetCodeButton.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGetCodeButton.getLayoutParams();
                layoutParams.bottomMargin = 10;
                mGetCodeButton.setLayoutParams(layoutParams);
            }
        });

        // Sets title and hint per open type before the default country code is filled in from the
        // locale.
        readIntentArgs();
        //设置电话国家号码
        mMobileEditText2.setMobileCode(defaultCountryCode());
        //设置点击事件
        mMobileEditText2.setCodeOnClickListener(view -> openCountryPicker(view));
        //发送按键默认不可点击
        mGetCodeButton.setClickable(false);
        //设置获取验证码按键是否可以点击
        mMobileEditText2.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button; the real number checks happen in
                // clickGetCode.
                if (s.length() > 0) {
                    mGetCodeButton.setBackgroundResource(R.drawable.selector_3bc3ff_to_009de2_radius_23);
                    mGetCodeButton.setClickable(true);
                } else {
                    mGetCodeButton.setBackgroundResource(R.drawable.shape_dde6e9_radius_23);
                    mGetCodeButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //输入验证码相关的监听事件
        mSecurityCodeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onContentChanged(boolean isInputComplete) {
            }

            @Override
            public void inputComplete() {
                // While the lockout runs the entry is discarded and the keyboard reshown after
                // 100ms, so no request goes out.
                if (codeLimiter.isRunning()) {
                    showError(R.string.login_error_code_many);
                    mSecurityCodeView.clearEditText();
                    mSecurityCodeView.showKeyboardDelayed(100);
                    return;
                }
                // verifyCode is stored before the JSON is built because the builders read the
                // field, not a parameter.
                if (openType == OPEN_TYPE_FIND_PASSWORD) {
                    verifyCode = mSecurityCodeView.getEditContent();
                    presenter.checkVerifyCode(buildTicketJson());
                }
                if (openType == OPEN_TYPE_BIND_PHONE) {
                    verifyCode = mSecurityCodeView.getEditContent();
                    presenter.sendVerifyCode(buildVerifyCodeJson());
                }
            }
        });

        // The presenter and lockout timer are created last; the listeners above use them only
        // later, when the user types.
        presenter = new SendCodePresenter(this);
        codeLimiter = new CountdownTimer();
        codeLimiter.setListener(this);
    }

    /**
     * 返回按钮
     */
    @OnClick(R2.id.mRelativeLayout_back_send_code)
    public void clickBack() {
        // With no current account or an empty token, back just closes; with a token it asks to log
        // out first.
        Account account = DatabaseManager.getAccountManager().getCurrentAccount();
        if (account == null || TextUtils.isEmpty(account.getToken())) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * 验证码页面返回按键
     */
    @OnClick(R2.id.count_down_mosaic_rl_code_back)
    public void clickCodeBack() {
        // Going back also stops the lockout and resets errors, but the resend countdown keeps
        // running.
        showMobileInputView();
    }

    /**
     * 输入手机号页面获取验证码按键
     */
    @OnClick(R2.id.login_get_code)
    public void clickGetCode() {
        // Spaces in the entered number are removed before use.
        countryCode = mMobileEditText2.getMobileCode();
        phoneNumber = mMobileEditText2.getMobile().replace(" ", "");
        // For "+855" a leading zero is dropped, e.g. "012 345 678" becomes "12345678".
        if (countryCode.equals("+855") && phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            Log.e("mPhone", phoneNumber);
        }
        // The empty check runs after stripping, so input that was only spaces is rejected here.
        if (TextUtils.isEmpty(phoneNumber)) {
            showError(R.string.login_warn_phone);
            return;
        }
        String region = regionFromCountryCode(countryCode);
        Object tag = mCountDownSMSText.getTag();
        // A missing or empty tag becomes "", which never equals a full number.
        String countryPhone = TextUtils.isEmpty((CharSequence) tag) ? "" : (String) tag;
        // The same number with its countdown still running just reopens the code view, so going
        // back can't skip the 60-second wait.
        if (countryPhone.equals(countryCode + phoneNumber) && !countDownDisposable.isDisposed()) {
            showInputCodeView();
        } else {
            // Any other number is validated for the region, and only a valid one triggers
            // requestCode(true).
            if (isValidPhoneNumber(phoneNumber, region)) {
                requestCode(true);
            } else {
                showError(R.string.login_phone_error);
            }
        }
    }

    /**
     * 登录
     */
    @OnClick(R2.id.login_send_code_pass)
    public void clickPass() {
        // With a stored user id whose user data ProfileUtil judges complete, this goes to the
        // profile; otherwise it goes to the main screen.
        String id = AppPreferences.getInstance().getNowUserId();
        if (!TextUtils.isEmpty(id)) {
            User user = DatabaseManager.getSyncRepository().getUserById(id);
            if (ProfileUtil.INSTANCE.isImproveData(user)) {
                finishLoginWithUser(user);
                return;
            }
        }
        finishLoginWithoutUser();
    }

    /**
     * 退出登录
     *
     * @param view View
     */
    private void logout(View view) {
        showLoading();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onStart() {
                // onStart stops push, and the stop broadcast is sent only if the push service is
                // no longer running.
                PushServiceManager.getInstance().stopPushService();
                if (!ServiceUtils.isServiceRunning(BaseApplication.getContext(), MessagePushService.class.getName())) {
                    accountManager.onStopServiceBroadcast();
                }
            }

            @Override
            public void onComplete() {
                // onComplete shuts down the video cache proxy.
                VideoCacheManager.shutdownProxy();
            }
        };
        accountManager.start(callback);
    }

    /**
     * 发送 短信 验证
     *
     * @param view View
     */
    private void sendMmsCode(View view) {
        RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, 2);
    }

    /**
     * 没有收到验证码时的验证
     *
     * @param view View
     */
    private void sendCallCode(View view) {
        RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, 2);
    }

    /**
     * Each new code request clears the error count and lockout. In the find-password flow isResend
     * picks retrievePassword(phone) or register(phone, ticket); the bind flow always sends the
     * scene JSON, whatever isResend is.
     */
    private void requestCode(boolean isResend) {
        errorCount = 0;
        codeLimiter.stop();
        if (openType == OPEN_TYPE_FIND_PASSWORD) {
            String phone = countryCode + phoneNumber;
            if (isResend) {
                presenter.retrievePassword(phone);
            } else {
                presenter.register(phone, ticket);
            }
        }
        if (openType == OPEN_TYPE_BIND_PHONE) {
            presenter.checkRetrieveCode(buildBindSceneJson());
        }
    }

    public void onSendCodeSuccess() {
        // Order: switch to the code view, restart the 60-second countdown, show the success
        // message, then clear the code boxes after 100ms.
        showInputCodeView();
        startCountDown();
        showError(R.string.login_send_code_success);
        mSecurityCodeView.postDelayed(() -> clearInputCode(), 100);
    }

    public void onSendCodeError(int errorCode) {
        // Only error code 31003 shows a dialog here; other codes do nothing in this method.
        if (errorCode == 31003) {
            new CommonDialog(SendCodeActivity.this)
                    .hideTitle()
                    .setContentRes(R.string.can_not_get_code)
                    .setSingleButton(R.string.base_good)
                    .show();
        }
    }

    public void onBindPhoneError(int errorCode) {
        // Error 31001 clears the entry and counts it; counts 1 to 4 only clear, and the fifth
        // makes errorCount 5, above 4, which starts the lockout.
        if (errorCode == 31001) {
            mSecurityCodeView.clearEditText();
            mSecurityCodeView.showKeyboardDelayed(100);
            errorCount++;
            if (errorCount > 4) {
                codeLimiter.start();
            }
        } else if (errorCode == 31003) {
            // Error 31003 clears the entry without counting it.
            mSecurityCodeView.clearEditText();
        }
    }

    public void onBindPhoneSuccess() {
        //将用户的信息保存到本地
        Account account = SessionHelper.getAccount();
        // The session account's ext JSON is parsed, given the full bound number, written back and
        // saved before moving on.
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        accountExt.bindPhoneNumber = countryCode + phoneNumber;
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().saveAccount(account);
        //保存账户信息到本地之后，跳转到下一步 设置密码的流程
        verifyCode = mSecurityCodeView.getEditContent();
        // Passes the raw input text, which may still contain spaces, rather than phoneNumber,
        // along with the opcode taken from the account ext; unlike goSettingPassword, this page
        // stays open.
        SettingPasswordActivity.startSettingPasswordActivity(this,
                openType,
                countryCode,
                mMobileEditText2.getMobile(),
                accountExt.passwordOpcode,
                turnMeet);
    }

    private void clearInputCode() {
        mSecurityCodeView.resetInput();
    }

    public static void startSendCodeActivity(Activity activity, int openType) {
        // turnMeet defaults to false.
        startSendCodeActivity(activity, openType, false);
    }

    public static void startSendCodeActivity(Activity activity, int openType, boolean turnMeet) {
        Intent intent = new Intent(activity, SendCodeActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra("turnMeet", turnMeet);
        activity.startActivity(intent);
    }

    public void goSettingPassword(String passwordOpcode) {
        // Finishing after the start keeps this page out of the back stack.
        this.passwordOpcode = passwordOpcode;
        SettingPasswordActivity.startSettingPasswordActivity(this,
                openType,
                countryCode,
                mMobileEditText2.getMobile(),
                this.passwordOpcode,
                turnMeet);
        finish();
    }

    public void finishLoginWithUser(User user) {
        // Starts contact work, opens the profile with the user's nickname, avatar and gender, then
        // closes this page.
        AgencyWorkerRouter.startContactWork();
        RouteNavigator.INSTANCE.openProfile(user.getNickName(), user.getAvatar(), user.getGender(), false);
        //结束当前页面
        finish();
    }

    public void finishLoginWithoutUser() {
        // Opens the main screen and stops main work before closing this page.
        RouterNavigation.openMain();
        AgencyWorkerRouter.stopMainWork();
        //结束当前页面
        finish();
    }
}
