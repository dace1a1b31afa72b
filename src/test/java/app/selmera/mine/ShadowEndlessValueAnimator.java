package app.selmera.mine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's side of an endless animation: Robolectric's ValueAnimator turns a repeat count of
 * INFINITE into 1, so an endless spin ends by itself after its second pass; on a device it runs
 * until it is told to stop. This keeps the count as given, as Android does.
 */
@Implements(ValueAnimator.class)
public class ShadowEndlessValueAnimator extends ShadowValueAnimator {

    @RealObject
    private ValueAnimator animator;

    @Implementation
    @Override
    protected void setRepeatCount(int value) {
        reflector(Android.class, animator).setRepeatCount(value);
    }

    @ForType(ValueAnimator.class)
    interface Android {
        @Direct
        void setRepeatCount(int value);
    }
}
