/*
 * Static helpers that crop, decode, rotate and scale Android bitmaps, each returning a new Bitmap
 * and sharing no state. Crop, rotate and scale go through Bitmap.createBitmap and recycle the
 * source when the caller passes recycle. centerCropScale instead draws the source onto a fresh
 * canvas of the target size and leaves the source as it was.
 */
package com.syralia.ffmpeg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtil {

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int w, int h, boolean recycle) {
        // The region x, y, w, h must lie inside the source, or createBitmap throws. The source is
        // recycled only after the copy exists.
        Bitmap destin = Bitmap.createBitmap(source, x, y, w, h, null, false);
        if (recycle) {
            source.recycle();
        }
        return destin;
    }

    public static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    public static Bitmap rotateBitmap(Bitmap src, float degree, boolean recycle) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // createBitmap can hand back the source object itself when the matrix changes nothing, as
        // with a rotation of 0 degrees. The equality check keeps that returned bitmap from being
        // recycled.
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        if (!bmp.equals(src)) {
            if (recycle) {
                src.recycle();
            }
            return bmp;
        }
        return bmp;
    }

    public static Bitmap centerCropScale(Bitmap src, int dw, int dh) {

        int sw = src.getWidth();
        int sh = src.getHeight();

        // th is the source height that would match the target aspect at full source width.
        // Example: a 1920x1080 source cropped to 720x720 gives th = 1920, which exceeds 1080, so
        // tw = 1080 and th = 1080. The crop then starts at srcX = 420, srcY = 0. All of this is
        // integer math, and a zero dw or dh throws.
        int th = sw * dh / dw;
        int tw;
        if (th > sh) {
            tw = sh * dw / dh;
            th = sh;
        } else {
            tw = sw;
        }
        int srcX = (sw - tw) / 2;
        int srcY = (sh - th) / 2;
        Rect srcRect = new Rect(srcX, srcY, srcX + tw, srcY + th);
        Rect dstRect = new Rect(0, 0, dw, dh);
        Bitmap output = Bitmap.createBitmap(dw, dh, src.getConfig());
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(src, srcRect, dstRect, paint);
        return output;
    }

    public static Bitmap scaleBitmap(Bitmap src, int dw, int dh, boolean recycle){
        if (src == null) {
            return null;
        }
        int height = src.getHeight();
        int width = src.getWidth();

        Matrix matrix = new Matrix();
        // The x and y factors are independent, so the aspect ratio is not kept. Example: 200x100
        // scaled to 100x100 uses 0.5 by 1.0.
        matrix.postScale((float) dw / width, (float) dh / height);

        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        if (recycle) {
            src.recycle();
        }
        return bmp;
    }
}
