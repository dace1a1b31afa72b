/*
 * Abstract ConstraintLayout base for item views: all three constructors funnel into the
 * three-argument one, which calls initView, and both setData overloads do nothing unless a
 * subclass overrides them.
 */
package app.selmera.base.view.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public abstract class ItemStubView<T> extends ConstraintLayout {

    public ItemStubView(Context context) {
        this(context, null);
    }

    public ItemStubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemStubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from this class's constructor, so it runs before any subclass field initializers or
     * subclass constructor body.
     */
    protected abstract void initView(Context context);

    public void setData(T data) {
    }

    public void setData(List<T> data) {

    }

}
