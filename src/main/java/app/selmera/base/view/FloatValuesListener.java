/*
 * Interface for a callback that receives a start value, an end value and a current float value.
 */
package app.selmera.base.view;

interface FloatValuesListener {
    void onValuesChanged(float startValue, float endValue, float curValue);
}
