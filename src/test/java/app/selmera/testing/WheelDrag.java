package app.selmera.testing;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger dragged slowly over a wheel picker (base/view/pickview/WheelView), so that it scrolls
 * without a fling and settles on a row when the finger is lifted.
 */
public final class WheelDrag {

    private WheelDrag() {
    }

    /** Drags from the wheel's middle by dy pixels (positive: down, to earlier rows) and lifts. */
    public static void by(View wheel, float dy) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(wheel, down, down, MotionEvent.ACTION_DOWN, x, y);
        // A second a step: far too slow for a fling.
        send(wheel, down, down + 1000, MotionEvent.ACTION_MOVE, x, y + dy / 2);
        send(wheel, down, down + 2000, MotionEvent.ACTION_MOVE, x, y + dy);
        send(wheel, down, down + 3000, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void send(View view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
