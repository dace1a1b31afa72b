/*
 * Holds a mutable pivot point plus a width and height. ElasticAnimator reads this pivot as the end
 * point of its animation.
 */
package app.elastic;

import android.graphics.PointF;

public class Elastic {

    private float width;

    private float height;

    /**
     * Each instance creates its own pivot and every setter updates it in place. getPivot returns
     * this live object, so changes made through it alter this Elastic.
     */
    private PointF pivot = new PointF();

    public float getHeight() {
        return height;
    }

    public PointF getPivot() {
        return pivot;
    }

    public float getWidth() {
        return width;
    }

    public float getPivotX() {
        return pivot.x;
    }

    public float getPivotY() {
        return pivot.y;
    }


    /**
     * Defaults to a pivot at (0, 0) with width and height 0.
     */
    public Elastic() {

    }

    public Elastic(float _x, float _y) {
        pivot.set(_x, _y);
    }

    public Elastic(float _x, float _y, float _width, float _height) {
        pivot.set(_x, _y);
        width = _width;
        height = _height;
    }


    /**
     * Replaces pivot and size in one call, the same as setPivot followed by setSize.
     */
    public void setAll(float pivotX, float pivotY, float _width, float _height) {
        pivot.set(pivotX, pivotY);
        width = _width;
        height = _height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setPivotX(float pivotX) {
        pivot.x = pivotX;
    }

    public void setPivot(float x, float y) {
        pivot.set(x, y);
    }

    public void setPivotY(float pivotY) {
        pivot.y = pivotY;
    }


    @Override
    public String toString() {
        return "IMGElastic{" +
                "width=" + width +
                ", height=" + height +
                ", pivot=" + pivot +
                '}';
    }
}
