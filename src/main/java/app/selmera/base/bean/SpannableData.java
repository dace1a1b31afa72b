/*
 * Describes a clickable piece of text whose visible label is prefix plus name and whose bound
 * value is data. It turns that into styled text through UIUtil.makeUrlSpan for the spannable
 * library's SpannableSource interface.
 */
package app.selmera.base.bean;

import android.view.View;

import app.selmera.base.R;
import app.selmera.base.util.UIUtil;

import spannable.SpannableSource;

public class SpannableData implements SpannableSource<String> {
    private static final String TAG = SpannableData.class.getSimpleName();
    private String id;
    private String name;
    private String data;
    private String prefix;
    private int colorId;
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public SpannableData(String id, String name, String prefix, String data) {
        // Defaults colorId to the base blue color resource id.
        this(id, name, prefix, data, R.color.base_blue_00a7ff);
    }

    @Override
    public String bindingData() {
        return data;
    }

    @Override
    public CharSequence spannedText() {
        // The span covers the whole label: prefix "@" and name "Ann" give "@Ann" with range 0 to
        // 4. The listener is read when this runs, so setListener must be called before.
        return UIUtil.makeUrlSpan(prefix + name, bindingData(), 0, (prefix + name).length(), colorId, listener);
    }

    public SpannableData(String id, String name, String prefix, String data, int color) {
        this.id = id;
        this.name = name;
        this.prefix = prefix;
        this.data = data;
        this.colorId = color;
    }
}
