package app.selmera.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.selmera.login.R;
import app.selmera.login.databinding.LoginViewWyLoginWayBinding;
import app.selmera.login.mvp.ui.activity.SignInActivity;

/**
 * The more-options sheet of the sign-in page: Facebook, Google, the phone sign-in screen
 * (SignInActivity, which nothing else opens), or cancel.
 */
public class WYLoginWayDialog extends AppCompatDialog {

    private final Context owner;
    private LoginWayCallback callback;

    public WYLoginWayDialog(Context context) {
        super(context);
        owner = context;
    }

    public void setCallback(LoginWayCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginViewWyLoginWayBinding binding = LoginViewWyLoginWayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.cancelTv.setOnClickListener(v -> dismiss());
        binding.facebookView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.loginWithFacebook();
            }
        });
        binding.googleView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.loginWithGoogle();
            }
        });
        findViewById(R.id.login_way_phone).setOnClickListener(v -> {
            dismiss();
            SignInActivity.startSingInActivity((Activity) owner, SignInActivity.OPEN_TYPE_PASSWORD);
        });
    }
}
