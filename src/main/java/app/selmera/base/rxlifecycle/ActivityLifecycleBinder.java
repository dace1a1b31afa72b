/*
 * Declares a single hook that returns a transformer bound to the owner's destruction.
 */
package app.selmera.base.rxlifecycle;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ActivityLifecycleBinder {

    public <T> LifecycleTransformer<T> bindToDestroy();
}
