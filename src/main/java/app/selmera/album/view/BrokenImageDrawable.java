/*
 * Draws a placeholder icon centred in a fixed-size box. The constructor decodes the bitmap once
 * and works out its offset from the given width and height. draw paints the bitmap at the stored
 * alpha, and alpha or colour-filter changes go to the shared paint and then request a redraw.
 */
package app.selmera.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.album.R;

public class BrokenImageDrawable extends Drawable {

    private Rect bounds;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int bitmapLeft, bitmapTop;
    private int alpha = 255;


    public BrokenImageDrawable(Context context, int width, int height) {
        bounds = new Rect(0, 0, width, height);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_img_broken);
        // Offsets go negative when the icon is larger than the box, and integer division splits
        // the overflow evenly. For example, width 40 with an 80-pixel icon gives left (40 - 80) /
        // 2 = -20, so the icon is cropped equally on both sides.
        bitmapLeft = (width - bitmap.getWidth()) / 2;
        bitmapTop = (height - bitmap.getHeight()) / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(bounds, paint);

        paint.setColor(Color.parseColor("#AFAFAF"));
        // setColor also replaces the paint's alpha with the colour's own alpha, so the stored
        // alpha has to be applied again after it.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);
    }

    @Override
    public void setAlpha(int i) {
        alpha = i;
        paint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
