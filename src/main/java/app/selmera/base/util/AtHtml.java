package app.selmera.base.util;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Messages that mention people (type 11) carry their text as HTML; this turns it into the text
 * shown, with the mentions' markup applied. Null reads as empty.
 */
public class AtHtml {

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
