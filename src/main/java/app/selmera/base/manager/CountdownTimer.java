/*
 * Runs a five-minute countdown on an RxJava interval and tells a listener on the main thread when
 * it reaches zero. start cancels any run in progress, sets running and subscribes, and the
 * observer keeps its Disposable so stop or a later start can cancel it. Only completion has an
 * effect: running goes back to false and onFinish fires. stop clears running without calling the
 * listener, because a disposed stream never completes.
 */
package app.selmera.base.manager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownTimer {

    /**
     * Turns a tick index into seconds left: tick 0 gives 300, tick 300 gives 0.
     */
    private static Long remainingSeconds(Long x) throws Exception {
        Long duration = Long.valueOf(60 * 5);
        return duration - x;
    }


    public interface CountdownListener {
        public void onFinish();
    }

    private AtomicBoolean running = new AtomicBoolean(false);

    private CountdownListener listener;

    private Disposable timerDisposable;

    public boolean isRunning() {
        return running.get();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        running.set(true);

        // interval fires its first tick at once, so take(301) yields ticks 0 through 300 over 300
        // seconds before completing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5 * 60 + 1)
                .map(CountdownTimer::remainingSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(CountdownTimer::onTimerSubscribe)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    // Tick values are discarded; only completion is used.
                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        running.set(false);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    public void stop() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        running.set(false);
    }

    private static void onTimerSubscribe(Disposable subscription) throws Exception {

    }
}
