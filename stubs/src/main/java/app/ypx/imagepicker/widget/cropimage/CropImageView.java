/*
 * Stand-in for YPXImagePicker's CropImageView (com.ypx.yimagepicker), which is not served by Maven
 * Central (it was on JCenter). An ImageView with a crop frame of the set ratio centred in it: the
 * image is fitted to cover the frame, can be dragged and pinched (up to the max scale) while it
 * still covers the frame, and x0(backgroundColor) - the obfuscated name the code calls for cutting
 * out the frame - returns the framed part as a bitmap at the image's own resolution. u0() is the
 * obfuscated call that switches the touch gestures on. Outside the frame the view is dimmed with
 * the mask colour, when one is set.
 */
package app.ypx.imagepicker.widget.cropimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxScale = 4f;
    private float baseScale = 1f;
    private float userScale = 1f;
    private boolean touchEnabled;
    private boolean scaleEnabled = true;
    private boolean doubleScaleEnabled = true;
    private int ratioX = 1;
    private int ratioY = 1;
    private int maskColor;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(maxScale, userScale * factor));
                factor = target / userScale;
                userScale = target;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                imageMatrix.postTranslate(-dx, -dy);
                keepCovered();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleScaleEnabled || !scaleEnabled) {
                    return false;
                }
                float target = userScale > 1f ? 1f : Math.min(maxScale, 2f);
                float factor = target / userScale;
                userScale = target;
                imageMatrix.postScale(factor, factor, e.getX(), e.getY());
                keepCovered();
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    /** Switches the drag and pinch gestures on. */
    public void u0() {
        touchEnabled = true;
    }

    /** Rotation is not offered. */
    public void setRotateEnable(boolean enable) {
    }

    public void setScaleEnable(boolean enable) {
        scaleEnabled = enable;
    }

    /** No guide lines are drawn. */
    public void setCanShowTouchLine(boolean show) {
    }

    public void setDoubleScaleEnable(boolean enable) {
        doubleScaleEnabled = enable;
    }

    /** The image always stays over the frame, with or without a bounce. */
    public void setBounceEnable(boolean enable) {
    }

    public void setCropRatio(int x, int y) {
        ratioX = Math.max(1, x);
        ratioY = Math.max(1, y);
        fit();
    }

    /** A colour, or the id of a colour resource. */
    public void setMaskColor(int color) {
        try {
            maskColor = getResources().getColor(color, null);
        } catch (Resources.NotFoundException e) {
            maskColor = color;
        }
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float frameW = w;
        float frameH = w * (float) ratioY / ratioX;
        if (frameH > h) {
            frameH = h;
            frameW = h * (float) ratioX / ratioY;
        }
        cropRect.set((w - frameW) / 2f, (h - frameH) / 2f, (w + frameW) / 2f, (h + frameH) / 2f);
        Drawable d = getDrawable();
        imageMatrix.reset();
        userScale = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            baseScale = Math.max(cropRect.width() / dw, cropRect.height() / dh);
            imageMatrix.postScale(baseScale, baseScale);
            imageMatrix.postTranslate(cropRect.centerX() - dw * baseScale / 2f, cropRect.centerY() - dh * baseScale / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    /** Moves the image back so it covers the whole frame. */
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.left > cropRect.left) {
            dx = cropRect.left - bounds.left;
        } else if (bounds.right < cropRect.right) {
            dx = cropRect.right - bounds.right;
        }
        if (bounds.top > cropRect.top) {
            dy = cropRect.top - bounds.top;
        } else if (bounds.bottom < cropRect.bottom) {
            dy = cropRect.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskColor != 0) {
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(cropRect, Path.Direction.CW);
            maskPaint.setColor(maskColor);
            canvas.drawPath(outside, maskPaint);
        }
    }

    /** The part of the image inside the frame, over backgroundColor, at the image's resolution. */
    public Bitmap x0(int backgroundColor) {
        Drawable d = getDrawable();
        float scale = baseScale * userScale;
        if (d == null || cropRect.isEmpty() || scale <= 0) {
            return null;
        }
        float toImage = 1f / scale;
        int outW = Math.max(1, Math.round(cropRect.width() * toImage));
        int outH = Math.max(1, Math.round(cropRect.height() * toImage));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(backgroundColor);
        float k = outW / cropRect.width();
        canvas.scale(k, k);
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(imageMatrix);
        d.draw(canvas);
        return out;
    }
}
