package app.selmera.base.swipeback.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.selmera.base.swipeback.SwipeBackLayout;

/**
 * An activity whose content can be swiped away from the screen edge to finish it. The layout is
 * made on first use and attached to the window once the activity is created.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivity() {
        super();
    }

    public SwipeBackActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /** The activity's swipe-back layout, made on the first call. */
    public SwipeBackLayout createSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return createSwipeBackLayout();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackLayout layout = createSwipeBackLayout();
        if (layout.getParent() == null) {
            layout.attachToActivity(this);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return view;
    }

    public void setSwipeBackEnable(boolean enable) {
        createSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        createSwipeBackLayout().scrollToFinishActivity();
    }
}
