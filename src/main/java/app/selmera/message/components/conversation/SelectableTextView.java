package app.selmera.message.components.conversation;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text bubble content whose text can be selected: a long press selects the whole text and asks
 * the listener for the copy menu. getSelector gives the selected text, or the whole text when
 * nothing is selected.
 */
public class SelectableTextView extends AppCompatTextView {

    public interface PopupListener {
        void onPopupDismissed();

        void onPopupCopy();
    }

    private PopupListener popupListener;
    private boolean touched;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(v -> {
            touched = true;
            CharSequence text = getText();
            if (!(text instanceof Spannable)) {
                setText(new SpannableString(text), BufferType.SPANNABLE);
                text = getText();
            }
            Selection.setSelection((Spannable) text, 0, text.length());
            if (popupListener != null) {
                popupListener.onPopupCopy();
            }
            return true;
        });
    }

    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public String getSelector() {
        CharSequence text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= 0 && end > start) {
            return text.subSequence(start, end).toString();
        }
        return text.toString();
    }

    public void clearSelection() {
        CharSequence text = getText();
        boolean hadSelection = hasSelection();
        if (text instanceof Spannable) {
            Selection.removeSelection((Spannable) text);
        }
        if (hadSelection && touched && popupListener != null) {
            popupListener.onPopupDismissed();
        }
        touched = false;
    }
}
