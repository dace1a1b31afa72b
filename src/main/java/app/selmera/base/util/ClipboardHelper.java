/*
 * Copies strings to the system clipboard and shows a one-item copy popup anchored on a view. Every
 * path ends in copyTextWithToast for the clipboard write. showCopyPopupWithOptions tints the view
 * while the popup is open and places the popup from the view's screen position. It copies the
 * view's text when the item is picked and removes the tint in the dismiss callback.
 */
package app.selmera.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.view.GravityCompat;

import app.selmera.base.view.MenuPopupManager;
import app.selmera.base.view.ToastUtils;

public class ClipboardHelper {

    public static void copyText(Context context, String str) {
        copyTextWithToast(context, str, 0);
    }

    /**
     * A toastTipsRes of 0 means no toast, and copyText relies on this to copy silently.
     */
    public static void copyTextWithToast(Context context, String str, @StringRes int toastTipsRes) {
        ClipData mClipData = ClipData.newPlainText("text", str);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(mClipData);
        if (toastTipsRes != 0) {
            ToastUtils.showRes(toastTipsRes);
        }
    }

    public static void showCopyPopup(Context context, View textView, String toastTips) {
        showCopyPopupWithOptions(context, textView, toastTips, true);
    }

    /**
     * Always returns true. A TextView gets a translucent highlight over its whole text and an x
     * offset that follows its alignment. Any other view gets a light grey translucent background
     * and copies an empty string.
     */
    public static boolean showCopyPopupWithOptions(Context context, View view, String toastTips, boolean addTitle) {
        CharSequence beforeText = null;
        float x = view.getWidth() / 2.0F;
        if (view instanceof TextView) {
            beforeText = ((TextView) view).getText();
            // 设置选中时背景颜色为自身字体颜色，且加亮
            float[] hsv = new float[3];
            Color.colorToHSV(((TextView) view).getCurrentTextColor(), hsv);
            // Saturation is raised by 0.1 and the color is rebuilt with alpha 85 of 255. The
            // highlight is therefore a faint, slightly stronger version of the text color.
            hsv[1] = hsv[1] + 0.1f;
            int backgroundColor = Color.HSVToColor(85, hsv);
            SpannableString spannableString = new SpannableString(((TextView) view).getText());
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) view).setText(spannableString);

            // Gravity.LEFT (0x03) and RIGHT (0x05) both contain the CENTER_HORIZONTAL bit (0x01),
            // so the START or END bits are cleared first. Without this, start-aligned text would
            // pass the centering test below.
            int gravity = ((TextView) view).getGravity();
            if ((gravity & Gravity.START) == Gravity.START) {
                gravity &= ~GravityCompat.START;
            } else if ((gravity & Gravity.END) == Gravity.END) {
                gravity &= ~GravityCompat.END;
            }

            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            } else {
                // Text that is not centered is anchored at half its measured width. For example, a
                // 300px wide view holding 80px of text gives x = 40 instead of 150, and posX later
                // takes the smaller of this and half the view width.
                x = ((TextView) view).getPaint().measureText(((TextView) view).getText().toString()) / 2;
            }
        } else {
            view.setBackgroundColor(Color.argb(85, 227, 227, 227));
        }

        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int posX = locations[0] + (int) Math.min(view.getWidth() / 2.0F, x);
        int posY = locations[1] + view.getHeight() / 2;

        final CharSequence finalBeforeText = beforeText;
        MenuPopupManager.getInstance().menu.attach(view, 0)// 一律以点击View的中间为起始位置
                .position(posX, posY)
                .items(new String[]{context.getResources().getString(android.R.string.copy)})// 复制
                .onItemClick((v, which, itemId) -> {
                    String content = "";
                    if (view instanceof TextView) {
                        String str = ((TextView) view).getText().toString();
                        // Strips through the first ASCII colon and then through the first
                        // full-width colon, without trimming, so "ID: 42" copies " 42".
                        if (!addTitle) {
                            if (str.contains(":")) {
                                str = str.substring(str.indexOf(":") + 1);
                            }
                            if (str.contains("：")) {
                                str = str.substring(str.indexOf("：") + 1);
                            }
                        }
                        content = str;
                    }
                    copyText(context, content);
                    if (toastTips != null && !TextUtils.isEmpty(toastTips)) {
                        Toast.makeText(context, toastTips, Toast.LENGTH_SHORT).show();
                    }
                })
                .onDismiss(() -> {
                    if (view instanceof TextView) {
                        // When the original text was empty, the current text is reset as a plain
                        // String, which drops the highlight span.
                        if (!TextUtils.isEmpty(finalBeforeText)) {
                            ((TextView) view).setText(finalBeforeText);
                        } else {
                            ((TextView) view).setText(((TextView) view).getText().toString());
                        }
                    } else {
                        view.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    }
                }).show();
        return true;
    }
}
