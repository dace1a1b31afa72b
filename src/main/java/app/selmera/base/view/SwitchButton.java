package app.selmera.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch. With setTouchNoChange(true) a tap does not flip it: the listener is told with the
 * current state and the owner sets the new state itself (after a server call, say).
 */
public class SwitchButton extends SwitchCompat {

    private boolean touchNoChange;
    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchNoChange(boolean touchNoChange) {
        this.touchNoChange = touchNoChange;
        super.setOnCheckedChangeListener(touchNoChange ? null : listener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        // With touchNoChange only a tap tells the listener; the owner's own setChecked does not.
        super.setOnCheckedChangeListener(touchNoChange ? null : listener);
    }

    @Override
    public void toggle() {
        if (touchNoChange) {
            if (listener != null) listener.onCheckedChanged(this, isChecked());
            return;
        }
        super.toggle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasChecked = isChecked();
        boolean handled = super.onTouchEvent(ev);
        if (touchNoChange && isChecked() != wasChecked) {
            setChecked(wasChecked);
            if (listener != null) listener.onCheckedChanged(this, wasChecked);
        }
        return handled;
    }

    private int checkedColor;
    private int trackColor;
    private int thumbColor;

    public int getCheckedColor() {
        return checkedColor;
    }

    /** The track's colour while the switch is on. */
    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
        applyColors();
    }

    /** The track's colour while the switch is off, and the thumb's colour. */
    public void setColor(int trackColor, int thumbColor) {
        this.trackColor = trackColor;
        this.thumbColor = thumbColor;
        applyColors();
    }

    private void applyColors() {
        int[][] states = {{android.R.attr.state_checked}, {}};
        setTrackTintList(new ColorStateList(states, new int[]{checkedColor, trackColor}));
        setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    /** Flips the switch back to the state before the last change, without telling the listener. */
    public void revert() {
        setCheckedQuietly(!isChecked());
    }

    /** Shows a state that is already so (a stored one, say), without telling the listener. */
    public void setCheckedQuietly(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(touchNoChange ? null : listener);
    }
}
