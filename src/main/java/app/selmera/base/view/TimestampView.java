package app.selmera.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.selmera.base.databinding.BaseMessageItemTimestampBinding;
import app.selmera.base.util.DateUtil;

/**
 * The time shown above a group of chat messages.
 */
public class TimestampView extends FrameLayout {

    private final BaseMessageItemTimestampBinding binding;

    public TimestampView(Context context) {
        this(context, null);
    }

    public TimestampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = BaseMessageItemTimestampBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /** A message time in milliseconds, in the chat's time format. */
    public void setTime(long timeMillis) {
        setTime(DateUtil.formatChatTime(getContext(), timeMillis, true));
    }

    public void setTime(CharSequence text) {
        binding.timeText.setText(text);
    }
}
