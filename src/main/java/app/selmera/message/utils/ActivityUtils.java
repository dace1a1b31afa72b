package app.selmera.message.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.selmera.comp.base.util.FileUtils2;

/**
 * Small helpers of the chat screens: bubble sizes, file extensions from MIME types, dates of the
 * media gallery, dialing a number and the window flags while recording.
 */
public class ActivityUtils {

    /**
     * Scales width x height to fit inside maxWidth x maxHeight, keeping the aspect ratio. An
     * unknown size (0 or less) gives the square maxHeight x maxHeight.
     */
    public static int[] scaleToFit(int width, int height, float maxWidth, float maxHeight) {
        if (width <= 0 || height <= 0) {
            return new int[]{(int) maxHeight, (int) maxHeight};
        }
        float scale = Math.min(maxWidth / width, maxHeight / height);
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /** The extension for a MIME type, such as "png" for "image/png"; "" when unknown. */
    public static String getExtensionByMime(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return "";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        if (TextUtils.isEmpty(extension) && contentType.contains("/")) {
            extension = contentType.substring(contentType.lastIndexOf('/') + 1);
        }
        return extension == null ? "" : extension;
    }

    public static String getExtensionOrDefault(String contentType, String defaultExtension) {
        String extension = getExtensionByMime(contentType);
        return TextUtils.isEmpty(extension) ? defaultExtension : extension;
    }

    public static boolean isGif(String contentType) {
        return contentType != null && contentType.endsWith("gif");
    }

    public static String formatFileSize(long size) {
        return FileUtils2.formatFileSize(size, true);
    }

    /** A char that stands alone, not half of a surrogate pair. */
    public static boolean isBasicChar(char c) {
        return !Character.isSurrogate(c);
    }

    /** The day of a timestamp as yyyyMMdd, so timestamps of one day share a key. */
    public static int getDateKey(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timestamp));
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setWindowFlags(Activity activity, int flags) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(flags);
        }
    }
}
