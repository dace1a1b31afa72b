/*
 * ValueAnimator that moves between two Homing values with ease-in-out timing, using one
 * HomingEvaluator for every set of object values.
 */
package solravik;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import homing.Homing;
import homing.HomingEvaluator;

/**
 * Animator with custom HomingEvaluator
 */
public class HomingAnimator extends ValueAnimator {

    /**
     * Created on the first setObjectValues call and reused for later ones.
     */
    private HomingEvaluator evaluator;

    /**
     * Result of comparing the start and end values given to setHomingValues
     */
    private boolean homingDone = false;

    public HomingAnimator() {
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public boolean isHomingDone() {
        return homingDone;
    }

    public void setHomingValues(Homing sHoming, Homing eHoming) {
        setObjectValues(sHoming, eHoming);
        // Holds the result of Homing.isChanged for the two values, computed when they are set
        // rather than when the animation ends.
        homingDone = Homing.isChanged(sHoming, eHoming);
    }

    @Override
    public void setObjectValues(Object... values) {
        super.setObjectValues(values);
        if (evaluator == null) {
            evaluator = new HomingEvaluator();
        }
        // Must follow the super call, because setEvaluator applies to the value holder that
        // super.setObjectValues has just created.
        setEvaluator(evaluator);
    }

}
