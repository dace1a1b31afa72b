/*
 * Makes the user-agreement and privacy-policy phrases inside a TextView clickable and opens their
 * web pages from the H5 config. The bind methods subscribe to the config and open a
 * locale-formatted URL. A tapped ProtocolSpan subscribes and opens the unformatted URL for its
 * type. setProtocolText and setLoginTips find the phrases by text search, attach spans, and set
 * LinkMovementMethod so the spans receive taps.
 */
package app.selmera.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.selmera.base.R;
import app.selmera.base.bean.response.ResponseH5Config;
import app.selmera.base.manager.LocaleManager;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.router.RouterNavigation;

import java.util.Locale;

@Deprecated
public class ProtocolTextHelper {
    public static void bindUserAgreement(Context context) {
        H5Config.INSTANCE.get().observeForever(responseH5Config -> showUserAgreement(context, responseH5Config));
    }

    public static void bindPrivacyAgreement(Context context) {
        H5Config.INSTANCE.get().observeForever(responseH5Config -> showPrivacyAgreement(context, responseH5Config));
    }

    private static void showUserAgreement(Context context, ResponseH5Config responseH5Config) {
        String url = responseH5Config.getUserAgreement();
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) return;
        Locale locale = LocaleManager.getAccountLocale();
        // The URL is used as a format string: a %s in it becomes language-country, so a locale of
        // en and US gives "en-US".
        RouterNavigation.openBrowser(String.format(url, locale.getLanguage() + '-' + locale.getCountry()), ResourceUtil.getStringWithContext(context, R.string.login_user_service_agreement));
    }

    private static void showPrivacyAgreement(Context context, ResponseH5Config responseH5Config) {
        String url = responseH5Config.getPrivacyAgreement();
        if (TextUtils.isEmpty(url)) return;
        Locale locale = LocaleManager.getAccountLocale();
        RouterNavigation.openBrowser(String.format(url, locale.getLanguage() + '-' + locale.getCountry()), ResourceUtil.getStringWithContext(context, R.string.protocol_tag_part2));
    }

    public static void setProtocolTag(Context context, int colorInt, TextView tvProtocolTag) {
        setProtocolText(context,colorInt, tvProtocolTag, context.getString(R.string.protocol_tag));
    }

      /**
    * @Description: 给文本中的用户协议和隐私协议设置点击跳转事件
    * @Param: [context, colorInt, tvProtocolTag, protocolText]
    * @return: void
    */
    public static void setProtocolText(Context context, int colorInt, TextView tvProtocolTag, String protocolText) {
        String part1 = context.getString(R.string.protocol_tag_part1);
        String part2 = context.getString(R.string.protocol_tag_part2);

        // Only the first occurrence of each phrase is linked. A phrase that is not found gives
        // index -1 and is left unlinked, while the rest of the text still shows.
        int start1 = protocolText.indexOf(part1);
        int end1 = start1 + part1.length();

        int start2 = protocolText.indexOf(part2);
        int end2 = start2 + part2.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText);
        if (start1 >= 0) builder.setSpan(new ProtocolSpan(1, part1, colorInt), start1, end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start2 >= 0) builder.setSpan(new ProtocolSpan(2, part2, colorInt), start2, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocolTag.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolTag.setText(builder);
    }

    /**
     * type chooses the page: 1 for the user agreement, 2 for the privacy agreement, 3 for the
     * anchor agreement; any other type opens an empty URL. text is handed to openBrowser alongside
     * the URL.
     */
    private static class ProtocolSpan extends ClickableSpan {

        int type;
        String text;
        int color;

        ProtocolSpan (int type, String s, int color) {
            this.type = type;
            this.text = s;
            this.color = color;
        }

        private void showAgreement(ResponseH5Config config) {
            RouterNavigation.openBrowser((type == 1 ? config.getUserAgreement() :
                    type == 2 ? config.getPrivacyAgreement() :
                            type == 3 ? config.getAnchorAgreement() : ""), text);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The locale result is discarded. Unlike the bind methods, the span opens the config
            // URL without formatting it.
            LocaleManager.getAccountLocale();
            H5Config.INSTANCE.get().observeForever(this::showAgreement);
        }


        /**
         * Drops the default link underline and paints the phrase in the chosen color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    public static void setLoginTips(Context context, TextView textView) {
        // Both phrases are painted white.
        int textColor = Color.parseColor("#ffffff");
        String tips = context.getString(R.string.woya_login_tips);
        String part1 = context.getString(R.string.woya_login_highlight_part1);
        String part3 = context.getString(R.string.woya_login_highlight_part3);

        int start1 = tips.indexOf(part1);
        // If either phrase is missing, the method returns before setText, leaving the view's
        // current text untouched.
        if (start1 == -1) {
            return;
        }
        int end1 = start1 + part1.length();

        int start3 = tips.indexOf(part3);
        if (start3 == -1) {
            return;
        }
        int end3 = start3 + part3.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        builder.setSpan(new ProtocolSpan(1, part1, textColor), start1, end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ProtocolSpan(2, part3, textColor), start3, end3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }
}
