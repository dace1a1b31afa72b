/*
 * Builds a JSON body from the session's user id, device id and phone, posts it to fetch an
 * authorization URL, and on result code 0 opens BrowserActivity with that URL. The request runs on
 * the io scheduler, delivers on the main thread, and is composed with the binder's bindToDestroy
 * transformer. The callback gets the server's code on a reply or -1 on an error.
 */
package app.selmera.login.sdk.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.rxlifecycle.ActivityLifecycleBinder;
import app.selmera.web.ui.activity.BrowserActivity;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import sessionstate.SessionState;

/**
 * Handles the fetchAuthUrl exchange and browser launch for the SDK
 * authorization flow.
 */
public class SdkAuthController {

    private SdkAuthApi authApi;

    private Activity activity;

    /**
     * Supplies the bindToDestroy transformer that startAuthFlow composes into the request chain.
     */
    private ActivityLifecycleBinder loginApi;

    public SdkAuthController(ActivityLifecycleBinder loginApi, Activity activity) {
        authApi = LoginNetHolder.getService();
        this.activity = activity;
        this.loginApi = loginApi;
    }

    /**
     * Reads the user id and device id from SessionState again at launch and passes them with the
     * URL and an empty title.
     */
    private void openBrowser(String authUrl) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("URL", authUrl);
        intent.putExtra("TITLE", "");
        intent.putExtra("SDK_EXTRA_CLIENT_ID",SessionState.getInstance().getUserId());
        intent.putExtra("SDK_EXTRA_ACCESS_CODE",SessionState.getInstance().getDeviceId());
        activity.startActivity(intent);
    }

    /**
     * QueryResult is raw here, so getData is cast to String. On code 0 the browser is started
     * before the callback fires. Any other code skips the browser and only reports the code.
     */
    private void handleAuthUrlResult(AuthResultCallback callback, QueryResult result) throws Exception {
        if (result.getCode() == 0) {
            String authUrl = (String) result.getData();
            openBrowser(authUrl);
            callback.onResult(result.getCode());
        } else {
            callback.onResult(result.getCode());
        }
    }

    /**
     * Every error becomes -1, and the throwable itself is not passed on.
     */
    private static void handleAuthUrlError(AuthResultCallback callback, Throwable error) throws Exception {
        callback.onResult(-1);
    }

    /**
     * Kick off the fetchAuthUrl -> browser auth flow.
     */
    public void startAuthFlow(AuthResultCallback callback) {
        // The three session values are read once per call. state is added only when the phone is
        // non-empty, while clientId and lang are always added, and Gson writes a null one as JSON
        // null.
        String clientId = SessionState.getInstance().getUserId();
        String lang = SessionState.getInstance().getDeviceId();
        String state = SessionState.getInstance().getPhone();

        JsonObject body = new JsonObject();
        body.addProperty("clientId", clientId);
        body.addProperty("lang", lang);
        if (!TextUtils.isEmpty(state)) {
            body.addProperty("state", state);
        }

        RequestBody requestBody = RequestBodies.jsonBody(body.toString());

        authApi.fetchAuthUrl(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(loginApi.bindToDestroy())
                .subscribe(
                        result -> handleAuthUrlResult(callback, result),
                        throwable -> handleAuthUrlError(callback, throwable));
    }
}
