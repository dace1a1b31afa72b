/*
 * Static helpers that decode image files, read image headers, pick file extensions, capture views,
 * reshape and scale bitmaps, save them as JPEG, blur them with RenderScript and hand them to
 * CompressUtils for compression bound by size or quality. The class keeps no state beyond its log
 * tag, so its methods can be called in any order. Data usually enters as a path, stream or Bitmap,
 * passes through one transform, and leaves as a new Bitmap, a file or a byte array. Ownership
 * differs by method: saveBitmap and saveJpeg recycle the bitmap they receive, and blur writes its
 * result into the bitmap passed in. rotateFile chains decode, rotate and saveJpeg to overwrite a
 * file in place.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.LogUtils;

import com.pglvee.lib_compress.CompressUtils;
import com.pglvee.lib_compress.ImageTypeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * Decodes the whole file at full size and wraps it with the context's resources; a missing or
     * undecodable file is logged and yields null rather than an exception.
     */
    public static Drawable loadDrawable(Context context, String file) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream stream = new BufferedInputStream(
                    new FileInputStream(file));
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (bitmap != null) ? new BitmapDrawable(context.getResources(),
                bitmap) : null;
    }

    /**
     * Retrieve the size of an image. This is done by reading the image header
     * only and therefore this operation is inexpensive.
     *
     * @param stream Stream of data containing an image.
     * @return Width and height of the image, or 0x0 if header was unable to be
     * read.
     */
    public static Pair<Integer, Integer> getStreamSize(InputStream stream) {
        // readBoundsOptions closes the stream, so the caller cannot read image data from it
        // afterwards.
        BitmapFactory.Options options = readBoundsOptions(stream);

        return new Pair<Integer, Integer>(options.outWidth, options.outHeight);
    }

    /**
     * Reads only the header through inJustDecodeBounds, so no pixel memory is allocated; the
     * result is {width, height}, for example {1080, 1920} for a portrait photo.
     */
    public static int[] getFileSize(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        return new int[]{width, height};
    }

    /**
     * Reads the bounds (size) of an image from the given {@code InputStream}.
     * Closes the stream when done.
     *
     * @param stream The stream to read.
     * @return The bounds as {@code Options} (outWidth and outHeight are the
     * ones we care about)
     */
    private static BitmapFactory.Options readBoundsOptions(InputStream stream) {
        // First determine the size of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns null and only fills the out fields of
        // options.
        options.inJustDecodeBounds = true;
        BufferedInputStream bis = new BufferedInputStream(stream);
        BitmapFactory.decodeStream(bis, null, options);
        try {
            // Closing the buffered wrapper also closes the caller's stream; a close failure is
            // only logged because the bounds have already been read.
            bis.close();
        } catch (IOException e) {
            Log.w(TAG, "failed to close the InputStream after reading image dimensions");
        }

        return options;
    }

    public static String getMimeType(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/*";
        }
        return mimeType;
    }

    public static String getExtension(String filePath) {
        String mimeType = ImageTypeUtils.getMimeType(filePath);
        if (TextUtils.isEmpty(mimeType) || "unknow".equals(mimeType)
                || "image/*".equals(mimeType)) {
            return "jpg";
        }
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(extension)) {
            return "jpg";
        }
        return extension;
    }


    /**
     * Only the first four bytes are inspected; null, fewer than four bytes, or a header matching
     * no pattern all give "jpg".
     */
    public static String getExtensionFromBytes(byte[] bytes) {
        if (bytes != null && bytes.length >= 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Masking with 0xFF turns a negative signed byte into 0..255, and the zero padding
                // keeps two digits per byte, so bytes 0x0A, 0xFF, 0x00, 0x1B become "0AFF001B"
                // after upper-casing.
                String x = Integer.toHexString(bytes[i] & 0xFF);
                if (x.length() < 2) {
                    sb.append(0);
                }
                sb.append(x);
            }
            String hex = sb.toString().toUpperCase();
            // contains matches a pattern anywhere in the eight hex characters, not only at the
            // start, and the checks run in this order, so the first match wins.
            if (hex.contains("FFD8FF")) {
                return "jpg";
            } else if (hex.contains("89504E47")) {
                return "png";
            } else if (hex.contains("47494638")) {
                return "gif";
            } else if (hex.contains("424D")) {
                return "bmp";
            }
        }
        return "jpg";
    }

    /**
     * Captures the activity's decor view, the root of its window, through the same drawing-cache
     * steps as captureView.
     */
    public static Bitmap captureActivity(Activity activity) {
        // 获取指定Activity的截屏
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);

        Bitmap tmp = view.getDrawingCache();

        Bitmap bmp = Bitmap.createBitmap(tmp);

        if (!tmp.isRecycled()) {
            tmp.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    public static Bitmap captureView(View view) {
        // The drawing cache is switched on only for this capture and switched off again before
        // returning.
        view.setDrawingCacheEnabled(true);

        Bitmap tmp = view.getDrawingCache();

        Bitmap bmp = Bitmap.createBitmap(tmp);

        if (!tmp.isRecycled()) {
            tmp.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * 读取给定路径图片的 EXIF 旋转角度
     */
    public static int readRotationDegrees(String imgpath) {
        // Orientation values other than the three plain rotations, including mirrored ones and a
        // missing tag read as ORIENTATION_NORMAL, leave the result at 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            // An unreadable file is logged and reported as 0 degrees, the same value as an upright
            // image.
            LogUtils.logError("不支持旋转");
        }

        return degree;

    }

    @Nullable
    public static Bitmap toCircle(@Nullable Bitmap originBitmap) {
        if (originBitmap == null) {
            return null;
        }
        // Center-crops to a square of the shorter side, masks it to a circle, then strokes a white
        // ring; a 300x200 bitmap gives avatarSize 200, x = 50, y = 0 and radius 100, and the
        // result is 200x200.
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        float radius = height / 2.0f;
        int x = 0;
        int y = 0;
        int avatarSize = height;
        if (width > height) {
            avatarSize = height;
            radius = avatarSize / 2.0f;
            x = (width - height) / 2;
        } else if (height > width) {
            avatarSize = width;
            radius = avatarSize / 2.0f;
            y = (height - width) / 2;
        }

        Bitmap avatarBitmap = Bitmap.createBitmap(originBitmap, x, y, avatarSize, avatarSize, null, false);

        Bitmap roundBitmap = Bitmap.createBitmap(avatarBitmap.getWidth(),
                avatarBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, roundBitmap.getWidth(),
                roundBitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clearing to transparent first keeps the area outside the circle transparent in the
        // ARGB_8888 output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A round rect whose corner radius is half its side is a full circle; its color only
        // supplies coverage, because SRC_IN then keeps avatar pixels only where this shape was
        // drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(avatarBitmap, rect, rect, paint);
        // When the crop covers the whole source, createBitmap may return the source itself, and
        // this check keeps the caller's bitmap from being recycled.
        if (avatarBitmap != originBitmap) {
            avatarBitmap.recycle();
        }

        float borderWidth = ScreenUtil2.dpToPx(5.0F);
        // A stroke is centered on its path, so only the inner half of borderWidth lands inside the
        // bitmap.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return roundBitmap;
    }

    public static String saveJpeg(Bitmap bitmap, File dst) {
        // JPEG at quality 100 with no media scan; like saveBitmap, it recycles the bitmap it is
        // given.
        return saveBitmap(bitmap, dst, false, 100);
    }

    /**
     * Always writes JPEG whatever the file name says, with compressQuality in the 0..100 range
     * Bitmap.compress expects; a null bitmap shows a toast and returns "", while any other call
     * returns dst's path even when writing failed and the failure was only logged.
     */
    public static String saveBitmap(Bitmap bitmap, File dst, boolean addedToMediaStore, int compressQuality) {
        if (bitmap == null) {
            ToastUtils.showRes(R.string.fail_save_media);
            return "";
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
            out.flush();
            out.close();

            if (addedToMediaStore) {
                // Scanning makes the new file visible to media queries; it is skipped when an
                // exception interrupts the write.
                MediaScannerConnection.scanFile(BaseApplication.getContext(), new String[]{dst.toString()}, null, null);
            }

        } catch (Exception e) {
            LogUtils.logException("保存图片失败", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled on every non-null path, success or failure, so callers must not
        // draw or reuse it afterwards.
        bitmap.recycle();
        return dst.getPath();
    }

    /**
     * Scales both axes by 1/times with filtering; times 2 turns a 400x300 bitmap into 200x150, and
     * a times below 1 enlarges it.
     */
    public static Bitmap scaleDown(Bitmap bitmap, float times) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float sx = (float) 1 / times;
        float sy = (float) 1 / times;

        Matrix matrix = new Matrix();

        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Each axis is scaled on its own, so aspect ratio is kept only if the target keeps it; 400x300
     * to 200x200 uses sx 0.5 and sy about 0.667.
     */
    public static Bitmap scaleTo(Bitmap bitmap, int dstWidth, int dstHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float sx = (float) dstWidth / width;
        float sy = (float) dstHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Nullable
    public static Bitmap addBorder(@Nullable Bitmap originBitmap, int borderColor) {
        if (originBitmap == null) {
            return null;
        }

        // Copies the source into a new ARGB_8888 bitmap of the same size and strokes the border on
        // the copy, leaving the source untouched.
        Bitmap output = Bitmap.createBitmap(originBitmap.getWidth(),
                originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

        paint.setAntiAlias(true);
        canvas.drawBitmap(originBitmap, rect, rect, paint);

        paint.setStyle(Paint.Style.STROKE);
        float borderWidth = ScreenUtil2.dpToPx(5.0F);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // Insetting the rectangle by half the stroke width keeps the whole centered stroke inside
        // the bitmap.
        float halfBorderWidth = borderWidth / 2.0f;
        RectF rectF = new RectF(halfBorderWidth, halfBorderWidth,
                output.getWidth() - halfBorderWidth, output.getHeight() - halfBorderWidth);

        // The corner radius is half the width, so on a square bitmap, such as toCircle's output,
        // the border traces a circle.
        float radius = originBitmap.getWidth() / 2.0f;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    /**
     * Decodes the full image, rotates it by rotation degrees around its center, and overwrites the
     * same path as a quality-100 JPEG through saveJpeg; a failed open or decode leaves the file
     * unchanged.
     */
    public static void rotateFile(String filePath, int rotation) {
        try {
            InputStream in = new FileInputStream(filePath);
            Bitmap original = BitmapFactory.decodeStream(in);
            in.close();
            if (original == null) {
                return;
            }

            Matrix mat = new Matrix();
            mat.setRotate(rotation, original.getWidth() / 2.0f, original.getHeight() / 2.0f);
            // With rotation 90 a 400x300 image becomes 300x400, because createBitmap sizes the
            // output to the transformed bounds.
            Bitmap rotatedBm = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), mat, true);

            saveJpeg(rotatedBm, new File(filePath));

            // saveJpeg has already recycled rotatedBm, so this check finds it recycled and skips a
            // second recycle.
            if (rotatedBm != null && !rotatedBm.isRecycled()) {
                rotatedBm.recycle();
            }
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty array, not null, for a null or recycled bitmap; PNG is lossless, so the
     * quality value of 100 is ignored.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] bytes = new byte[0];
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bitmap.getByteCount());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
        }
        return bytes;
    }

    /**
     * Blurs the given bitmap in place and returns the same object; radius must lie in 1..25, the
     * range ScriptIntrinsicBlur accepts, and the script is built for U8_4, the four-byte pixel
     * layout of ARGB_8888 bitmaps.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, @IntRange(from = 1, to = 25) int radius) {
        Bitmap blurredBitmap = bitmap;
        Allocation input = null;
        Allocation output = null;
        RenderScript rs = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            rs = RenderScript.create(context);
            /**
             * If this callback is not null, it will be called
             * synchronously during rs operations
             */
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            // The output allocation takes the input's type, so it has the same size and element,
            // and copyTo can write straight back into the source bitmap.
            output = Allocation.createTyped(rs, input.getType());

            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            blurScript.setInput(input);

            /**
             * radius 的范围1至25
             */
            blurScript.setRadius(radius);

            /**
             * Perform the Renderscript
             */
            blurScript.forEach(output);

            /**
             * Copy the final bitmap created by the out Allocation to the
             * outBitmap
             */
            output.copyTo(blurredBitmap);
        } finally {
            if (rs != null) {
                // On API 23 and later releaseAllContexts tears down every RenderScript context in
                // the process, not only rs; older versions destroy just this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }
        return bitmap;
    }

    /**
     * Shrinks the source by an integer factor before blurring, and the result stays at the reduced
     * size: 1080x1920 with scale 4 gives a blurred 270x480 bitmap. Scale 0 throws
     * ArithmeticException, and a scale larger than either side gives a zero dimension that
     * createScaledBitmap rejects.
     */
    public static Bitmap fastBlur(Context context, Bitmap sentBitmap, int scale, @IntRange(from = 1, to = 25) int radius) {
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, sentBitmap.getWidth() / scale,
                sentBitmap.getHeight() / scale, false);
        Bitmap bitmapBlured = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, bitmapBlured);

        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        allOut.copyTo(bitmapBlured);
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        // Only this context is destroyed here, unlike the releaseAllContexts path in blur.
        rs.destroy();
        return bitmapBlured;
    }

    /**
     * Each compress helper builds one CompressUtils chain: a source (bitmap, file or path), an
     * optional destination, limits such as maxSize, maxSide, maxBytes or ratio, and then
     * compressByQuality or compressBySize; this one uses quality 80.
     */
    public static void compressToFile(Bitmap bitmap, File dstFile, int maxWidth, int maxHeight) {
        CompressUtils.getInstance().fromBitmap(bitmap).toFile(dstFile).maxSize(maxWidth, maxHeight).quality(80).compressByQuality();
    }

    public static void compressToPath(Bitmap bitmap, String dstPath) {
        // 1024 * 20 is a byte budget of 20480 bytes.
        CompressUtils.getInstance().fromBitmap(bitmap).toPath(dstPath).maxBytes(1024 * 20).compressBySize();
    }

    public static void compressFile(File file) {
        // The same file is both source and destination with overwrite(), so the original is
        // replaced; the limits are 1080x1920 at quality 60.
        CompressUtils.getInstance().fromFile(file).overwrite().toFile(file).maxSize(1080, 1920).quality(60).compressByQuality();
    }

    public static void compressFileTo(File srcFile, File dstFile) {
        CompressUtils.getInstance().fromFile(srcFile).toFile(dstFile).maxBytes(1024 * 20).compressBySize();
    }

    /**
     * maxSize must hold at least two entries, read as width then height; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void compressPathToFile(String srcPath, int[] maxSize, File dstFile) {
        CompressUtils.getInstance().fromPath(srcPath).toFile(dstFile)
                .maxSize(maxSize[0], maxSize[1]).quality(60).compressByQuality();
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        // Produces bytes only, with no file, under maxSide 640 and a 20480-byte budget.
        return CompressUtils.getInstance().fromBitmap(bitmap).maxSide(640).maxBytes(1024 * 20).compressBySize().getBytes();
    }

    public static byte[] compressPathToBytes(String srcPath) {
        return CompressUtils.getInstance().fromPath(srcPath).maxSide(640).maxBytes(1024 * 20).compressBySize().getBytes();
    }

    public static byte[] compressPathToSizedBytes(String srcPath, int[] maxSize) {
        return CompressUtils.getInstance().fromPath(srcPath).maxSize(maxSize[0], maxSize[1]).quality(80).compressByQuality().getBytes();
    }

    public static void compressToSmallFile(Bitmap bitmap, File dstFile) {
        // 1024 * 1024 is a budget of 1048576 bytes, paired with maxSide 2048.
        CompressUtils.getInstance().fromBitmap(bitmap).toFile(dstFile).maxSide(2048).maxBytes(1024 * 1024).compressBySize();
    }

    public static void compressPathToSmallFile(String srcPath, File dstFile) {
        CompressUtils.getInstance().fromPath(srcPath).toFile(dstFile).maxSide(2048).maxBytes(1024 * 1024).compressBySize();
    }

    public static byte[] compressThumbBytes(Bitmap bitmap) {
        // 1024 * 50 is a budget of 51200 bytes, with maxSide 1920.
        return CompressUtils.getInstance().fromBitmap(bitmap).maxSide(1920).maxBytes(1024 * 50).compressBySize().getBytes();
    }

    public static byte[] compressPathThumbBytes(String srcPath) {
        return CompressUtils.getInstance().fromPath(srcPath).maxSide(1920).maxBytes(1024 * 50).compressBySize().getBytes();
    }

    public static int[] compressPathForSize(String srcPath, File dstFile) {
        // Returns the int array that getSize reports after dstFile has been written.
        return CompressUtils.getInstance().fromPath(srcPath).toFile(dstFile).maxBytes(1024 * 50).ratio(2).compressBySize().getSize();
    }

    public static void compressFileToThumb(File srcFile, File thumbFile) {
        // Writes a thumbnail with maxSide 320, quality 80 and ratio 6.
        CompressUtils.getInstance().fromFile(srcFile).toFile(thumbFile).maxSide(320).quality(80).ratio(6).compressByQuality();
    }

    public static byte[] compressFileThumbBytes(File srcFile) {
        return CompressUtils.getInstance().fromFile(srcFile).maxSide(320).maxBytes(1024 * 20).compressBySize().getBytes();
    }

    public static int[] compressPathToSize(String srcPath, File dstFile) {
        return CompressUtils.getInstance().fromPath(srcPath).toFile(dstFile).maxSide(640).maxBytes(1024 * 50).ratio(6).compressBySize().getSize();
    }

    public static void compressBitmapToFile(Bitmap bitmap, File dstFile) {
        CompressUtils.getInstance().fromBitmap(bitmap).toFile(dstFile).quality(60).compressByQuality();
    }

    /**
     * 得到控件截图
     */
    public static Bitmap viewToBitmap(View view) {
        // Measure the view without size constraints
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout the resource with the dimensions the resource was aiming for
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // build the bitmap
        view.buildDrawingCache();
        // get the drawing cache and set the bitmap
        Bitmap bitmap = view.getDrawingCache();
        // This is the view's own drawing-cache bitmap, returned without the extra createBitmap
        // step that captureView uses; layout also places the view at 0,0 with its measured size.
        return bitmap;
    }

    /**
     * Drawable to Bitmap
     *
     * @param drawable The Drawable to convert to a Bitmap
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a natural size,
        // such as a plain ColorDrawable, and createBitmap then throws IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Fully opaque drawables use RGB_565, two bytes per pixel instead of four, since they need
        // no alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Same conversion as drawableToBitmap but as an instance method; bounds only have to be set
     * before draw, so setting them after the canvas is made gives the same result.
     */
    private Bitmap drawableToNewBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Same decode as loadDrawable without the Drawable wrapper; returns null when the file is
     * missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, String file) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream stream = new BufferedInputStream(
                    new FileInputStream(file));
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
