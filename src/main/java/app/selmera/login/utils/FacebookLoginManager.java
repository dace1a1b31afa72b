package app.selmera.login.utils;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/** Facebook sign-in through the Facebook SDK: asks for the public profile and e-mail. */
public final class FacebookLoginManager {

    private FacebookLoginManager() {
    }

    public static void loginFacebook(Activity activity, CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, callback);
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }
}
