package app.selmera.base.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Text checks for links, phone numbers and empty values, and random keys.
 */
public class NetworkUtils {

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Empty, blank or the text "null" all count as no value. */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }

    /** A matcher of web addresses over the text; null for null text. */
    public static Matcher matchUrl(String text) {
        return text == null ? null : Patterns.WEB_URL.matcher(text);
    }

    /** True when the whole text is a web address. */
    public static boolean isUrl(String text) {
        Matcher matcher = matchUrl(text);
        return matcher != null && matcher.matches();
    }

    /** The web addresses in the text, in order. */
    public static ArrayList<String> extractLinks(String text) {
        return findAll(matchUrl(text));
    }

    /** The phone numbers in the text, in order. */
    public static ArrayList<String> extractPhones(String text) {
        return findAll(text == null ? null : Patterns.PHONE.matcher(text));
    }

    /** True when the text carries HTML markup, as mention (@) messages do (see AtHtml). */
    public static boolean hasAtContent(String text) {
        return text != null && text.matches("(?s).*<[a-zA-Z][^>]*>.*");
    }

    /** True when the text has no line break. */
    public static boolean isSingleLineText(String text) {
        return text == null || text.indexOf('\n') < 0;
    }

    /** Letters and digits, for use as a key. */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return builder.toString();
    }

    private static ArrayList<String> findAll(Matcher matcher) {
        ArrayList<String> found = new ArrayList<>();
        while (matcher != null && matcher.find()) {
            found.add(matcher.group());
        }
        return found;
    }
}
