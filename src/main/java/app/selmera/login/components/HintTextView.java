/*
 * Gives a text view a feedback cue: shake() jiggles it sideways and then vibrates the device for
 * 200 ms. The vibration helper is created inside shake(), so vibrate() depends on shake() having
 * run at least once.
 */
package app.selmera.login.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.selmera.lib.ringtone.manager.VibrationHelper;

public class HintTextView extends AppCompatTextView {

    /**
     * Null until shake() first runs; each shake() call replaces it with a new helper.
     */
    private VibrationHelper vibrator;

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void vibrate() {
        // 震动200毫秒
        vibrator.vibrateFor(200L);
    }

    public void shake() {
        vibrator = new VibrationHelper(getContext());
        TranslateAnimation translateAnimation = new TranslateAnimation(20, -20, 0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);
        // Moves from 20 px right to 20 px left. Two reversing repeats give three legs (20→-20,
        // -20→20, 20→-20) of 100 ms each, about 300 ms in all.
        translateAnimation.setRepeatCount(2);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        startAnimation(translateAnimation);
        vibrate();
    }
}
