/*
 * Stand-in for Luban (top.zibin.luban.Luban), which is not served by Maven Central (it was on
 * JCenter), under the obfuscated names the code calls: e.n(context) = Luban.with, and on the
 * builder o(File)/q(List) = load, l(kb) = ignoreBy, i(predicate) = filter, t(listener) =
 * setCompressListener, m() = launch. It compresses for real on a worker thread: a file the filter
 * refuses, or smaller than ignoreBy, is handed back as it is; any other image is decoded at a
 * power-of-two sample size that brings its long side to at most 1920 pixels and written as JPEG
 * (quality 60) into the app's cache. Each result, or error, is told on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class e {

    private static final int MAX_SIDE = 1920;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private e() {
    }

    public static Builder n(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private CompressionPredicate predicate;
        private f_2 listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder o(File file) {
            files.add(file);
            return this;
        }

        public Builder q(List<String> paths) {
            for (String path : paths) {
                files.add(new File(path));
            }
            return this;
        }

        public Builder l(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder i(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder t(f_2 listener) {
            this.listener = listener;
            return this;
        }

        public void m() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> work = new ArrayList<>(files);
            for (final File file : work) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                });
                EXECUTOR.execute(() -> {
                    try {
                        final File result = compress(file);
                        main.post(() -> {
                            if (listener != null) {
                                listener.c(result);
                            }
                        });
                    } catch (final IOException ex) {
                        main.post(() -> {
                            if (listener != null) {
                                listener.onError(ex);
                            }
                        });
                    }
                });
            }
        }

        private File compress(File file) throws IOException {
            if (!file.exists()) {
                throw new IOException("can not read " + file);
            }
            if (predicate != null && !predicate.apply(file.getAbsolutePath())) {
                return file;
            }
            if (file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            if (longSide <= 0) {
                throw new IOException("not an image: " + file);
            }
            int sample = 1;
            while (longSide / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("can not decode " + file);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can not make " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().hashCode() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
