/*
 * Fires onShortClick when a second ACTION_DOWN arrives less than 500 ms after a first one. The
 * first DOWN stores its time in pressStartTime and starts an RxJava timer. The timer runs on the
 * main thread and, on its last tick about 500 ms later, sets pressStartTime back to 0 so the next
 * DOWN counts as a first one again. A second DOWN before that compares the elapsed time, clears
 * pressStartTime and disposes the timer. All other touch actions are ignored.
 */
package app.selmera.base.view;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 两次ACTION_DOWN事件间隔小于500毫秒时回调onShortClick。
 */

@Deprecated
public abstract class ShortClickListener implements View.OnTouchListener {

    private long pressStartTime = 0;//点击开始的时间，0为未点击
    private long releaseTime;//点击结束的时间

    /**
     * 计时器订阅
     */
    private Disposable timerDisposable;

    /**
     * Disposes any running timer first so two timers never race to reset pressStartTime.
     */
    private void startTimer() {

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        int pressedNumber = 500;//当前动态在多少次发送完毕
        int pressedIncrementNumber = 1;
        // With 500 and 1 this is 500, so take(501) lets ticks 0 through 500 through.
        final int timerTime = pressedNumber / pressedIncrementNumber;//需要触发多少次

        // Emits every millisecond from time zero, maps tick n to 500 - n (500, 499 … 0), and
        // handles each value on the main thread.
        timerDisposable = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .take(timerTime + 1)
                .map(value -> computeRemaining(pressedNumber, value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> this.onTimerTick(value));
    }

    /**
     * Worked values: tick 0 gives 500, tick 499 gives 1, and tick 500 gives 0.
     */
    private static Long computeRemaining(int pressedNumber, Long value) throws Exception {
        return (pressedNumber - value);
    }

    private void onTimerTick(Long value) throws Exception {
        // Only the final tick has value 0. Assigning it to pressStartTime re-arms the listener for
        // a fresh first press.
        if (value == 0)
            pressStartTime = value;//如果值为0，意味着按下的时间超过要求了
    }

    /**
     * Returns false, so the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //只处理ACTION_DOWN事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (pressStartTime == 0) {//如果down事件触时间起点为0，那么认为是接下事件
                pressStartTime = System.currentTimeMillis();
                startTimer();
            } else {//如果已有down事件记录，则为放手事件
                releaseTime = System.currentTimeMillis();
                if (releaseTime - pressStartTime < 500) {//按下时间为多少毫秒算短按
                    onShortClick(v);
                }
                // Clears the press on both a quick and a slow second DOWN. Either way the next
                // DOWN starts a new pair.
                pressStartTime = 0;

                if (timerDisposable != null) {
                    timerDisposable.dispose();
                    timerDisposable = null;
                }
            }
        }
        return false;
    }

    public abstract void onShortClick(View v);
}
