/*
 * Turns raw touch events on one view into touch-up, cancel, click and long-click callbacks. create
 * registers the listener on the view at once. ACTION_DOWN stamps the time and posts a
 * LongPressTask for 500 ms later; ACTION_UP removes that task and decides whether a click counts;
 * ACTION_CANCEL clears the stamps. onTouch and the posted task share these timestamps on the
 * view's UI thread.
 */
package app.selmera.base.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchClickListener implements View.OnTouchListener {

    private static final int MIN_PRESS_MS = 10;
    /**
     * An up within 150 ms of the last accepted click is dropped without moving lastClickTime: with
     * clicks at 1000 and 1100 ms only the first counts, and a third at 1200 is accepted.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 150;
    private static final int LONG_PRESS_TIMEOUT = 500;

    public interface TouchCallback {
        void onTouchUp(View v);

        void onTouchCancel(View v);

        void onClick(View v);

        void onLongClick(View v);
    }

    private View view;
    private TouchCallback callback;

    private long lastClickTime;
    private long downTime;
    private long upTime;
    private LongPressTask pendingLongPress;

    private TouchClickListener(View view) {
        this.view = view;
        // Registering here replaces any touch listener the view had before.
        view.setOnTouchListener(this);
    }

    public synchronized static TouchClickListener create(View view) {
        return new TouchClickListener(view);
    }

    private void cancelLongPress() {
        if (pendingLongPress != null) {
            view.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.view = view;
        long nowTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                upTime = 0;
                downTime = System.currentTimeMillis();
                pendingLongPress = new LongPressTask();
                view.postDelayed(pendingLongPress, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                cancelLongPress();
                // A press under 10 ms returns before any callback, not even onTouchUp.
                if ((upTime - downTime) < MIN_PRESS_MS) {
                    return true;
                }
                if (callback != null) {
                    callback.onTouchUp(view);
                }
                nowTime = upTime;
                if (nowTime - lastClickTime < DOUBLE_CLICK_INTERVAL) {
                    return true;
                }
                lastClickTime = nowTime;
                long pressTime = upTime - downTime;
                // Down at 0 and up at 600 ms gives onTouchUp but no onClick, since the posted task
                // has already fired onLongClick at 500 ms.
                if (pressTime >= LONG_PRESS_TIMEOUT) {
                    return true;
                }
                if (callback != null) {
                    callback.onClick(view);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Zeroing downTime marks the press as no longer held, and cancel also removes the
                // queued long-press task.
                downTime = 0L;
                upTime = 0L;
                cancelLongPress();
                if (callback != null) {
                    callback.onTouchCancel(view);
                }
                break;
        }
        // Returning true for every action consumes the whole event stream for this view.
        return true;
    }

    private class LongPressTask implements Runnable {

        @Override
        public void run() {
            // A nonzero upTime means the finger has lifted, and a zero downTime means a cancel;
            // either one stops the long click.
            if (upTime != 0) {
                return;
            }

            if (downTime == 0) {
                return;
            }

            if (callback != null) {
                callback.onLongClick(view);
            }
        }
    }
}
