package app.selmera.base.bean;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view's layout width a getter and setter, so a property animator can animate "width".
 */
public class AnimationWrap {

    private final View view;

    public AnimationWrap(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
