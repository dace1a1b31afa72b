/*
 * Base activity that publishes each of its lifecycle callbacks as an ActivityEvent on a
 * BehaviorSubject. bindToLifecycle, bindUntilEvent and bindToDestroy use that subject to end Rx
 * streams. Create, start and resume events are emitted after the super call, while pause, stop and
 * destroy events are emitted before it, so subscribers see each event while the activity is still
 * in that state.
 */
package app.selmera.base.rxlifecycle;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.swipeback.app.SwipeBackActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class RxLifeCycleActivity extends SwipeBackActivity implements LifecycleProvider<ActivityEvent>, ActivityLifecycleBinder {

    /**
     * BehaviorSubject replays the latest event to new subscribers, so a binding made after
     * onResume still knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the counterpart of the latest event. For example, a stream bound
        // after RESUME completes on PAUSE, and one bound after CREATE completes on DESTROY.
        return com.trello.rxlifecycle2.android.RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }


    @Override
    public <T> LifecycleTransformer<T> bindToDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() stops callers from casting the result back to the subject and emitting their own
        // events.
        return lifecycleSubject.hide();
    }
}
