/*
 * Drives the social sign-in screen: it plays an intro animation, wires the Facebook, Google and
 * more-options controls, and turns each provider's result into a JSON login request for
 * presenter3, a LoginFlowManager. Facebook results arrive through callbackManager and then a Graph
 * "me" request, while Google results come back through onActivityResult under
 * googleSignInRequestCode. Both paths build their payload with buildLoginJson, which embeds an
 * encrypted device description, and show the loading state before handing off. presenter3 reports
 * back through the LoginFlowListener callbacks, which open either profile completion or the main
 * screen and then finish this activity.
 */
package app.selmera.login.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.Device;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.network.RequestException;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.ProtocolTextHelper;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.fcm.push.DynamicLinkUtil;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.R2;
import app.selmera.login.manager.LoginFlowManager;
import app.selmera.login.utils.FacebookLoginManager;
import app.selmera.login.utils.LoginPreferencesUtil;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.login.utils.SystemProfileUtil;
import app.selmera.login.view.LoginWayCallback;
import app.selmera.login.view.WYLoginWayDialog;
import app.selmera.network.util.AudioDecryptor;
import app.selmera.router.RouterNavigation;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.libpag.PAGView;

public class WYLoginActivity extends BaseActivity implements LoginFlowManager.LoginFlowListener, LoginWayCallback {

    /**
     * Tags the Google sign-in launch so onActivityResult can tell its result apart from
     * Facebook's, which is forwarded for every request code.
     */
    private static final int googleSignInRequestCode = 1001;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Created in initView with this activity as listener and released in onDestroy; both login
     * requests go through it.
     */
    private LoginFlowManager presenter3;



    @Override
    public String getPageName() {
        return WYLoginActivity.class.getSimpleName();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        playLoginAnimation();
        ProtocolTextHelper.setLoginTips(this,loginAgreeHint);

        // Drops any stored websocket server address whenever the login screen is set up.
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
        // API 24 and above get a transparent status bar with dark icons; older versions only
        // extend the layout under the status bar.
        if (Build.VERSION.SDK_INT > 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        callbackManager = CallbackManager.Factory.create();
        // Asks for the email and an ID token for the configured server client id; that ID token
        // becomes the platformToken of the Google login payload.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(ResourceUtil.getString2(R.string.google_signin_key)).build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        presenter3 = new LoginFlowManager(this);
        presenter3.setListener(this);
        facebookView.setOnClickListener(this::onFacebookViewClick);
        googleView.setOnClickListener(this::onGoogleViewClick);
        moreOptionTv.setOnClickListener(this::onMoreOptionClick);
        moreOptionTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        moreOptionTv.getPaint().setAntiAlias(true);//抗锯齿

        DynamicLinkUtil.handleIntent(this, getIntent());


    }

    private void onFacebookViewClick(View view) {
        loginWithFacebook();
    }

    private void onGoogleViewClick(View view) {
        loginWithGoogle();
    }

    private void onMoreOptionClick(View view) {
        showLoginWayDialog();
    }

    @SuppressLint("MissingPermission")
    private String buildDeviceJson(){

        String name = SystemProfileUtil.getSystemProfileName(this);
        String imei ;
        try {
            imei = DeviceUtil.getImei(this);
        } catch (Exception e) {
            e.printStackTrace();
            imei = "354d3fefsdfsgfe";
        }
        Device.Build build = new Device.Build();
        build.setNmae(name);
        build.setGcmId(AppPreferences.getInstance().getFcmToken());
        build.setImei(imei);
        build.setOs("android");
        build.setUuid(Build.SERIAL);
        build.setType("1");
        build.setSubtype("11");
        build.setUmenId(AppPreferences.getInstance().getUmengToken());
        Device device = build.buildDevice();
        return Device.toJson(device);
    }

    private String buildFacebookLoginJson(String accessToken){
        // Facebook logins are sent with platform code 2.
        return buildLoginJson(accessToken, 2);
    }

    private String buildGoogleLoginJson(String idToken){
        // Google logins are sent with platform code 4.
        return buildLoginJson(idToken, 4);
    }

    /**
     * Builds a JSON object with platform, platformToken, device and registerInfo, where device is
     * the device JSON passed through AudioDecryptor.encrypt. Encryption runs before any property
     * is added, so if it throws, the method returns "{}" and the request goes out with no fields.
     */
    private String buildLoginJson(String platformToken,int platform){
        JsonObject loginData = new JsonObject();
        try {
            String encryptDevice = AudioDecryptor.encrypt(buildDeviceJson(), "REPLACE_WITH_KEY");
            loginData.addProperty("platform", platform);
            loginData.addProperty("platformToken", platformToken);
            loginData.addProperty("device", encryptDevice);
            loginData.addProperty("registerInfo", LoginPreferencesUtil.INSTANCE.getRegisterInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginData.toString();
    }


    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult rethrows a sign-in failure as ApiException, which the catch below sorts
            // into a cancel or an error.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            String toJson = buildGoogleLoginJson(account.getIdToken());
            // Loading was already shown in loginWithGoogle; this keeps it up while presenter3
            // sends the request.
            showLoading();
            // accounts without a profile photo have no photo URL
            String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            presenter3.loginWithGoogle(account.getId(), photoUrl, toJson, account.getDisplayName());
            // Signs the Google client out as soon as the request is handed off, so the client
            // keeps no cached account between attempts.
            onLoginFinished();
        } catch (Exception e) {
            // 12501: the user cancelled the sign-in
            if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 12501) {
                // A cancel only clears the loading state; any other failure also shows the login
                // error toast.
                hideLoading();
            } else {
                hideLoading();
                ToastUtils.showRes(R.string.base_err_login_decrypt);
            }
        }
    }

    private void handleFacebookLoginResult(LoginResult loginResult) {
        final String fid = loginResult.getAccessToken().getUserId();
        final String token = loginResult.getAccessToken().getToken();
        // Fetches the user's name from the Graph API asynchronously, so fid and token are captured
        // before the callback runs. A null object ends the login here with no message and no
        // retry.
        GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (object != null) {
                try {
                    Log.e("object", object.toString());
                    final String name = object.getString("name");
                    Profile.fetchProfileForCurrentAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    // Uses a 320x320 picture URL of the current profile as the avatar.
                    String headerUrl = profile.getProfilePictureUri(320, 320).toString();
                    String toJson = buildFacebookLoginJson(token);
                    showLoading();
                    presenter3.loginWithFacebook(fid, headerUrl, toJson, name);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in this block, such as a missing name field, restarts the
                    // Facebook login flow.
                    loginWithFacebook();
                }
            }
        });
        graphRequest.executeAsync();
    }

    private void playLoginAnimation() {
        try {
            pagView.setPath("assets://login_anim.pag");
            // A repeat count of 0 makes PAGView loop the animation without end.
            pagView.setRepeatCount(0);
            pagView.setScaleMode(3);
            pagView.play();
        } catch (Exception e) {
            e.printStackTrace();
            // If the asset cannot be loaded or played, the animation view is hidden.
            pagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getPageType() {
        return R.layout.login_activity_wylogin;
    }

    @Override
    public void onLoginSuccess(int platform, boolean needExtraData, String nickname, String avatar, int gender) {
        hideLoading();
        // Only platform values 1 and 3 lead anywhere; for any other value this callback only hides
        // the loading state.
        if (platform == 1||platform==3) {
            // When ProfileUtil finds the profile needs more data, a register event tagged with the
            // provider is logged and profile completion opens. Otherwise a success event is logged
            // and the main screen opens.
            if (ProfileUtil.INSTANCE.isImproveData(needExtraData, gender, nickname, avatar)) {
                Map<String, String> map = new HashMap<>();
                switch (platform) {
                    case 1:
                        map.put("type", "facebook");
                        break;
                    case 3:
                        map.put("type", "google");
                        break;
                }
                if(!map.isEmpty()){
                    UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(),"login_register",map);
                }
                navigateToRegister(nickname, avatar, gender, needExtraData);
            } else {
                UmengAnalysisHelper.trackEvent(BaseApplication.getContext(),"login_app_success");
                navigateToHome();
            }
        }
    }

    @Override
    public void onLoginError(int platform, int errorCode) {
        hideLoading();
        // An error code of 0 is shown with the message for 404; every other code maps directly to
        // its own message resource.
        if (errorCode == 0) {
            ToastUtils.showRes(RequestException.getMessageRes(404));
        } else {
            ToastUtils.showRes(RequestException.getMessageRes(errorCode));
        }
    }

    @Override
    public void loginWithFacebook() {
        // Logs the click before starting the SDK flow; unlike the Google path, no loading state
        // appears until the Graph request returns a user.
        Map<String,String > map=new HashMap<>();
        map.put("type","facebook");
        UmengAnalysisHelper.trackEventWithMap(this,"login_click",map);
        FacebookLoginManager.loginFacebook(this,callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                LogUtils.logError("facebook cancel ");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.logError("facebook err : " + error.getMessage());
                // On an authorization error with a token still cached, logs out so the next
                // attempt does not reuse that token.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        FacebookLoginManager.logout();
                    }
                }
            }

        });
    }


    public void showLoginWayDialog() {
        // The dialog reports the chosen way back to this activity, which it receives as its
        // LoginWayCallback.
        WYLoginWayDialog dialog = new WYLoginWayDialog(this);
        dialog.setCallback(this);
        dialog.show();
    }


    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==googleSignInRequestCode) {
            // Only results carrying googleSignInRequestCode are read as Google sign-ins.
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        // Each result is passed to callbackManager, which is how the FacebookCallback in
        // loginWithFacebook receives its outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginStarted() {
        hideLoading();
    }

    @Override
    public void onLoginFinished() {
        if(googleSignInClient!=null){
            googleSignInClient.signOut();
        }
    }

    @Override
    public void onLoginFailed() {
        hideLoading();
    }

    public void navigateToRegister(@Nullable String nickname, @Nullable String avatar, int gender, boolean needExtraData) {
        // Main workers are cancelled before profile completion opens; the home path instead opens
        // the main screen first and then stops main work.
        AgencyWorkerRouter.cancelMainWorkers();
        RouteNavigator.INSTANCE.openProfile(nickname, avatar, gender, needExtraData, true);
        finishAfterDelay();
    }

    public void navigateToHome() {
        RouterNavigation.openMainWithSignInFlag(true);
        AgencyWorkerRouter.stopMainWork();
        finishAfterDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter3 is assigned only in initView, so release is guarded in case that never ran.
        if (presenter3 != null) {
            presenter3.release();
        }
    }

    @Override
    public void loginWithGoogle() {
        // Loading is shown before the Google chooser opens. It is cleared by
        // handleGoogleSignInResult on cancel or failure, and otherwise by the flow callbacks.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("type", "google");
        UmengAnalysisHelper.trackEventWithMap(this, "login_click", map);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    @Deprecated
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    public static void startSingInActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WYLoginActivity.class));
    }

    /**
     * These fields are not private because WYLoginActivity_ViewBinding assigns them directly, and
     * they are null again after unbind.
     */
    @BindView(R2.id.facebookView) LinearLayout facebookView;
    @BindView(R2.id.googleView) LinearLayout googleView;
    @BindView(R2.id.moreOptionTv) TextView moreOptionTv;
    @BindView(R2.id.loginAgreeHint) TextView loginAgreeHint;
    @BindView(R2.id.pag_view) PAGView pagView;
}
