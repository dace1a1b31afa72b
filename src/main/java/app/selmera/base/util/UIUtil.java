/*
 * Static helpers for Android UI work: window flags and system UI visibility for immersive and
 * full-screen modes, spans that colour, size or make clickable parts of text, text sizing,
 * keyboard hiding, shared-element transitions, file size and type display, and XML character
 * checks. The span helpers chain: text-based methods find a range with indexOf or lastIndexOf and
 * hand it to range-based methods, which set spans with SPAN_EXCLUSIVE_EXCLUSIVE. Methods taking a
 * String return a new builder, while those taking a SpannableStringBuilder add spans to the
 * argument and return it. Window helpers pair system UI flags with FLAG_LAYOUT_NO_LIMITS, and the
 * reset methods clear that flag again.
 */
package app.selmera.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.LayoutDirectionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtil {

    private static final String TAG = "UIUtil";

    /**
     * Check if the current LayoutDirection is RTL (Right To Left) layout direction
     */
    public static boolean isSupportedDevice() {
        return LayoutDirectionUtils.INSTANCE.isRtl();
    }

    /**
     * 抽取URL正则
     */
    public final static String URL_PATTERN = "(http|https)://(www.)?(\\w+(\\.)?)+";

    public static String extractUrl(String url) {
        Pattern pattern = Pattern.compile(URL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return url.substring(matcher.start(), matcher.end());
        } else {
            return url;
        }
    }
    /**
     * 动态改变文字大小
     * <p>
     * 文案按sizes的顺序进行显示文字并不断尝试
     * 当文字宽度小于文字控件的宽度则停止
     *
     * @param textView   指定文字控件
     * @param textStr    文案
     * @param sizesSp   尝试文字大小
     */
    @Deprecated
    public static void resizeText(TextView textView, String textStr, int[] sizesSp) {
        if (sizesSp == null || sizesSp.length == 0 || TextUtils.isEmpty(textStr)) {
            return;
        }
        // Posted so the measuring runs after layout, when getWidth() returns the laid-out width.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "resizeText: 当前文本控件的宽度为" + textView.getWidth());
                Paint paint = new Paint();
                for (int i = 0; i < sizesSp.length; i++) {
                    Log.d(TAG, "resizeText: 尝试设置文本控件的文字大小为" + sizesSp[i]);
                    // The sp size is converted to pixels so the measured width is compared in the
                    // same unit as getWidth().
                    paint.setTextSize(ScreenUtil2.spToPxWithContext(BaseApplication.getContext(), sizesSp[i]));
                    float textWidth = paint.measureText(textStr);
                    Log.d(TAG, "resizeText: 当前文本宽度为" + textWidth);
                    // The size is applied before the check, so when nothing fits the last size
                    // tried stays set.
                    textView.setTextSize(sizesSp[i]);
                    // The first size whose text fits wins, so sizes should go from largest down;
                    // e.g. {18, 16, 14} measuring 240, 210 and 190 px in a 200 px view stops at
                    // 14.
                    if (textWidth < textView.getWidth()) {
                        Log.d(TAG, "resizeText: 文本宽度小于文本控件宽度，当前文字大小为==>" + sizesSp[i]);
                        return;
                    }
                    Log.d(TAG, "resizeText: 文本宽度大于文本控件宽度，继续减少字号");
                }
                Log.d(TAG, "resizeText: 尝试了所有字号都无法使文本宽度小于文本控件宽度，限制文本宽度，加上省略号提示");
                // When no size fits, the view is held to its current width on one line, with an
                // ellipsis at the end.
                textView.setMaxWidth(textView.getWidth());
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    /**
     * @param alpha float alpha=1.0f 背景不变暗，其他值时背景变暗.
     * @content 设置window的透明度
     */
    public static void setBackgroundAlpha(Activity c, float alpha) {
        WindowManager.LayoutParams lp = c.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1f clears dimming; any other value, even 0.99f, adds FLAG_DIM_BEHIND.
        if (alpha == 1f) {
            c.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            c.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed alpha reaches the window only when the attributes are set back here.
        c.getWindow().setAttributes(lp);
    }


    public static void adjustTextSize(Context context, TextView textView, String str) {
        if (!TextUtils.isEmpty(str) && textView != null) {
            float sp = 15;
            // Strings longer than 5 characters get 13sp, others 15sp: "Hello" gets 15 and "Hello!"
            // gets 13. Empty text or a null view leaves the size as it is.
            if (str.length() > 5) {
                sp = 13;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * Sets the system UI visibility flags of the decor view.
     */
    public static void setSystemUiFlags(Activity activity, int flags) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Change the TextView style to bold text
     */
    public static void setBold(View view, boolean isBold) {
        // Any other view is left unchanged; TextView subclasses such as Button are styled too.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public static void resetWindowLayout(Activity activity) {
        // Replaces every system UI flag with LAYOUT_STABLE alone, so immersive and fullscreen
        // flags set by the methods below are dropped.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void resetWindowFullLayout(Activity activity) {
        UIUtil.resetWindowLayout(activity);
        UIUtil.disableLayoutNoLimits(activity);
    }

    /**
     * The string resource supplies the transition name; the shared view in the started activity
     * must carry the same name for the shared-element animation to pair them.
     */
    public static void startActivityWithTransition(Activity context, Intent it, View sharedView, int resId) {
        ContextCompat.startActivity(
                context,
                it,
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, sharedView, context.getString(resId)).toBundle());
    }

    public static void enableLayoutNoLimits(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void disableLayoutNoLimits(Activity activity) {
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    /**
     * make the last occurrence of likeText clickable
     * @param text whole text
     * @param likeText the like text which you want it to click
     * @param color the color to set when make it to clickable
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder linkLastMatch(
            String text,
            String likeText,
            int color,
            View.OnClickListener click
    ) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(likeText)) {
            return result;
        }
        // lastIndexOf picks the last occurrence, e.g. "a b a" with "a" gives start 4 and end 5;
        // makeClickable then builds a fresh builder, so result is returned only on the early
        // exits.
        int start = text.lastIndexOf(likeText);
        int end = start + likeText.length();
        if (start < 0 || TextUtils.isEmpty(likeText)) {
            return result;
        }
        return makeClickable(text, start, end, color, click);
    }

    /**
     * @param text base text content
     * @param start start position to make it to clickable
     * @param end end position to make it to clickable
     * @param color color for part position of text
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder addClickSpan(
            SpannableStringBuilder text,
            int start,
            int end,
            int color,
            View.OnClickListener click
    ) {
        // Both spans cover start inclusive to end exclusive; a range outside the text makes
        // setSpan throw. updateDrawState drops the underline and sets a fixed resource colour,
        // while the color argument is applied through the separate ForegroundColorSpan on the same
        // range.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                click.onClick(widget);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtil.getColorWithContext(BaseApplication.getContext(), R.color.color_F43579));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     *
     * @param text base text content
     * @param likeText  whole src text string which want it to clickable
     * @param position start position of likeText
     * @param color color for position of likeStr
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder addClickSpanAt(
            SpannableStringBuilder text,
            String likeText,
            int position,
            int color,
            View.OnClickListener click
    ) {
        if (text == null) {
            return text;
        }
        // position is used as given; nothing checks that likeText actually appears there.
        int start = position;
        int end = position + likeText.length();
        if (start < 0 || TextUtils.isEmpty(likeText)) {
            // When no span is added a copy is returned, while on success the argument itself comes
            // back with the span added.
            return new SpannableStringBuilder(text);
        }
        return addClickSpan(text, start, end, color, click);
    }

    /**
     * add click span to the first match position
     *
     * @param text base text content
     * @param likeText  whole src text string which want it to clickable
     * @param color color for part position of text
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder addClickSpanByFirstMatch(
            SpannableStringBuilder text,
            String likeText,
            int color,
            View.OnClickListener click
    ) {
        if (text == null) {
            return text;
        }
        // Only the first occurrence gets the span.
        int start = text.toString().indexOf(likeText);
        int end = start + likeText.length();
        if (start < 0 || TextUtils.isEmpty(likeText)) {
            return new SpannableStringBuilder(text);
        }
        return addClickSpan(text, start, end, color, click);
    }


    /**
     * @param text base text content
     * @param start start position to make it to clickable
     * @param end end position to make it to clickable
     * @param color color for part position of text
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder makeClickable(
            String text,
            int start,
            int end,
            int color,
            View.OnClickListener click
    ) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        return addClickSpan(result, start, end, color, click);
    }

    /**
     * @param text base text content
     * @param likeText whole src text string which want it to clickable
     * @param color color for part position of text
     * @param click click listener
     */
    @Deprecated
    public static SpannableStringBuilder makeClickableText(
            String text,
            String likeText,
            int color,
            View.OnClickListener click
    ) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        // A new builder is made from text, so the caller's string is untouched and the first match
        // of likeText is made clickable.
        return addClickSpanByFirstMatch(result, likeText, color, click);
    }


    /**
     * @param fcolor Foreground color
     * @param size font size with px unit
     */
    @Deprecated
    public static SpannableStringBuilder applyColorAndSize(
            String text,
            int start,
            int end,
            int fcolor,
            int size
    ) {
        SpannableStringBuilder result =  new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(fcolor);
        // The int constructor takes the size in pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
        result.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(ass, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * @param text base text content
     * @param likeText like text which want to apply style
     * @param fcolor color for part position of text
     * @param size font size with px unit
     */
    @Deprecated
    public static SpannableStringBuilder applyColorAndSizeByText(
            String text,
            String likeText,
            int fcolor,
            int size
    ) {
        // Uses the first occurrence, e.g. "Total 42" with "42" styles 6 to 8.
        int start = text.indexOf(likeText);
        int end = start + likeText.length();
        if (start < 0 || TextUtils.isEmpty(likeText)) {
            return new SpannableStringBuilder(text);
        }
        return applyColorAndSize(text, start, end, fcolor, size);
    }

    /**
     * @param text base text content
     * @param fcolor foreground color for the range
     */
    @Deprecated
    public static SpannableStringBuilder applyColorSpan(
            SpannableStringBuilder text,
            int start,
            int end,
            int fcolor
    ) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(fcolor);
        // Adds to the given builder and returns that same object.
        text.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Deprecated
    public static SpannableStringBuilder makeColorSpan(
            String text,
            int start,
            int end,
            int fcolor
    ) {
        // A bound of -1, as indexOf gives when nothing is found, yields an unstyled copy; other
        // out-of-range values reach setSpan unchecked.
        if (start != -1 && end != -1) {
            SpannableStringBuilder result = new SpannableStringBuilder(text);
            applyColorSpan(result, start, end, fcolor);
            return result;
        } else {
            return new SpannableStringBuilder(text);
        }
    }

    @Deprecated
    public static SpannableStringBuilder addUrlSpan(
            SpannableStringBuilder text,
            String url,
            int start,
            int end,
            View.OnClickListener click
    ) {
        URLSpan urlSpan = new URLSpan(url) {

            @Override
            public void onClick(View widget) {
                // super.onClick is not called, so the URL is not opened and clicks go only to the
                // listener.
                click.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link underline and colour first; both are then
                // replaced.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtil.getColorWithContext(BaseApplication.getContext(), R.color.color_F43579));
            }
        };
        text.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Deprecated
    public static SpannableStringBuilder linkAllOccurrences(SpannableStringBuilder text, String likeText, View.OnClickListener click) {
        if (text == null) {
            return text;
        }
        // Spans are added to this copy, so the caller's builder keeps its spans as they were.
        SpannableStringBuilder ret = new SpannableStringBuilder(text);
        // an empty likeText would match at the same position forever
        if (TextUtils.isEmpty(likeText)) {
            return ret;
        }
        int start = text.toString().indexOf(likeText);
        do {
            int end = start + likeText.length();
            if (start >= 0 && !TextUtils.isEmpty(likeText)) {
                // Each match gets a URLSpan whose url is likeText itself.
                ret = addUrlSpan(ret, likeText, start, end, click);
            }
            // The search resumes at end, so matches never overlap: "aaa" with "aa" links only 0 to
            // 2.
            start = text.toString().indexOf(likeText, end);
        } while (start > -1);

        return ret;
    }

    @Deprecated
    public static SpannableStringBuilder makeUrlSpan(String text, String url, int start, int end, int color, View.OnClickListener click) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        URLSpan urlSpan = new URLSpan(url) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Here color is a colour resource id resolved at draw time, unlike the colour ints
                // the other span helpers take.
                ds.setColor(ResourceUtil.getColorWithContext(BaseApplication.getContext(), color));
            }

            @Override
            public void onClick(View widget) {
                click.onClick(widget);
            }
        };
        ssb.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    public static void finishActivityCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断是否是5.0以上
            activity.finishAfterTransition();//代替finish（）方法实现5.0的退出共享动画
        } else {
            activity.finish();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize(int sizeInBytes) {
        // Units are 1024-based; megabytes keep two decimals, kilobytes are cut by integer
        // division: 1572864 gives "1.50M", 1536 gives "1K", 500 gives "500B". The decimal
        // separator follows the default locale, so some locales print "1,50M".
        if (sizeInBytes >= 1024 * 1024) {
            float fileSize = sizeInBytes / 1024f / 1024f;
            return String.format("%.2f", fileSize) + "M";
        } else if (sizeInBytes >= 1024) {
            return (sizeInBytes / 1024) + "K";
        } else {
            return sizeInBytes + "B";
        }
    }



    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot, upper-cased: "a.tar.gz" gives "GZ", "name." gives
        // an empty string, and a name with no dot gives "?".
        if (fileName.contains(".")) {
            int lastDot = fileName.lastIndexOf(".");
            return fileName.substring(lastDot + 1).toUpperCase();
        }

        return "?";
    }

    public static int getFileTypeIcon(String filename) {
        // matches() needs the whole name to match, so ".*" with the end anchor tests only the
        // extension; matching is case-sensitive, so "REPORT.DOCX" gets the gray icon.
        if (filename.matches(".*\\.(wps|wpt|doc|dot|docx|dotx|docm|dotm)$")) {
            return R.drawable.bg_file_type_blue;
        } else if (filename.matches(".*\\.(et|ett|xls|xlt|xlsx|xlsm|xltx|xltm|xlsb)$")) {
            return R.drawable.bg_file_type_green;
        } else if (filename.matches(".*\\.(dps|dpt|ppt|pps|pot|pptx|ppsx|potx)$")) {
            return R.drawable.bg_file_type_orange;
        } else if (filename.matches(".*\\.(pdf|mobi|epub)$")) {
            return R.drawable.bg_file_type_red;
        } else {
            return R.drawable.bg_file_type_gray;
        }
    }

    public static int getSystemUiFlags(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return decorView.getSystemUiVisibility();
    }

    public static void setImmersiveStickyFlags(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hides only the navigation bar and leaves the status bar shown, unlike setImmersiveFlags,
        // which also adds FULLSCREEN.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void enterImmersiveSticky(Activity activity) {
        UIUtil.setImmersiveStickyFlags(activity);
        UIUtil.enableLayoutNoLimits(activity);
    }

    public static void enterImmersiveMode(Activity activity) {
        UIUtil.setImmersiveFlags(activity);
        UIUtil.enableLayoutNoLimits(activity);
    }

    /**
     * Hides status bar and navigation bar in sticky immersive mode
     *
     * @param activity the Activity which is immersive
     */
    public static void setImmersiveFlags(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // setSystemUiVisibility replaces every existing flag rather than adding these to them.
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity only supplies the input service; the EditText's token picks the window to
        // hide the keyboard from.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void setFullScreenFlags(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hides the status bar but leaves the navigation bar visible.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void enterFullScreen(Activity activity) {
        UIUtil.setFullScreenFlags(activity);
        UIUtil.enableLayoutNoLimits(activity);
    }

    public static boolean isValidXmlChar(char aChar) {
        // 0x0 is rejected before the range test below.
        if (aChar == 0x0) return false;

        // Accepts the XML 1.0 Char ranges for one UTF-16 unit: tab, LF, CR, 0x20 to 0xD7FF and
        // 0xE000 to 0xFFFD. Surrogate halves 0xD800 to 0xDFFF fall outside, so characters above
        // U+FFFF, which Java stores as surrogate pairs, are rejected unit by unit, as are 0xFFFE
        // and 0xFFFF.
        if (aChar == 0x9 || aChar == 0xA || aChar == 0xD || ((aChar >= 0x20) && (aChar <= 0xD7FF))
                || ((aChar >= 0xE000) && (aChar <= 0xFFFD))) {
            return true;
        }

        return false;
    }
}
