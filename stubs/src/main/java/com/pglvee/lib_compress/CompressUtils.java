/*
 * Stand-in for lib_compress (com.pglvee.lib_compress), a private module that is not served. Image
 * compression written from the callers: take a Bitmap, file or path; scale it so its long side is
 * at most maxSide (for images longer than ratio:1 the short side instead) or so it fits maxSize;
 * then encode JPEG either at the given quality (compressByQuality) or at falling quality, then
 * smaller, until it is at most maxBytes (compressBySize). The result is written to toFile/toPath
 * when given, and handed back as bytes and size.
 */
package com.pglvee.lib_compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CompressUtils {

    private static final CompressUtils INSTANCE = new CompressUtils();

    private CompressUtils() {
    }

    public static CompressUtils getInstance() {
        return INSTANCE;
    }

    public Request fromBitmap(Bitmap bitmap) {
        return new Request(bitmap, null);
    }

    public Request fromFile(File file) {
        return new Request(null, file);
    }

    public Request fromPath(String path) {
        return new Request(null, path == null ? null : new File(path));
    }

    public static final class Request {
        private final Bitmap bitmap;
        private final File source;
        private File target;
        private boolean overwrite;
        private int maxBytes;
        private int maxSide;
        private int maxWidth;
        private int maxHeight;
        private int quality = 90;
        private float ratio;

        Request(Bitmap bitmap, File source) {
            this.bitmap = bitmap;
            this.source = source;
        }

        public Request toFile(File file) {
            target = file;
            return this;
        }

        public Request toPath(String path) {
            target = path == null ? null : new File(path);
            return this;
        }

        /** Lets the output replace the source file. */
        public Request overwrite() {
            overwrite = true;
            return this;
        }

        public Request maxBytes(int bytes) {
            maxBytes = bytes;
            return this;
        }

        public Request maxSide(int side) {
            maxSide = side;
            return this;
        }

        public Request maxSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public Request quality(int quality) {
            this.quality = Math.max(1, Math.min(100, quality));
            return this;
        }

        /** Long/short side ratio above which maxSide limits the short side. */
        public Request ratio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        private Bitmap load() {
            if (bitmap != null) {
                return bitmap;
            }
            if (source == null || !source.exists()) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            float scale = scaleFor(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            while (scale > 0 && scale * sample * 2 <= 1f) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        }

        /** The factor that brings width x height within the limits, 1 when already within. */
        private float scaleFor(int width, int height) {
            if (width <= 0 || height <= 0) {
                return 1f;
            }
            float scale = 1f;
            if (maxSide > 0) {
                int longSide = Math.max(width, height);
                int shortSide = Math.min(width, height);
                int limited = ratio > 0 && longSide > ratio * shortSide ? shortSide : longSide;
                scale = Math.min(scale, (float) maxSide / limited);
            }
            if (maxWidth > 0 && maxHeight > 0) {
                boolean landscape = width > height;
                int w = landscape ? Math.max(maxWidth, maxHeight) : Math.min(maxWidth, maxHeight);
                int h = landscape ? Math.min(maxWidth, maxHeight) : Math.max(maxWidth, maxHeight);
                scale = Math.min(scale, Math.min((float) w / width, (float) h / height));
            }
            return Math.min(1f, scale);
        }

        private Bitmap scaled(Bitmap in) {
            float scale = scaleFor(in.getWidth(), in.getHeight());
            if (scale >= 1f) {
                return in;
            }
            int w = Math.max(1, Math.round(in.getWidth() * scale));
            int h = Math.max(1, Math.round(in.getHeight() * scale));
            return Bitmap.createScaledBitmap(in, w, h, true);
        }

        private static byte[] encode(Bitmap bitmap, int quality) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return out.toByteArray();
        }

        public Result compressByQuality() {
            Bitmap in = load();
            if (in == null) {
                return new Result(null, 0, 0);
            }
            Bitmap out = scaled(in);
            return finish(out, encode(out, quality));
        }

        public Result compressBySize() {
            Bitmap in = load();
            if (in == null) {
                return new Result(null, 0, 0);
            }
            Bitmap out = scaled(in);
            int q = quality;
            byte[] bytes = encode(out, q);
            while (maxBytes > 0 && bytes.length > maxBytes && q > 10) {
                q -= 10;
                bytes = encode(out, q);
            }
            while (maxBytes > 0 && bytes.length > maxBytes && out.getWidth() > 16 && out.getHeight() > 16) {
                out = Bitmap.createScaledBitmap(out, out.getWidth() * 3 / 4, out.getHeight() * 3 / 4, true);
                bytes = encode(out, q);
            }
            return finish(out, bytes);
        }

        private Result finish(Bitmap out, byte[] bytes) {
            if (target != null && (overwrite || !target.equals(source))) {
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (FileOutputStream fos = new FileOutputStream(target)) {
                    fos.write(bytes);
                } catch (IOException e) {
                    return new Result(null, 0, 0);
                }
            }
            return new Result(bytes, out.getWidth(), out.getHeight());
        }
    }

    public static final class Result {
        private final byte[] bytes;
        private final int width;
        private final int height;

        Result(byte[] bytes, int width, int height) {
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }

        public byte[] getBytes() {
            return bytes;
        }

        /** {width, height} of the compressed image. */
        public int[] getSize() {
            return new int[]{width, height};
        }
    }
}
