package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image clipped to a circle (an avatar), with an optional small badge icon at its bottom right.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private Drawable icon;
    private boolean iconShown;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Shows or hides the badge icon set before. */
    public void setIconShown(boolean shown) {
        iconShown = shown;
        invalidate();
    }

    /** Sets the badge icon and shows it. */
    public void setIconShown(@DrawableRes int iconRes) {
        icon = ContextCompat.getDrawable(getContext(), iconRes);
        setIconShown(icon != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (iconShown && icon != null) {
            int size = Math.min(w, h) / 3;
            icon.setBounds(w - size, h - size, w, h);
            icon.draw(canvas);
        }
    }
}
