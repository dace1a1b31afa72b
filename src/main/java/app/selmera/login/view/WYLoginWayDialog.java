package app.selmera.login.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.selmera.login.databinding.LoginViewWyLoginWayBinding;

/** The more-options sheet of the sign-in page: Facebook, Google, or cancel. */
public class WYLoginWayDialog extends AppCompatDialog {

    private LoginWayCallback callback;

    public WYLoginWayDialog(Context context) {
        super(context);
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
    }
}
