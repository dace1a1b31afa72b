package homing;

import android.animation.TypeEvaluator;

/** Moves each of a Homing's values in a straight line from the start to the end. */
public class HomingEvaluator implements TypeEvaluator<Homing> {

    @Override
    public Homing evaluate(float fraction, Homing start, Homing end) {
        return new Homing(start.x + fraction * (end.x - start.x),
                start.y + fraction * (end.y - start.y),
                start.scale + fraction * (end.scale - start.scale),
                start.rotate + fraction * (end.rotate - start.rotate));
    }
}
