/*
 * Abstract NestedScrollView that keeps the Context it was built with and a second NestedScrollView
 * supplied through setComponent, for subclasses to use. This class does nothing further with
 * either of them.
 */
package app.selmera.base.view.decorator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 带装饰能力的NestedScrollView。
 */

public abstract class NestedScrollViewDecorator extends NestedScrollView {
    /**
     * Null until setComponent is called; none of the constructors assign it.
     */
    protected NestedScrollView component;

    protected Context context;


    /**
     * 设置被装饰的NestedScrollView
     */
    public void setComponent(NestedScrollView target) {
        // Replaces any earlier target; null is stored as given.
        component = target;
    }

    public NestedScrollViewDecorator(Context context) {
        super(context);
        this.context = context;
    }

    public NestedScrollViewDecorator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NestedScrollViewDecorator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
