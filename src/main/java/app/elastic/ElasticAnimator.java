/*
 * Animates a point from a given position to an Elastic's pivot with ease-in-out timing,
 * interpolating x and y linearly through PointFEvaluator.
 */
package app.elastic;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ElasticAnimator extends ValueAnimator {

    private Elastic elastic;

    public void setElastic(Elastic elastic) {
        this.elastic = elastic;
        // Null is rejected with IllegalArgumentException.
        if (null == elastic) {
            throw new IllegalArgumentException("IMGElastic cannot be null.");
        }
    }

    public ElasticAnimator(Elastic elastic) {
        this();
        this.setElastic(elastic);
    }

    public ElasticAnimator() {
        setEvaluator(new PointFEvaluator());
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Needs an Elastic from the constructor or from setElastic first, because elastic is read here
     * without a check.
     */
    public void animateTo(float x, float y) {
        PointF start = new PointF(x, y);
        PointF end = elastic.getPivot();
        setObjectValues(start, end);
        start();
    }
}
