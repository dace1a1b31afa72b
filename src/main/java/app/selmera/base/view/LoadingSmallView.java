package app.selmera.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

/**
 * A small spinning progress indicator whose colour follows the text beside it.
 */
public class LoadingSmallView extends ProgressBar {

    public LoadingSmallView(Context context) {
        this(context, null);
    }

    public LoadingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }

    public void setColor(@ColorInt int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
