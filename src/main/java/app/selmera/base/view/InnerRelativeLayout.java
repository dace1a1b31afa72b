package app.selmera.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The relative layout that wraps a preview's inner content.
 */
public class InnerRelativeLayout extends RelativeLayout {

    public InnerRelativeLayout(Context context) {
        super(context);
    }

    public InnerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
