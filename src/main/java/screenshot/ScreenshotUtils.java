package screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what a WebView shows as a JPEG in the app's cache, for sharing the page. */
public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /** The saved file's path, or null when the view has no size yet or the file cannot be written. */
    public static String captureWebView(WebView webView) {
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        webView.draw(new Canvas(bitmap));
        File file = new File(webView.getContext().getCacheDir(), "web_screenshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
