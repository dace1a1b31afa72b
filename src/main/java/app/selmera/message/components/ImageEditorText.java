package app.selmera.message.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input box (ext_input_text / extInputEt in the input layouts): an EditText whose text
 * the input fragment sets, inserts into and reads back.
 */
public class ImageEditorText extends AppCompatEditText {

    public ImageEditorText(Context context) {
        super(context);
    }

    public ImageEditorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
