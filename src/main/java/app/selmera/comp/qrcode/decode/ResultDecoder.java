package app.selmera.comp.qrcode.decode;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import app.selmera.router.RouterNavigation;

/**
 * Acts on the text of a scanned QR code: a web address opens in the in-app browser; a bare code
 * with no scheme is a user's card as My QR code shows it and adds that user as a friend; any other
 * text (a PC login code) goes to the server through the PC login service, which opens the screen
 * that the server names.
 */
public final class ResultDecoder {

    private ResultDecoder() {
    }

    public static void handleResult(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String lower = text.trim().toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            RouterNavigation.openBrowserUrl(text.trim());
        } else if (Uri.parse(text.trim()).getScheme() == null) {
            RouterNavigation.addFriendByQRCode(text.trim());
        } else {
            RouterNavigation.sendPcLoginContent(text);
        }
    }

    public static void handleScanResult(String text) {
        handleResult(text);
    }
}
