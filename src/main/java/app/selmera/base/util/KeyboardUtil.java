/*
 * Shows and hides the Android soft keyboard through InputMethodManager, either at once, after a
 * delay posted to a view, or from a one-shot Timer. Show calls target the decor view or a given
 * view. Hide calls pass a window token, and one variant also clears the EditText's focus. All
 * methods are static and keep no state between calls.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets the decor view rather than a focused field, and combines the implicit and forced
        // flags.
        imm.showSoftInput(activity.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
    }

    /**
     * 呼出软键盘
     */
    private static void showKeyboardNow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method shows only for the view that holds
        // focus.
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    public static void showKeyboardDelayed(EditText editText) {
        // postDelayed runs showKeyboardNow on the UI thread 150 ms later, after the view has had a
        // chance to attach and lay out.
        editText.postDelayed(() -> showKeyboardNow(editText), 150);
    }

    public static void showKeyboardWithTimer(final View view) {
        // Timer tasks run on the timer's own thread, not the UI thread; each call creates a new
        // Timer that is cancelled once its task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
            }

        }, 200);
    }


    public static void hideKeyboardDelayed(View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputMgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive() with no argument reports whether any view is active in the input
                // method; if none is, the hide is skipped.
                if (inputMgr.isActive()) {
                    // Uses the application window token, whereas hideKeyboard(View) uses the
                    // view's own window token.
                    inputMgr.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }
        }, 200);
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token identifies the whole activity window, so the keyboard hides
        // whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Hides the soft keyboard from the window the view is in; the view keeps its focus. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘并清除焦点
     */
    public static void hideKeyboardAndClearFocus(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Focus is cleared after hiding, as a separate step, because hiding leaves the field
        // focused.
        editText.clearFocus();
    }
}
