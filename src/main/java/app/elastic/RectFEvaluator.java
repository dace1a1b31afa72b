package app.elastic;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

/**
 * This evaluator can be used to perform type interpolation between <code>RectF</code> values.
 */
public class RectFEvaluator implements TypeEvaluator<RectF> {

    /**
     * When null, a new RectF is returned on every evaluate call. When non-null,
     * reuseRect will be modified and returned on every evaluate.
     */
    private RectF reuseRect;

    /**
     * Construct a RectFEvaluator that returns a new RectF on every evaluate call.
     * To avoid creating an object for each evaluate call,
     * {@link RectFEvaluator#RectFEvaluator(RectF)} should be used whenever possible.
     */
    public RectFEvaluator() {
    }

    /**
     * Constructs a RectFEvaluator that modifies and returns <code>reuseRect</code>
     * in {@link #evaluate(float, RectF, RectF)} calls.
     * The value returned from
     * {@link #evaluate(float, RectF, RectF)} should not be cached because it will change
     * over time as the object is reused each time.
     *
     * @param reuseRect A RectF to be modified and returned by evaluate.
     */
    public RectFEvaluator(RectF reuseRect) {
        // Null selects the allocating mode. The rect is held by reference, so the caller's object
        // changes on every evaluate.
        this.reuseRect = reuseRect;
    }

    /**
     * This function returns the result of linearly interpolating the start and end RectF
     * values, with <code>fraction</code> representing the proportion between the start
     * and end values. The calculation is a simple parametric calculation on each of
     * the separate components in the RectF objects (left, top, right, and bottom).
     *
     * <p>If {@link #RectFEvaluator(RectF)} was used to construct this RectFEvaluator,
     * the object returned will be the <code>reuseRect</code> passed into the constructor.
     * </p>
     *
     * @param fraction The fraction from the starting to the ending values
     * @param startValue  The start RectF
     * @param endValue    The end RectF
     * @return A linear interpolation between the start and end values, given the
     *         <code>fraction</code> parameter.
     */
    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        // Each edge interpolates on its own: left 0 to 100 and right 50 to 250 at fraction 0.5
        // give left 50 and right 150.
        float left = startValue.left + (fraction * (endValue.left - startValue.left));
        float top = startValue.top + (fraction * (endValue.top - startValue.top));
        float right = startValue.right+ (fraction * (endValue.right - startValue.right));
        float bottom = startValue.bottom + (fraction * (endValue.bottom - startValue.bottom));
        // Without a reuse rect, each frame allocates a new RectF; with one, the same object is
        // overwritten and returned.
        if (reuseRect == null) {
            return new RectF(left, top, right, bottom);
        } else {
            reuseRect.set(left, top, right, bottom);
            return reuseRect;
        }
    }
}
