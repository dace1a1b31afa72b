/*
 * Abstract RecyclerView that keeps the Context it was built with and a second RecyclerView
 * supplied through setComponent, for subclasses to use. This class does nothing further with
 * either of them.
 */
package app.selmera.base.view.decorator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带装饰能力的RecyclerView。
 */

public abstract class RecyclerViewDecorator extends RecyclerView {

    //被装饰的RecyclerView
    protected RecyclerView component;

    /**
     * Each of the three constructors sets this field right after the matching super constructor.
     */
    protected Context context;


    /**
     * 设置被装饰的RecyclerView
     */
    public void setComponent(RecyclerView target) {
        // Replaces any earlier target; null is stored as given.
        component = target;
    }

    public RecyclerViewDecorator(Context context) {
        super(context);
        this.context = context;
    }

    public RecyclerViewDecorator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecyclerViewDecorator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
