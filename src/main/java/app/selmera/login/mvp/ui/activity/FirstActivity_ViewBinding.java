/*
 * Binds FirstActivity's four splash views by id from a given root view and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as that root.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class FirstActivity_ViewBinding implements Unbinder {
    private FirstActivity target;

    @UiThread
    public FirstActivity_ViewBinding(FirstActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FirstActivity_ViewBinding(FirstActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the layout or the view has another type,
        // so a layout change fails here instead of later.
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.splash_picture, "field 'splashImage'", ImageView.class);
        target.splashAnimation = Utils.findRequiredViewAsType(source, R.id.splash_animation, "field 'splashAnimation'", LottieAnimationView.class);
        target.splashSkipParent = Utils.findRequiredViewAsType(source, R.id.splash_skip_parent, "field 'splashSkipParent'", ConstraintLayout.class);
        target.splashDuration = Utils.findRequiredViewAsType(source, R.id.splash_duration, "field 'splashDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstActivity target = this.target;
        // Unbinding twice throws because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splashImage = null;
        target.splashAnimation = null;
        target.splashSkipParent = null;
        target.splashDuration = null;
    }
}
