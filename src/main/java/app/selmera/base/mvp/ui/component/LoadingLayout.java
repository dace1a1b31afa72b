package app.selmera.base.mvp.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred spinner put into a list container while its page loads: start shows it, stop hides
 * it.
 */
public class LoadingLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
    }

    public void start() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stop() {
        progressBar.setVisibility(View.GONE);
    }
}
