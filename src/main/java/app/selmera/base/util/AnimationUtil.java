/*
 * Runs short fire-and-forget view animations: width changes driven through an AnimationWrap
 * wrapper, and translation moves that return a view to offset 0 or push it away. Each call starts
 * a new animator at once and keeps no handle to it, so callers cannot cancel or chain these
 * animations.
 */
package app.selmera.base.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.selmera.base.bean.AnimationWrap;

public class AnimationUtil {
    private static final String TAG = "AnimationUtil";

    public static void collapseWidth(View view, long duration) {
        // ObjectAnimator with the property name "width" calls a setWidth(int) setter on its target
        // by reflection, so the view is animated through this wrapper rather than directly.
        AnimationWrap AnimationWrap = new AnimationWrap(view);
        ObjectAnimator widthAnim
                = ObjectAnimator.ofInt(AnimationWrap, "width", view.getWidth(), 0);
        widthAnim.setDuration(duration).start();
    }

    public static void animateWidth(View view, int fromWidth, int toWidth, long duration) {
        AnimationWrap AnimationWrap = new AnimationWrap(view);
        ObjectAnimator widthAnim
                = ObjectAnimator.ofInt(AnimationWrap, "width", fromWidth, toWidth);
        widthAnim.setDuration(duration).start();
    }

    public static void resetTranslationY(View view) {
        // Only the end value is given, so the animator reads the current translationY as its
        // start; for example, from 120 it moves back to 0 over the set's 300 ms.
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void resetTranslationX(View view) {
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void resetTranslationYSafe(View target) {
        if (target == null) {
            return;
        }
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void slideOutDown(View view) {
        // Moves to a translationY of 400 pixels from the layout position, not 400 beyond any
        // current offset.
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void slideOutRight(View view) {
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void slideOutUp(View target) {
        if (target == null) {
            return;
        }
        // Moves up by the view's full height so it ends just above its layout slot; a view with
        // height 0 does not move at all.
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -target.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(exitAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
