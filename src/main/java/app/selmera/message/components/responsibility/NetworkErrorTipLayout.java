/*
 * A static tip row that only inflates its layout into itself. TipGroupLayout decides whether it is
 * shown, based on RunMode.
 */
package app.selmera.message.components.responsibility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.selmera.message.R;

import butterknife.ButterKnife;

public class NetworkErrorTipLayout extends LinearLayout {

    public NetworkErrorTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public NetworkErrorTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetworkErrorTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_layout_network_error, this);
        // Called after inflate, as in the other tip rows; this class declares no bound fields or
        // click handlers of its own.
        ButterKnife.bind(this);
    }
}
