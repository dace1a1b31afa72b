package app.elastic;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * This evaluator can be used to perform type interpolation between <code>PointF</code> values.
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {

    /**
     * When null, a new PointF is returned on every evaluate call. When non-null,
     * reusePoint will be modified and returned on every evaluate.
     */
    private PointF reusePoint;

    /**
     * Construct a PointFEvaluator that returns a new PointF on every evaluate call.
     * To avoid creating an object for each evaluate call,
     * {@link PointFEvaluator#PointFEvaluator(PointF)} should be used whenever possible.
     */
    public PointFEvaluator() {
    }

    /**
     * Constructs a PointFEvaluator that modifies and returns <code>reuse</code>
     * in {@link #evaluate(float, PointF, PointF)} calls.
     * The value returned from
     * {@link #evaluate(float, PointF, PointF)} should not be cached because it will change
     * over time as the object is reused each time.
     *
     * @param reuse A PointF to be modified and returned by evaluate.
     */
    public PointFEvaluator(PointF reuse) {
        // Null selects the allocating mode. The point is held by reference, so the caller's object
        // is overwritten on every evaluate.
        reusePoint = reuse;
    }

    /**
     * This function returns the result of linearly interpolating the start and end PointF
     * values, with <code>fraction</code> representing the proportion between the start
     * and end values. The calculation is a simple parametric calculation on each of
     * the separate components in the PointF objects (x, y).
     * <p>
     * <p>If {@link #PointFEvaluator(PointF)} was used to construct this PointFEvaluator,
     * the object returned will be the <code>reuse</code> PointF.
     * Calling {@link #evaluate(float, PointF, PointF)} with the same reuse
     * will change its value. Since <code>ValueAnimator</code> uses the same evaluator
     * for every animation frame, using this class may result in unintended results
     * if its value is cached (i.e. when the value is used for multiple animations.)
     * </p>
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start PointF
     * @param endValue   The end PointF
     * @return A linear interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Per-axis lerp: start (0, 0), end (8, 4) and fraction 0.25 give (2, 1). Fractions outside
        // 0..1, as from overshooting interpolators, extrapolate past the endpoints.
        float x = startValue.x + (fraction * (endValue.x - startValue.x));
        float y = startValue.y + (fraction * (endValue.y - startValue.y));

        // Reuse mode returns the same instance every frame, so a listener that keeps it sees it
        // overwritten on the next frame.
        if (reusePoint != null) {
            reusePoint.set(x, y);
            return reusePoint;
        } else {
            return new PointF(x, y);
        }
    }
}
