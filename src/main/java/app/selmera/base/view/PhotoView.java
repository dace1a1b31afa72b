package app.selmera.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be pinched to zoom, between its fitted size (scale 1) and the maximum scale,
 * and dragged while zoomed. Zooming is off until enable() is called; GIFs show fitted and unzoomed.
 */
public class PhotoView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoom = new Matrix();
    private boolean zoomEnabled;
    private float maxScale = 3f;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private ScaleType fittedType = ScaleType.FIT_CENTER;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    /** Turns pinch zoom on. */
    public void enable() {
        zoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    public float getScale() {
        return scale;
    }

    /** Back to the fitted size. */
    public void resetScale() {
        scale = 1f;
        zoom.reset();
        if (getScaleType() == ScaleType.MATRIX) {
            super.setScaleType(fittedType);
        }
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            fittedType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    /** A GIF shows fitted and cannot be zoomed. */
    public void prepareForGif() {
        zoomEnabled = false;
        resetScale();
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** A still image shows fitted and can be zoomed. */
    public void prepareForStillImage() {
        resetScale();
        setScaleType(ScaleType.FIT_CENTER);
        zoomEnabled = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the ImageView constructor, before the fields are set.
        if (zoom != null) {
            resetScale();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // While fitted, taps still reach the click listeners.
        return scale > 1f || scaleDetector.isInProgress() || super.onTouchEvent(event)
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void applyZoom() {
        if (scale <= 1f) {
            resetScale();
            return;
        }
        // The zoom is laid over the image fitted into the view.
        Matrix shown = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            shown.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        shown.postConcat(zoom);
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(shown);
    }
}
